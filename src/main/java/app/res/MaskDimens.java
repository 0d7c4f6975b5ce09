/*
 * Copies one R.dimen resource id; it must be resolved, for example with
 * Resources.getDimensionPixelSize, to give a size.
 */
package app.res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/** Names the generated R.dimen values used by the galleries. */
public final class MaskDimens {
    public static final int drawable_sticker_width = R.dimen.drawable_sticker_width;
}
