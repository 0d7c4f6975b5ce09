/*
 * Re-exports the two slide animation ids from the generated R class as plain int constants.
 */
package res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/** Names the generated R.anim values used by the galleries. */
public final class AnimRes {
    public static final int slide_in_right = R.anim.slide_in_right;
    public static final int slide_out_right = R.anim.slide_out_right;
}
