/*
 * Copies the R.layout.layout_sticker resource id into a package constant, an id to hand to an
 * inflater rather than a view.
 */
package app.evverio;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Names the app's R.layout values for the files of this package.
 */
public final class LayoutIds {

    public static final int layout_sticker = R.layout.layout_sticker;
}
