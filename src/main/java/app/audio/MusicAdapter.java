/*
 * Lists MusicInfo tracks and previews them one at a time from local MP3 files through a single
 * shared MediaPlayer. A play tap decides from the player's state and the file name last tapped
 * whether to pause, restart or switch tracks. playingPosition marks the row whose button shows the
 * pause icon, and each change rebinds every row. The done button pauses any preview and reports
 * the position and file name to the OnMusicSelectedListener. Hosts can pause with stopPlayback or
 * free the player with releasePlayer.
 */
package app.audio;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.io.IOException;
import java.util.List;

import model.MusicInfo;
import res.Drawables;
import res.Ids;
import res.Layouts;
import util.AppPaths;
import util.OnMusicSelectedListener;

public class MusicAdapter extends RecyclerView.Adapter {
    /**
     * Shared by all rows; null before the first play, after releasePlayer and after a failed
     * prepare. A new instance is made per start, so a paused track plays again from the beginning.
     */
    MediaPlayer player;
    List musicList;
    Activity activity;
    private OnMusicSelectedListener listener;
    private int defaultState = 1;
    /**
     * -1 means no row shows the pause icon.
     */
    private int playingPosition = -1;
    /**
     * File name of the row last tapped to play; rows with equal file names count as one track. It
     * is set even when prepare fails.
     */
    private String playingFileName = null;

    public MusicAdapter(Activity activity, List musicList) {
        this.activity = activity;
        this.musicList = musicList;
    }

    /**
     * The old player is freed and a new one made per call; prepare() blocks the calling thread, and on IOException the unstarted
     * player is freed too.
     */
    private void playAudio(String url) {
        releasePlayer();
        this.player = new MediaPlayer();
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            this.player.setDataSource(url);
            this.player.setLooping(true);
            this.player.prepare();
            this.player.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing plays: the row keeps the play icon and the next tap tries again.
            releasePlayer();
        }
    }

    private void updatePlayingPosition(int i) {
        this.playingPosition = i;
        notifyDataSetChanged();
    }

    public void bindMusic(final MusicViewHolder musicViewHolder, final int i) {
        String displayName = ((MusicInfo) this.musicList.get(i)).getDisplayName();
        String fileName = ((MusicInfo) this.musicList.get(i)).getFileName();
        musicViewHolder.titleView.setText(displayName);
        musicViewHolder.itemView.setTag(i);
        // Example: file name "song" gives rootDir + "Music/song.mp3", so rootDir needs a trailing
        // separator.
        final String url = AppPaths.rootDir + "Music/" + fileName + ".mp3";
        musicViewHolder.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses any running preview first, without freeing it. setOnMusicClickListener
                // must have been called, or the tap throws NullPointerException.
                MediaPlayer mediaPlayer = MusicAdapter.this.player;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    MusicAdapter.this.player.pause();
                    MusicAdapter.this.updatePlayingPosition(-1);
                }
                MusicAdapter.this.listener.onMusicSelected(i, fileName);
            }
        });
        musicViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cases: with no player, this row starts; the same file playing is paused and
                // unhighlighted; the same file paused starts again on a fresh player; another file
                // pauses the old one and starts this one, with playAudio freeing the old player.
                MediaPlayer mediaPlayer = MusicAdapter.this.player;
                if (mediaPlayer == null) {
                    MusicAdapter.this.playAudio(url);
                    MusicAdapter.this.updatePlayingPosition(i);
                } else if (MusicAdapter.this.playingFileName.equals(fileName)) {
                    if (MusicAdapter.this.player.isPlaying()) {
                        MusicAdapter.this.player.pause();
                        MusicAdapter.this.updatePlayingPosition(-1);
                    } else {
                        MusicAdapter.this.updatePlayingPosition(i);
                        MusicAdapter.this.playAudio(url);
                    }
                } else if (MusicAdapter.this.player.isPlaying()) {
                    MusicAdapter.this.player.pause();
                    MusicAdapter.this.updatePlayingPosition(i);
                    MusicAdapter.this.playAudio(url);
                } else {
                    MusicAdapter.this.updatePlayingPosition(i);
                    MusicAdapter.this.playAudio(url);
                }
                // Set after every branch, the pause branch included, so the next tap here counts
                // as the same file.
                MusicAdapter.this.playingFileName = fileName;
            }
        });
        // The icon comes from the current state on every bind, because rows are rebound after each
        // updatePlayingPosition.
        musicViewHolder.playButton.setImageResource(i == this.playingPosition && this.player != null ? Drawables.ic_pause : Drawables.ic_play);
    }

    /**
     * Ids are positions, so an item's id follows its place in the list, not its content.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each position is its own view type, so RecyclerView never hands one position's holder to
     * another and makes one holder per row.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        MusicViewHolder musicViewHolder = new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.music_item, parent, false));
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return musicViewHolder;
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
     * Pauses without releasing; playingFileName is kept.
     */
    public void stopPlayback() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.player.pause();
            updatePlayingPosition(-1);
        }
    }

    public void setOnMusicClickListener(OnMusicSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.musicList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindMusic((MusicViewHolder) viewHolder, i);
    }

    public static class MusicViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        ImageView doneButton;
        ImageView playButton;

        public MusicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.rootView = view;
            this.titleView = (TextView) view.findViewById(Ids.txt_DisplayName);
            this.doneButton = (ImageView) view.findViewById(Ids.btn_Done);
            this.playButton = (ImageView) view.findViewById(Ids.btn_Play);
        }
    }
}
