/*
 * Re-exports the generated R.string ids for the local-music and mix labels and the occasion names
 * (anniversary, birthday, baby shower, kitty party, wedding) as int constants.
 */
package res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Names the R.string values the music screens use.
 */
public final class Strings {
    public static final int anniversary = R.string.anniversary;
    public static final int birthday = R.string.birthday;
    public static final int local_music = R.string.local_music;
    public static final int mix = R.string.mix;
    public static final int baby_shower = R.string.baby_shower;
    public static final int kitty_party = R.string.kitty_party;
    public static final int wedding = R.string.wedding;
}
