/*
 * Exercises the My Creations screen over files written the way the exports write them. The files
 * come from ShareActivityTest's writers on its storage setup, with a FakeMediaStore registered
 * under the authority "media". openMyCreations builds the activity, fragmentOf picks a tab by
 * category name, and showTab polls until that tab's grid holds the expected count. tile and
 * openTile reach into laid-out view holders, and openTile checks that a tap starts ShareActivity.
 * The tests cover listing and opening each kind, the system delete request for media, and the
 * dialog delete for PDFs and picture sets.
 */
package com.zalvato.invitation.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FileTypePagerAdapter;
import app.controller.CreationFragment;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.AppRunner;
import com.zalvato.invitation.activity.MyInvitationActivity;
import com.zalvato.invitation.activity.ShareActivity;
import com.zalvato.invitation.utility.DynamicPdfView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * "My creations" lists what the exports wrote, one tab per kind; a tile opens ShareActivity and
 * delete removes the file and reloads the tab.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationsTest {

    private Application app;
    private FakeMediaStore media;
    private MyInvitationActivity activity;
    private ViewPager pager;
    private FileTypePagerAdapter tabs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must run before any file is written: it points the public folders at this test's storage
        // and clears FileProvider's cached roots.
        ShareActivityTest.storageAsOnADevice();
        // Registering the fake under media makes the app's content resolver calls for media URIs
        // reach it, and keeps a handle for inspecting requests.
        media = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    private void openMyCreations() {
        activity = Robolectric.buildActivity(MyInvitationActivity.class).setup().get();
        pager = activity.findViewById(R.id.pager);
        tabs = (FileTypePagerAdapter) pager.getAdapter();
    }

    private CreationFragment fragmentOf(String type) {
        for (int i = 0; i < tabs.getCount(); i++) {
            CreationFragment fragment = (CreationFragment) tabs.getFragmentAt(i);
            // Tabs are matched by their categoryName argument, not by position.
            if (type.equals(fragment.getArguments().getString("categoryName"))) {
                // Switches the pager to that tab without animation so its fragment becomes the
                // current one.
                pager.setCurrentItem(i, false);
                return fragment;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** Selects the tab and waits until its grid shows count tiles. */
    private RecyclerView showTab(String type, int count) throws InterruptedException {
        CreationFragment fragment = fragmentOf(type);
        // At most 500 rounds of 20 ms, about ten seconds. Each round idles the main looper to
        // deliver posted results, then sleeps on the real clock for work that may finish on
        // another thread.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = fragment.getView();
            if (view != null) {
                RecyclerView grid = view.findViewById(R.id.mRecycleView);
                // Waits for the exact count, so an earlier empty or stale list does not end the
                // loop.
                if (grid.getAdapter() != null && grid.getAdapter().getItemCount() == count) {
                    // Once tiles are shown the error layout must be hidden.
                    assertEquals(View.GONE, view.findViewById(R.id.lay_error).getVisibility());
                    // Laid out at 640x1200 by hand so view holders are bound for tile().
                    grid.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
                    grid.layout(0, 0, 640, 1200);
                    return grid;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("tab " + type + " never showed " + count + " tiles");
    }

    private View tile(RecyclerView grid, int position, int id) {
        // Null when the position is not bound, for example outside the 640x1200 area laid out in
        // showTab.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView.findViewById(id);
    }

    private Intent openTile(RecyclerView grid, int position) {
        // R.id.cont is the tappable body of a tile.
        tile(grid, position, R.id.cont).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void listsWhatTheExportsWroteAndOpensEach() throws Exception {
        File olderVideo = ShareActivityTest.writeVideo();
        // Modification times set apart so the order is fixed: the file at 2,000,000 ms lists
        // before the one at 1,000,000 ms, as the paths opened below confirm.
        olderVideo.setLastModified(1_000_000L);
        // A second video in the same folder under another name; its one-byte content does not
        // matter for the listing.
        File newerVideo = new File(olderVideo.getParent(), "Invitation_2.mp4");
        ShareActivityTest.writeBytes(newerVideo, new byte[]{1});
        newerVideo.setLastModified(2_000_000L);
        File pdf = ShareActivityTest.writePdf(app);
        File gif = ShareActivityTest.writeGif();
        String[] pages = ShareActivityTest.writePictures(2);

        openMyCreations();
        // Tabs come in this order: Video, PDF, GIF, Pictures.
        assertEquals(Arrays.asList("Video", "PDF", "GIF", "Pictures"),
                Arrays.asList(titleOf(0), titleOf(1), titleOf(2), titleOf(3)));

        RecyclerView videos = showTab("Video", 2);
        Intent video = openTile(videos, 0);
        assertEquals("VIDEO", video.getStringExtra("saveType"));
        assertEquals(newerVideo.getPath(), video.getStringExtra("frameLayout"));
        assertEquals(olderVideo.getPath(), openTile(videos, 1).getStringExtra("frameLayout"));

        RecyclerView pdfs = showTab("PDF", 1);
        // the tile shows the first page, rendered off the main thread
        DynamicPdfView page = (DynamicPdfView) tile(pdfs, 0, R.id.pdfview);
        // The page bitmap arrives later, so the looper is idled and the thread sleeps until the
        // preview holds a BitmapDrawable, for about ten seconds at most.
        for (int i = 0; i < 500 && !(page.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no page in the PDF tile", page.getDrawable() instanceof BitmapDrawable);
        // The PDF tile's delete view is GONE; performClick still runs a view's listener whatever
        // its visibility, which the PDF delete test relies on.
        assertEquals(View.GONE, tile(pdfs, 0, R.id.lay_delete).getVisibility());
        Intent pdfIntent = openTile(pdfs, 0);
        assertEquals("PDF", pdfIntent.getStringExtra("saveType"));
        assertEquals(pdf.getPath(), pdfIntent.getStringExtra("frameLayout"));

        Intent gifIntent = openTile(showTab("GIF", 1), 0);
        assertEquals("GIF", gifIntent.getStringExtra("saveType"));
        assertEquals(gif.getPath(), gifIntent.getStringExtra("frameLayout"));

        Intent pictures = openTile(showTab("Pictures", 1), 0);
        assertEquals("IMAGE", pictures.getStringExtra("saveType"));
        String[] listed = pictures.getStringArrayExtra("PathList");
        // Compared as sets, since the order in which the tile lists the pages is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(pages)), new HashSet<>(Arrays.asList(listed)));

        // the intent the tile sent opens the share screen on that picture set
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, pictures).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = share.findViewById(R.id.imageRV);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    private String titleOf(int position) {
        return (String) ((CreationFragment) tabs.getFragmentAt(position)).getArguments().getString("categoryName");
    }

    /** Android 11+: delete goes through the system's delete request (111), then the tab reloads. */
    @Test
    public void deleteAsksTheSystemAndReloadsTheTab() throws Exception {
        // Two GIFs with set modification times, so tile 0 is the newer one.
        File older = ShareActivityTest.writeGif();
        older.setLastModified(1_000_000L);
        File newer = new File(older.getParent(), "Invitation_2.gif");
        ShareActivityTest.writeBytes(newer, ShareActivityTest.GIF);
        newer.setLastModified(2_000_000L);

        openMyCreations();
        RecyclerView gifs = showTab("GIF", 2);
        tile(gifs, 0, R.id.lay_delete).performClick();

        // The delete is launched as an IntentSender, the PendingIntent the fake returned, under
        // request code 111.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull("no system delete request", request);
        assertEquals(111, request.requestCode);
        assertEquals(1, media.deleteRequest.size());
        Uri row = media.deleteRequest.get(0);
        // The GIF is found in the images collection, and that row maps back to the file being
        // deleted.
        assertTrue(row.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals(newer.getAbsolutePath(), media.pathOf(row));

        // Plays the user's consent: the fake deletes the file, then the result comes back on 111
        // as if the system dialog had returned.
        media.confirmDelete();
        shadowOf(activity).callOnActivityResult(111, Activity.RESULT_OK, null);
        // The tab reloads to a single tile, the older GIF.
        gifs = showTab("GIF", 1);
        assertFalse(newer.exists());
        assertEquals(older.getPath(), openTile(gifs, 0).getStringExtra("frameLayout"));
    }

    /** Android 11+: the system's delete request takes no documents, so a PDF's delete asks in the dialog. */
    @Test
    public void pdfDeleteGoesThroughTheDialog() throws Exception {
        File pdf = ShareActivityTest.writePdf(app);
        openMyCreations();
        tile(showTab("PDF", 1), 0, R.id.lay_delete).performClick();

        // No IntentSender is launched for the PDF; the confirmation dialog's Yes removes the file
        // instead.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(pdf.exists());
        // Lets any reload posted by the delete run before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Before Android 11: the dialog's Yes deletes the picture set, folder included. */
    @Test
    public void deleteDialogRemovesAPictureSet() throws Exception {
        File first = new File(ShareActivityTest.writePictures(2)[0]).getParentFile();
        // The pause separates the two createPictureDirectory calls in time; the checks below need
        // two distinct folders.
        Thread.sleep(5);
        File second = new File(ShareActivityTest.writePictures(1)[0]).getParentFile();

        openMyCreations();
        showTab("Pictures", 2);
        // Opens the fragment's delete dialog for position 0 directly instead of tapping the tile.
        fragmentOf("Pictures").showDeleteDialog(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();

        RecyclerView sets = showTab("Pictures", 1);
        // Which set sits at position 0 is not fixed here, so the test requires only that exactly
        // one folder is gone and that the remaining tile points into the other.
        assertTrue("exactly one set is gone", first.exists() != second.exists());
        File kept = first.exists() ? first : second;
        Intent open = openTile(sets, 0);
        assertEquals(kept.getPath(), new File(open.getStringArrayExtra("PathList")[0]).getParent());
    }
}
