/*
 * Shows CardInfo rows, each with a name, a play button and a select button, and previews one track
 * at a time through a single shared MediaPlayer. A play tap decides from the player's state and
 * the subtitle last tapped whether to pause, restart or switch tracks. playingPosition marks the
 * row whose button shows the pause icon, and each change of it rebinds every row so the icons
 * follow. The select button pauses any preview and passes the card's title and position to the
 * registered listener.
 */
package app.audio;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import model.info.CardInfo;
import res.Drawables;
import res.Ids;
import res.Layouts;

public class AudioAdapter extends RecyclerView.Adapter {
    /**
     * Shared by all rows; null before the first play, after releasePlayer and after a failed
     * prepare. Each start uses a new instance, so a paused track starts again from the beginning.
     */
    MediaPlayer player;
    private OnAudioClickListener listener;
    /**
     * Row that shows the pause icon; -1 means none.
     */
    private int playingPosition = -1;
    /**
     * Subtitle of the row last tapped to play and the key for same-track checks, so cards with
     * equal subtitles count as one track. It is set even when prepare fails.
     */
    private String playingName = null;
    private Activity activity;
    private ArrayList audioFiles;

    public AudioAdapter(Activity activity, ArrayList audioFiles) {
        this.activity = activity;
        this.audioFiles = audioFiles;
    }

    /**
     * Frees the old player and creates a fresh one on every call. prepare() runs on the calling thread; on IOException
     * the new player is freed too.
     */
    private void playAudio(String path) {
        releasePlayer();
        this.player = new MediaPlayer();
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            this.player.setDataSource(path);
            this.player.setLooping(true);
            this.player.prepare();
            this.player.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing plays: the row keeps the play icon and the next tap tries again.
            releasePlayer();
        }
    }

    /**
     * Rebinds every row, since both the old and the new highlighted row need their icon swapped.
     */
    private void updatePlayingPosition(int i) {
        this.playingPosition = i;
        notifyDataSetChanged();
    }

    public void bindAudio(AudioViewHolder audioViewHolder, final int i) {
        // The title is the file path that is played and reported; the subtitle is shown and
        // identifies the track.
        final CardInfo cardInfo = (CardInfo) this.audioFiles.get(i);
        audioViewHolder.nameView.setText(cardInfo.getSubtitle());
        audioViewHolder.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses any running preview first, without freeing it. setOnAudioClickListener
                // must have been called, or the tap throws NullPointerException.
                MediaPlayer mediaPlayer = AudioAdapter.this.player;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    AudioAdapter.this.player.pause();
                    AudioAdapter.this.updatePlayingPosition(-1);
                }
                AudioAdapter.this.listener.onAudioClick(cardInfo.getTitle(), i);
            }
        });
        audioViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cases: with no player, this row starts; the same track playing is paused and
                // unhighlighted; the same track paused starts again on a fresh player; another
                // track pauses the old one and starts this one, with playAudio freeing the old
                // player.
                MediaPlayer mediaPlayer = AudioAdapter.this.player;
                if (mediaPlayer == null) {
                    AudioAdapter.this.playAudio(cardInfo.getTitle());
                    AudioAdapter.this.updatePlayingPosition(i);
                } else if (AudioAdapter.this.playingName.equals(cardInfo.getSubtitle())) {
                    if (AudioAdapter.this.player.isPlaying()) {
                        AudioAdapter.this.player.pause();
                        AudioAdapter.this.updatePlayingPosition(-1);
                    } else {
                        AudioAdapter.this.updatePlayingPosition(i);
                        AudioAdapter.this.playAudio(cardInfo.getTitle());
                    }
                } else if (AudioAdapter.this.player.isPlaying()) {
                    AudioAdapter.this.player.pause();
                    AudioAdapter.this.updatePlayingPosition(i);
                    AudioAdapter.this.playAudio(cardInfo.getTitle());
                } else {
                    AudioAdapter.this.updatePlayingPosition(i);
                    AudioAdapter.this.playAudio(cardInfo.getTitle());
                }
                // Set after every branch, the pause branch included, so the next tap here counts
                // as the same track.
                AudioAdapter.this.playingName = cardInfo.getSubtitle();
            }
        });
        audioViewHolder.playButton.setImageResource(i == this.playingPosition && this.player != null ? Drawables.ic_pause : Drawables.ic_play);
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(Layouts.audio_item, viewGroup, false);
        return new AudioViewHolder(view);
    }

    /**
     * Stops and frees the player; the next play creates a new one.
     */
    public void releasePlayer() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    /**
     * Keeps the player and playingName, so a later tap on the same row takes the same-track paused
     * branch.
     */
    public void stopPlayback() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.player.pause();
            updatePlayingPosition(-1);
        }
    }

    public void setOnAudioClickListener(OnAudioClickListener onAudioClickListener) {
        this.listener = onAudioClickListener;
    }

    @Override
    public int getItemCount() {
        return this.audioFiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindAudio((AudioViewHolder) viewHolder, i);
    }

    public interface OnAudioClickListener {
        void onAudioClick(String path, int position);
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RelativeLayout rowView;
        ImageView doneButton;
        ImageView playButton;

        private AudioViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(Ids.name);
            rowView = (RelativeLayout) view.findViewById(Ids.mView);
            doneButton = (ImageView) view.findViewById(Ids.btn_Done);
            playButton = (ImageView) view.findViewById(Ids.btn_Play);
        }

    }
}
