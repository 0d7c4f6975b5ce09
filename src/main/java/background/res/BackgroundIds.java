/*
 * Copies six R.id values into constants; img_proversion, ivImage, progressBar and rippleView equal
 * the like-named fields of app.res.MaskIds.
 */
package background.res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/** Names the generated R.id values used by the galleries. */
public final class BackgroundIds {
    public static final int img_proversion = R.id.img_proversion;
    public static final int ivDownload = R.id.ivDownload;
    public static final int ivImage = R.id.ivImage;
    public static final int pBarDownload = R.id.pBarDownload;
    public static final int progressBar = R.id.progressBar;
    public static final int rippleView = R.id.rippleView;
}
