/*
 * Copies two R.color resource ids into constants; they are ids to be resolved through Resources,
 * not colour values themselves.
 */
package app.evverio;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Names the app's R.color values for the files of this package.
 */
public final class ColorIds {

    public static final int textColor = R.color.textColor;
    public static final int togglePink = R.color.togglePink;
}
