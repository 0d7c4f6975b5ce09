/*
 * Re-exposes the more-apps cell layout id of the app's R class as a constant.
 */
package moreappsres;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

public final class MoreAppsLayouts {
    public static final int more_apps_item = R.layout.more_apps_item;
}
