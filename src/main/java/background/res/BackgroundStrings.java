/*
 * Exposes the generated error-message string id as a constant that gallery code can refer to
 * through this package.
 */
package background.res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/** Names the generated R.string values used by the galleries. */
public final class BackgroundStrings {
    public static final int something_wrong = R.string.something_wrong;
}
