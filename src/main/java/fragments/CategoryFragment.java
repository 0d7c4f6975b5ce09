/*
 * Shows one music tab in one of two ways. For a server category, it fetches a JSON track list with
 * OkHttp and hands the parsed list back to the UI thread as a MusicAdapter list. For the local
 * tab, it queries MediaStore inline, groups files by parent folder, and switches the RecyclerView
 * between a folder list and a per-folder AudioAdapter. Taps go to the host, which must be a
 * SelectMusicActivity because both paths cast to it. The fragment owns the pending call and the
 * adapters' players and releases them in onDestroyView, which also nulls recyclerView so late
 * callbacks can tell the view is gone.
 */
package fragments;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.fennotro.music.activity.SelectMusicActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import app.audio.AudioAdapter;
import app.audio.FolderAdapter;
import app.audio.MusicAdapter;
import model.MusicInfo;
import model.info.CardInfo;
import model.info.ItemInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.AppPaths;
import util.OnMusicSelectedListener;

/**
 * One tab of SelectMusicActivity. A server category lists the tracks the content server names
 * for it in the file beside the tracks: GET AppPaths.rootDir + "Music/<title>.json", e.g.
 * Music/Baby%20Shower.json, answered with
 * {"Data":[{"MUSIC_NAME":"<file name without .mp3>","DISPLAY_NAME":"<label>"}, ...]}.
 * "Local Music" lists the device's music by folder, then the tracks of the folder tapped.
 */
public class CategoryFragment extends Fragment {
    /**
     * Tab title that takes the device-music path in onCreateView instead of a server request; it
     * is compared with equals, so it must match exactly.
     */
    public static final String LOCAL_MUSIC = "Local Music";
    private static final String ARG_TITLE = "title";

    private String title;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;
    private TextView foldersView;
    private MusicAdapter musicAdapter;
    private AudioAdapter audioAdapter;
    private FolderAdapter folderAdapter;
    /**
     * Folder rows in first-seen order; each ItemInfo's index equals its position in this list.
     */
    private final ArrayList<ItemInfo> folders = new ArrayList<>();
    /**
     * Tracks keyed by folder name, in the same insertion order as folders. Two directories with
     * the same last name component share one key, so their tracks are listed together under one
     * row.
     */
    private final LinkedHashMap<String, ArrayList<CardInfo>> folderTracks = new LinkedHashMap<>();
    /**
     * The pending server request, kept so onDestroyView can cancel it.
     */
    private Call call;

