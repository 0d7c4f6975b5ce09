/*
 * Copies four view ids of the app's generated R class into constants the more-apps code refers to.
 */
package moreappsres;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

public final class MoreAppsIds {
    public static final int item_layout = R.id.item_layout;
    public static final int appIconImage = R.id.appIconImage;
    public static final int progress = R.id.progress;
    public static final int tvAppName = R.id.tvAppName;
}
