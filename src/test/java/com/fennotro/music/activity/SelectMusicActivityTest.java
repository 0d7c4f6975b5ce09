/*
 * Opens SelectMusicActivity, waits for a server-supplied track row, taps its done button, and
 * checks what the activity returns. It must finish with the track's file name and a local path
 * whose bytes equal the server's file. The list and the download both arrive off the main thread.
 * So both waits loop for up to 20 s: advance the Robolectric main looper by 50 ms, check, then
 * sleep 20 ms of real time. visibleList finds the pager page currently scrolled into view, so only
 * the shown tab's list is searched.
 */
package com.fennotro.music.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.AppRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.util.MediaUtils;
import contentserver.ContentServer;

/**
 * Picking a track of a server category in SelectMusicActivity.
 */
@RunWith(AppRunner.class)
public class SelectMusicActivityTest {
    /**
     * Used to compute the path where the saved track is expected.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // The category lists and the track files both come from this server, so it must run before
        // any test.
        ContentServer.start();
    }

    @Test
    public void pickServerTrack_savesItAndReturnsPathAndName() throws Exception {
        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();

        // The first tab is "Wedding", whose list comes from the content server.
        View row = awaitRow(activity, "Soft Chimes");
        row.findViewById(R.id.btn_Done).performClick();

        // The done tap starts a download; the activity finishes only after it completes.
        long end = System.currentTimeMillis() + 20_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Fails here if 20 s pass without the activity finishing.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The returned name is the file base name "soft_chimes", not the display title "Soft
        // Chimes".
        assertEquals("soft_chimes", result.getStringExtra("musicName"));
        String path = result.getStringExtra("musicPath");
        // The path must be exactly where MediaUtils places audio of that name.
        assertEquals(MediaUtils.getAudioFilePath(app, "soft_chimes"), path);
        // Equal bytes show the saved file is a complete copy of Music/soft_chimes.mp3 under the
        // server's data root.
        assertArrayEquals(Files.readAllBytes(new File(ContentServer.dataRoot(), "Music/soft_chimes.mp3").toPath()),
                Files.readAllBytes(new File(path).toPath()));
    }

    /** Waits until the visible list shows a row with this text and returns the row. */
    private static View awaitRow(Activity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The lookup is repeated each round, because pages are created and laid out while the
            // looper runs; until one lines up it yields null.
            RecyclerView list = visibleList(activity.findViewById(R.id.music_pager));
            if (list != null) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View child = list.getChildAt(i);
                    TextView name = child.findViewById(R.id.txt_DisplayName);
                    // contentEquals compares with the CharSequence from getText directly.
                    if (name != null && text.contentEquals(name.getText()))
                        return child;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no row " + text);
    }

    private static RecyclerView visibleList(View pager) {
        androidx.viewpager.widget.ViewPager viewPager = (androidx.viewpager.widget.ViewPager) pager;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // A ViewPager lays its pages side by side and scrolls between them. The shown page is
            // the child whose left edge equals the pager's scrollX. Every child is checked because
            // child order isn't page order.
            if (page.getLeft() == viewPager.getScrollX()) {
                RecyclerView list = page.findViewById(R.id.music_list);
                // Every page of this pager is expected to hold music_list.
                assertNotNull(list);
                return list;
            }
        }
        return null;
    }
}
