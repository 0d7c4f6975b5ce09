/*
 * Static arrays of menu texts, icons and box images. The strings are looked up once, when the
 * class is first used, so VideoInvitationApplication.getAppContext() must already return a context
 * by then, and a later language change is not reflected. Each array holds three entries.
 */
package app.util;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.VideoInvitationApplication;

public abstract class MenuResources {

    /**
     * These arrays are public and mutable, so replacing an entry changes it for every other user.
     */
    public static String[] helpTexts = {VideoInvitationApplication.getAppContext().getResources().getString(R.string.need_help),
            VideoInvitationApplication.getAppContext().getResources().getString(R.string.give_suggestions),
            VideoInvitationApplication.getAppContext().getResources().getString(R.string.thank_you)};

    public static String[] feedbackTexts = {VideoInvitationApplication.getAppContext().getResources().getString(R.string.feedback),
            VideoInvitationApplication.getAppContext().getResources().getString(R.string.feature),
            VideoInvitationApplication.getAppContext().getResources().getString(R.string.fivestars)};

    public static String[] actionTexts = {VideoInvitationApplication.getAppContext().getResources().getString(R.string.ask_for_help),
            VideoInvitationApplication.getAppContext().getResources().getString(R.string.send),
            VideoInvitationApplication.getAppContext().getResources().getString(R.string.give_five_stars)};

    public static int[] actionIcons = {R.mipmap.info, R.mipmap.send, R.mipmap.star};

    public static int[] boxImages = {R.drawable.box1, R.drawable.box2, R.drawable.box3};
}
