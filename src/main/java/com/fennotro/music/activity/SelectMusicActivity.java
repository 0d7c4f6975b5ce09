/*
 * Shows music categories in tabs and returns the chosen track to the caller. Fragments call
 * pickServerTrack or pickLocalTrack; both first stop any playing previews and both end in deliver,
 * which sets the result and finishes. A server track not yet on disk is fetched with OkHttp into a
 * .part file that is renamed only when complete. The progress dialog is shared state: it is shown
 * before the request and dismissed on the main thread on success, failure or destroy.
 */
package com.fennotro.music.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.audio.CategoryPagerAdapter;
import app.util.MediaUtils;
import fragments.CategoryFragment;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.AppPaths;

/**
 * Music picker: one tab per server category plus the device's music. Returns RESULT_OK with
 * "musicPath", a playable file, and for a server track "musicName", its name without ".mp3". A
 * server track is first saved where the template music lives (MediaUtils.getAudioFilePath), so a
 * design that keeps the name finds the file again.
 */
public class SelectMusicActivity extends AppCompatActivity {
    private CategoryPagerAdapter pagerAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);

        // Tabs follow this list's order, so the device-music tab is fourth.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("Wedding", "Anniversary",
                "Birthday", CategoryFragment.LOCAL_MUSIC, "Mix", "Baby Shower", "Kitty Party"));
        ViewPager pager = findViewById(R.id.music_pager);
        pagerAdapter = new CategoryPagerAdapter(this, getFragmentManager(), titles);
        pager.setAdapter(pagerAdapter);
        TabLayout tabs = findViewById(R.id.music_tabs);
        tabs.setupWithViewPager(pager);

        findViewById(R.id.btn_music_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Saves the server track unless it is already on the device, then returns it.
     */
    public void pickServerTrack(final String fileName) {
        releasePlayers();
        final File target = new File(MediaUtils.getAudioFilePath(this, fileName));
        // An empty file is not reused; it is downloaded again.
        if (target.exists() && target.length() > 0) {
            deliver(target.getPath(), fileName);
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.plzwait));
        // The dialog cannot be cancelled by the user; only dismissProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A new client is built for each pick, with a 10 s connect timeout and a 30 s read
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(AppPaths.rootDir + "Music/" + fileName + ".mp3")
                .build();
        // enqueue runs the callbacks off the main thread, so all UI work inside them is posted
        // with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                downloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File part = new File(target.getPath() + ".part");
                try {
                    // A non-2xx response takes the same cleanup path as an I/O error.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1)
                            out.write(buf, 0, n);
                    } finally {
                        // Closed before the rename so that all bytes are written when the file is
                        // moved.
                        out.close();
                    }
                    // The target file appears only after the whole body is written, which is what
                    // lets the exists check above trust a non-empty target.
                    if (!part.renameTo(target))
                        throw new IOException("Cannot write " + target);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            deliver(target.getPath(), fileName);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes the partial file; the target itself is never touched on failure.
                    part.delete();
                    downloadFailed();
                } finally {
                    // The response is closed on every path, which releases its connection.
                    response.close();
                }
            }
        });
    }

    /**
     * A device track is returned as it is, with its path only.
     */
    public void pickLocalTrack(String path) {
        releasePlayers();
        deliver(path, null);
    }

    private void downloadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                Toast.makeText(SelectMusicActivity.this, R.string.music_download_error,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dismissProgress() {
        // Works when there is no dialog or it is already gone, and clears the field either way.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    private void deliver(String musicPath, String musicName) {
        Intent data = new Intent();
        data.putExtra("musicPath", musicPath);
        // Device tracks return without musicName.
        if (musicName != null)
            data.putExtra("musicName", musicName);
        setResult(RESULT_OK, data);
        finish();
    }

    private void releasePlayers() {
        // Returns early if no adapter has been set.
        if (pagerAdapter == null)
            return;
        // Only CategoryFragment pages hold players; other entries are skipped.
        for (Object fragment : pagerAdapter.fragments) {
            if (fragment instanceof CategoryFragment)
                ((CategoryFragment) fragment).releasePlayers();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the wait dialog and stops the previews as the screen goes away.
        dismissProgress();
        releasePlayers();
        super.onDestroy();
    }
}
