/*
 * Re-exports six view ids from the generated R class as int constants, so the music screens can
 * refer to them without importing R.
 */
package res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Names the R.id values the music screens use.
 */
public final class Ids {
    public static final int name = R.id.name;
    public static final int mView = R.id.mView;
    public static final int btn_Done = R.id.btn_Done;
    public static final int btn_Play = R.id.btn_Play;
    public static final int folderName = R.id.folderName;
    public static final int txt_DisplayName = R.id.txt_DisplayName;
}
