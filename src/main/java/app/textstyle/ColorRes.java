/*
 * Copies two R.color resource ids; togglePink is the same id as app.evverio.ColorIds.togglePink.
 */
package app.textstyle;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Names the app's R.color values for the files of this package.
 */
public final class ColorRes {

    public static final int black = R.color.black;
    public static final int togglePink = R.color.togglePink;
}
