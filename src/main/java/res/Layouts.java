/*
 * Re-exports the three list-row layout ids (audio item, audio folder item, music item) from the
 * generated R class as int constants.
 */
package res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Names the R.layout values the music screens use.
 */
public final class Layouts {
    public static final int audio_item = R.layout.audio_item;
    public static final int audio_folder_item = R.layout.audio_folder_item;
    public static final int music_item = R.layout.music_item;
}
