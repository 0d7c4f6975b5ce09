/*
 * Re-exports the crop screen and ratio row layout ids from the generated R class as int constants.
 */
package resources;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/** Names the generated R.layout values used by the galleries. */
public final class Layouts {
    public static final int activity_crop = R.layout.activity_crop;
    public static final int ratio_layout = R.layout.ratio_layout;
}
