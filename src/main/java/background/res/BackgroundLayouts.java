/*
 * Exposes the generated row layout id as a constant that gallery code can refer to through this
 * package.
 */
package background.res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/** Names the generated R.layout values used by the galleries. */
public final class BackgroundLayouts {
    public static final int row_background2 = R.layout.row_background2;
}
