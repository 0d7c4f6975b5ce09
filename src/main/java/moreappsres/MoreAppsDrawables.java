/*
 * Re-exposes one drawable id of the app's R class as a constant.
 */
package moreappsres;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

public final class MoreAppsDrawables {
    public static final int animation_rabbit = R.drawable.animation_rabbit;
}