    public static CategoryFragment newInstance(String title) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_category, container, false);
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        title = getArguments().getString(ARG_TITLE);
        recyclerView = view.findViewById(R.id.music_list);
        progressBar = view.findViewById(R.id.music_progress);
        emptyView = view.findViewById(R.id.txt_music_empty);
        foldersView = view.findViewById(R.id.txt_music_folders);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        foldersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });

        if (LOCAL_MUSIC.equals(title))
            loadLocalMusic();
        else
            loadServerMusic();
        return view;
    }

    private void loadServerMusic() {
        progressBar.setVisibility(View.VISIBLE);
        // A new client per load, with 10 s connect and write limits and a 30 s read limit; a
        // timeout arrives as onFailure and shows the empty state.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // addPathSegment percent-encodes the title, so spaces or slashes in it stay inside one
        // segment instead of adding path levels; rootDir must parse as an http or https URL or
        // HttpUrl.get throws.
        HttpUrl url = HttpUrl.get(AppPaths.rootDir).newBuilder()
                .addPathSegment("Music")
                .addPathSegment(title + ".json")
                .build();
        Request request = new Request.Builder().url(url).build();
        call = client.newCall(request);
        // enqueue runs both callbacks on an OkHttp worker thread, which is why results go through
        // showTracks instead of touching views here.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                e.printStackTrace();
                // Network failures, including the cancellation from onDestroyView, end in an empty
                // list, so the spinner is hidden and the empty text is shown.
                showTracks(new ArrayList<MusicInfo>());
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                ArrayList<MusicInfo> tracks = new ArrayList<>();
                try {
                    // A non-2xx status leaves tracks empty. Malformed JSON or a missing key throws
                    // but keeps the entries parsed before it, so a bad third entry still leaves
                    // the first two shown.
                    if (response.isSuccessful()) {
                        JSONArray data = new JSONObject(response.body().string()).getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject track = data.getJSONObject(i);
                            // The argument order is display name first, then music name.
                            tracks.add(new MusicInfo(track.getString("DISPLAY_NAME"),
                                    track.getString("MUSIC_NAME")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the response body is released even when parsing throws.
                    response.close();
                }
                showTracks(tracks);
            }
        });
    }

    /**
     * Posts the list to the UI thread; when the fragment is already detached, getActivity is null
     * and the result is dropped.
     */
    private void showTracks(final ArrayList<MusicInfo> tracks) {
        final Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the Runnable because the view can be destroyed between posting
                // and running.
                if (recyclerView == null)
                    return;
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(tracks.isEmpty() ? View.VISIBLE : View.GONE);
                // Kept in a field so releasePlayers can stop its player later.
                musicAdapter = new MusicAdapter(activity, tracks);
                // The cast requires the host to be SelectMusicActivity; any other host throws
                // ClassCastException on the first tap.
                musicAdapter.setOnMusicClickListener(new OnMusicSelectedListener() {
                    @Override
                    public void onMusicSelected(int position, String fileName) {
                        ((SelectMusicActivity) activity).pickServerTrack(fileName);
                    }
                });
                recyclerView.setAdapter(musicAdapter);
            }
        });
    }

    /**
     * Groups the device's music by the folder each file is in.
     */
    private void loadLocalMusic() {
        // Cleared first so a repeated load does not duplicate folders or tracks.
        folders.clear();
        folderTracks.clear();
        // The loop reads column 0 as the file path and column 1 as the display name by index, so
        // the order here matters.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME};
        // Runs synchronously on the calling thread. IS_MUSIC != 0 keeps only music, sorted by
        // display name, so each folder's tracks come out alphabetical. A null cursor leaves both
        // collections empty.
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows without a path are skipped because the folder and the card title both
                    // come from it.
                    if (path == null)
                        continue;
                    File parent = new File(path).getParentFile();
                    // A file at the filesystem root gets an empty folder name, which is replaced
                    // by "/" so the key is never empty: /song.mp3 has parent "/", whose getName is
                    // "", and is grouped under "/".
                    String folder = parent != null ? parent.getName() : "";
                    if (folder.isEmpty())
                        folder = "/";
                    ArrayList<CardInfo> tracks = folderTracks.get(folder);
                    // The first track of a new folder creates both the map entry and the folder
                    // row, which keeps the two collections in step.
                    if (tracks == null) {
                        tracks = new ArrayList<>();
                        folderTracks.put(folder, tracks);
                        ItemInfo item = new ItemInfo();
                        item.setLabel(folder);
                        item.setIndex(folders.size());
                        folders.add(item);
                    }
                    CardInfo card = new CardInfo();
                    // The card title holds the full file path, which is what the audio click later
                    // passes to pickLocalTrack.
                    card.setTitle(path);
                    card.setSubtitle(cursor.getString(1));
                    tracks.add(card);
                }
            } finally {
                cursor.close();
            }
        }
        progressBar.setVisibility(View.GONE);
        // Built once per load and reused by every later showFolders call.
        folderAdapter = new FolderAdapter(getActivity(), folders);
        folderAdapter.setOnFolderClickListener(new FolderAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClick(String label, int position) {
                // Only the label is passed; showFolder finds the tracks by it, which works because
                // the labels are the map keys.
                showFolder(label);
            }
        });
        showFolders();
    }

    private void showFolders() {
        // Stops any preview still playing from the folder being left.
        if (audioAdapter != null)
            audioAdapter.releasePlayer();
        // The back-to-folders link is hidden at the top level; showFolder makes it visible again.
        foldersView.setVisibility(View.GONE);
        emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(folderAdapter);
    }

    private void showFolder(String label) {
        final SelectMusicActivity activity = (SelectMusicActivity) getActivity();
        // Replaces audioAdapter each time a folder opens; the previous one's player was already
        // released when showFolders ran.
        audioAdapter = new AudioAdapter(activity, folderTracks.get(label));
        audioAdapter.setOnAudioClickListener(new AudioAdapter.OnAudioClickListener() {
            @Override
            public void onAudioClick(String path, int position) {
                activity.pickLocalTrack(path);
            }
        });
        foldersView.setVisibility(View.VISIBLE);
        // A folder present in the map always has at least one track, so the empty text is hidden.
        emptyView.setVisibility(View.GONE);
        recyclerView.setAdapter(audioAdapter);
    }

    /**
     * Stops and frees this tab's players.
     */
    public void releasePlayers() {
        // Either adapter may be null when its path never ran; for example, the local tab never
        // creates musicAdapter.
        if (musicAdapter != null)
            musicAdapter.releasePlayer();
        if (audioAdapter != null)
            audioAdapter.releasePlayer();
    }

    @Override
    public void onDestroyView() {
        // Cancelling ends the request in onFailure; its result is dropped in showTracks because
        // recyclerView is null by the time the Runnable runs.
        if (call != null)
            call.cancel();
        releasePlayers();
        // Nulled on the UI thread, which is the same thread the showTracks Runnable runs on, so
        // that check sees a consistent value.
        recyclerView = null;
        super.onDestroyView();
    }
}
