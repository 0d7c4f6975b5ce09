/*
 * Re-exports the play and pause drawable ids from the generated R class as int constants.
 */
package res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Names the R.drawable values the music screens use.
 */
public final class Drawables {
    public static final int ic_play = R.drawable.ic_play;
    public static final int ic_pause = R.drawable.ic_pause;
}
