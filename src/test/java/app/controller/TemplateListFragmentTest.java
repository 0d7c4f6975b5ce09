/*
 * Robolectric tests of one catalogue category tab against a locally run ContentServer. They cover
 * loading the grid, downloading a tapped template into the database and opening the preview, and
 * the two server-error paths. One server is shared by all tests, and each test forces its own
 * error status. showCategory builds a fresh activity and adds the fragment synchronously. waitFor
 * polls because the network and download work runs off the main thread while Robolectric's main
 * looper only advances when told to. The tests read the fragment's recyclerView and templates
 * fields directly.
 */
package app.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.AppRunner;
import com.zalvato.invitation.activity.RendererActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.db.InvitationDatabase;
import app.util.FileUtils;
import contentserver.ContentServer;
import model.ElementGroup;
import model.ImageElement;
import model.LayoutTemplate;
import model.MediaItem;
import model.StickerData;
import model.TemplateInfo;

/** A category tab of the catalogue against the content server stand-in. */
@RunWith(AppRunner.class)
public class TemplateListFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class and shared by every test.
        ContentServer.start();
    }

    @After
    public void serverAnswersAgain() {
        // Reset after every test, so a 500 forced by one test cannot make the next test's requests
        // fail.
        ContentServer.setFailureStatus(0);
    }

    private Activity activity;
    private TemplateListFragment fragment;

    private void showCategory(String category) {
        // setup() takes the activity through create, start and resume, so the fragment can attach
        // at once.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragment = TemplateListFragment.newInstance(category);
        // commitNow makes the fragment's view exist as soon as this returns;
        // serverErrorLeavesTheGridEmptyAndShowsTimeOut reads getView() right after.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline of 15 s, after which the assertion fails with the name of the
        // awaited condition.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Both steps are needed: idleFor runs the callbacks posted to the main looper within
            // the next 20 ms, and the real sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private RecyclerView grid() {
        // Held by the fragment: the adapter gives the RecyclerView a new id per cell it makes.
        return fragment.recyclerView;
    }

    @Test
    public void categoryGridListsTheServersTemplatesOfThatCategory() throws Exception {
        showCategory("Wedding");
        // The adapter is set only when the list answer arrives; a child count of 2 then means both
        // cells are laid out.
        waitFor("the grid", () -> grid().getAdapter() != null);
        waitFor("the cells", () -> grid().getChildCount() == 2);

        // Read from the fragment rather than the adapter; the ids 101 and 102 and the GIF name are
        // the server's catalogue data for Wedding.
        ArrayList items = fragment.templates;
        assertEquals(2, items.size());
        assertEquals(101, ((MediaItem) items.get(0)).getTemplateId());
        assertEquals(102, ((MediaItem) items.get(1)).getTemplateId());
        assertEquals("wedding_floral.gif", ((MediaItem) items.get(1)).getVideoName());
        for (int i = 0; i < 2; i++) {
            // Each cell's count text reads 2 for this server data.
            TextView count = grid().getChildAt(i).findViewById(R.id.txt_count);
            assertEquals("2", count.getText().toString());
        }
        // After a successful load, both the time-out view and the loading view are hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.lay_TimeOut).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.lay_Load).getVisibility());

        // Builds a new activity and fragment, so grid() now refers to the Birthday tab; its single
        // item 201 shows that the list depends on the category.
        showCategory("Birthday");
        waitFor("the birthday grid", () -> grid().getAdapter() != null && grid().getChildCount() == 1);
        assertEquals(201, ((MediaItem) fragment.templates.get(0)).getTemplateId());
    }

    @Test
    public void tapStoresTheTemplateAndOpensThePreview() throws Exception {
        showCategory("Wedding");
        waitFor("the cells", () -> grid().getAdapter() != null && grid().getChildCount() == 2);
        // The grid ignores taps in the first 3 s after start-up (its debounce starts at 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The tap starts the details download, which ends by launching RendererActivity.
        grid().getChildAt(0).findViewById(R.id.iv_complete_Image).performClick();
        final Intent[] started = new Intent[1];
        // A one-slot array lets the lambda keep the intent, because getNextStartedActivity removes
        // the intent it returns.
        waitFor("the renderer", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

        Intent intent = started[0];
        assertEquals(RendererActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Preview", intent.getStringExtra("openType"));
        // -1 is the default when the extra is missing; a positive id is the row the download
        // inserted.
        int id = intent.getIntExtra("templateId", -1);
        assertTrue(id > 0);

        InvitationDatabase db = InvitationDatabase.getInstance(activity);
        TemplateInfo template = db.getTemplate(id);
        // The stored template's category is TEMP even though it came from the Wedding tab.
        assertEquals("TEMP", template.getTemplateCategory());
        assertEquals("wedding_tune", template.getMusic());
        List<LayoutTemplate> pages = db.getPagesByTemplate(id);
        assertEquals(2, pages.size());
        // Page 1: two stickers, two texts and a group of one sticker and one text.
        int page1 = pages.get(0).getPageId();
        // The pages come back in order, and the sticker and text counts below match the server's
        // page data.
        assertEquals("INSIDE_IMAGE", pages.get(0).getBgType());
        assertEquals(2, db.getPageStickerImages(page1).size());
        assertEquals(2, db.getPageTexts(page1).size());
        List<ElementGroup> groups = db.getGroupStickers(page1);
        assertEquals(1, groups.size());
        int group = groups.get(0).getGroupId();
        assertEquals(1, db.getStickerImagesByGroup(group).size());
        assertEquals("Save the date", ((StickerData) db.getStickerTextsByGroup(group).get(0)).getText());
        // Page 2: one flipped sticker, two texts and a group of two stickers and one text.
        int page2 = pages.get(1).getPageId();
        List<ImageElement> images2 = db.getPageStickerImages(page2);
        assertEquals(1, images2.size());
        assertTrue(images2.get(0).isFlip());
        assertEquals(2, db.getPageTexts(page2).size());
        int group2 = ((ElementGroup) db.getGroupStickers(page2).get(0)).getGroupId();
        assertEquals(2, db.getStickerImagesByGroup(group2).size());
        assertEquals(1, db.getStickerTextsByGroup(group2).size());

        // The files on disk hold the server's bytes.
        File data = ContentServer.dataRoot();
        // Each downloaded image must match, byte for byte, the server's file under Encript_Data.
        for (String name : new String[]{"bg_wedding_1.jpg", "bg_wedding_2.jpg", "photo_couple.jpg",
                "st_ring.png", "st_flower.png", "st_heart.png"}) {
            // Splits at the last dot: bg_wedding_1.jpg becomes the base name bg_wedding_1 and the
            // extension .jpg, which is how FileUtils is queried.
            String dot = name.substring(name.lastIndexOf('.'));
            String path = FileUtils.getImageFilePath(activity, name.substring(0, name.lastIndexOf('.')), dot);
            // An empty path means FileUtils found no saved file of that name.
            assertFalse(name + " not saved", path.isEmpty());
            assertArrayEquals(name, Files.readAllBytes(new File(data, "Encript_Data/" + name).toPath()),
                    Files.readAllBytes(new File(path).toPath()));
        }
        // The music file is checked the same way, against the server's Music folder.
        String music = FileUtils.getMusicFilePath(activity, "wedding_tune", ".mp3");
        assertArrayEquals(Files.readAllBytes(new File(data, "Music/wedding_tune.mp3").toPath()),
                Files.readAllBytes(new File(music).toPath()));
    }

    @Test
    public void detailsErrorClosesTheDialogAndShowsTheError() throws Exception {
        showCategory("Wedding");
        waitFor("the cells", () -> grid().getAdapter() != null && grid().getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Set only after the grid has loaded, so the list succeeds and only the details request
        // fails.
        ContentServer.setFailureStatus(500);

        grid().getChildAt(0).findViewById(R.id.iv_complete_Image).performClick();
        // The progress dialog is already showing when performClick returns, before any answer from
        // the server.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor("the dialog to close", () -> !dialog.isShowing());
        // After the failure, the dialog closes and the error_des string is shown as a toast.
        assertEquals(activity.getString(R.string.error_des), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorLeavesTheGridEmptyAndShowsTimeOut() throws Exception {
        // Set before the tab is created, so the list request itself fails.
        ContentServer.setFailureStatus(500);
        showCategory("Wedding");
        View timeOut = fragment.getView().findViewById(R.id.lay_TimeOut);
        waitFor("the time-out view", () -> timeOut.getVisibility() == View.VISIBLE);

        // On failure the adapter is still attached but holds no items, and the loading view is
        // hidden.
        assertNotNull(grid().getAdapter());
        assertEquals(0, grid().getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.lay_Load).getVisibility());
    }
}
