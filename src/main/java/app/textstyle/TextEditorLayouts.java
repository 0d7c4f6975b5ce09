/*
 * Copies the R.layout.text_layout resource id into a constant; it is an id to inflate, not a view.
 */
package app.textstyle;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Names the app's R.layout values for the files of this package.
 */
public final class TextEditorLayouts {

    public static final int text_layout = R.layout.text_layout;
}
