/*
 * Drives BackgroundGalleryActivity, CropActivity and RatioActivity under Robolectric with the
 * intents the editor would send, and checks the extras each screen returns. Every gallery test
 * starts from fromEditor, a page with colour FFFFFF and ratio 3:4. Each test asserts which of
 * those extras pass through unchanged and which the chosen background replaces. Server-image tests
 * depend on ContentServer, started once for the class, and they poll the main looper with short
 * real sleeps because downloads finish off the main thread. The crop test checks the normalized
 * crop box arithmetic, and the ratio test checks the two string forms a ratio can take.
 */
package com.fennotro.background_gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.fennotro.background_gallery.activity.BackgroundGalleryActivity;
import com.fennotro.background_gallery.activity.CropActivity;
import com.fennotro.background_gallery.activity.RatioActivity;
import com.zalvato.invitation.AppRunner;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import background.gallery.BackgroundAdapter;
import contentserver.ContentServer;

/** The editor's background gallery (request 1925) with the crop and ratio screens. */
@RunWith(AppRunner.class)
public class BackgroundGalleryTest {

    /**
     * Runs once before any test, so the server is up before a gallery asks it for its image list
     * or files; the server-image tests fail without it.
     */
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** The current page background as the editor sends it. */
    private static Intent fromEditor() {
        // Ratio has the form "w:h-pixelW:pixelH", with zeros in the half that is unused.
        // BackgroundName is a name followed by four crop fractions: left, top, width and height.
        // The empty Gradient and Image_Path must come back as exactly these strings when the
        // choice doesn't replace them.
        return new Intent(RuntimeEnvironment.getApplication(), BackgroundGalleryActivity.class)
                .putExtra("Ratio", "3:4-0:0")
                .putExtra("BackgroundName", "old_bg:0.0:0.0:1.0:1.0")
                .putExtra("Color", "FFFFFF")
                .putExtra("Gradient", "")
                .putExtra("Image_Path", "");
    }

    @Test
    public void colourAndGradient_returnAllSixExtras() throws Exception {
        BackgroundGalleryActivity activity = Robolectric.buildActivity(BackgroundGalleryActivity.class, fromEditor()).setup().get();
        activity.findViewById(R.id.bg_tab_color).performClick();
        ((ViewGroup) activity.findViewById(R.id.bg_color_list)).getChildAt(2).performClick();
        // One tap sets the result with no confirm step. Extras the choice doesn't replace are
        // copied from the incoming intent.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("COLOR", result.getStringExtra("Profile"));
        assertEquals("F44336", result.getStringExtra("Color"));
        assertEquals("3:4-0:0", result.getStringExtra("Ratio"));
        assertEquals("old_bg:0.0:0.0:1.0:1.0", result.getStringExtra("BackgroundName"));
        assertEquals("", result.getStringExtra("Gradient"));
        assertEquals("", result.getStringExtra("Image_Path"));

        // A new activity is needed because the first one has already set its result for the colour
        // choice.
        activity = Robolectric.buildActivity(BackgroundGalleryActivity.class, fromEditor()).setup().get();
        activity.findViewById(R.id.bg_tab_gradient).performClick();
        ((ViewGroup) activity.findViewById(R.id.bg_gradient_list)).getChildAt(0).performClick();
        result = shadowOf(activity).getResultIntent();
        assertEquals("GRADIENT", result.getStringExtra("Profile"));
        // The gradient is returned as JSON with an orientation name and two colours stored as ARGB
        // ints. Literals such as 0xFFF44336 are negative Java ints, which matches what getInt
        // reads back.
        JSONObject gradient = new JSONObject(result.getStringExtra("Gradient"));
        assertEquals("TOP_BOTTOM", gradient.getString("Orientation"));
        assertEquals(0xFFF44336, gradient.getInt("Color1"));
        assertEquals(0xFFFFEB3B, gradient.getInt("Color2"));
    }

    @Test
    public void serverImage_isDownloadedCroppedAtPageRatioAndReturned() throws Exception {
        BackgroundGalleryActivity activity = Robolectric.buildActivity(BackgroundGalleryActivity.class, fromEditor()).setup().get();
        RecyclerView grid = activity.findViewById(R.id.bg_image_list);
        // The image grid is filled asynchronously from the server. The test gets up to 50 rounds
        // of 50 ms of looper time to show its first row.
        for (int i = 0; i < 50 && grid.getChildCount() == 0; i++) idle();
        grid.getChildAt(0).findViewById(R.id.ivImage).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult crop = null;
        // The download runs on another thread, so each round both advances the looper and sleeps
        // real time. 200 rounds give the crop screen at least 4 s to be started.
        for (int i = 0; i < 200 && crop == null; i++) {
            idle();
            Thread.sleep(20);
            crop = shadow.getNextStartedActivityForResult();
        }
        assertNotNull("crop screen not opened", crop);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        String saved = crop.intent.getStringExtra("Image_Path");
        // The image is saved under its server file name and must be non-empty. The path serves as
        // the failure message.
        assertTrue(saved, saved.endsWith("bg_birthday_1.jpg") && new File(saved).length() > 0);
        assertEquals("3:4-0:0", crop.intent.getStringExtra("Ratio"));
        // A server image is flagged false. The default of true makes a missing extra fail this
        // check.
        assertFalse(crop.intent.getBooleanExtra("UserImageIs", true));

        // Runs the real crop screen with the gallery's intent and accepts its default box.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.done).performClick();
        Intent cropResult = shadowOf(cropActivity).getResultIntent();
        // The crop screen appends ":" and the four crop fractions to the saved path.
        assertTrue(cropResult.getStringExtra("imagePath").startsWith(saved + ":"));

        // Hands the crop result back to the gallery as if the crop screen had finished.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropResult);
        Intent result = shadow.getResultIntent();
        assertEquals("INSIDE_IMAGE", result.getStringExtra("Profile"));
        assertEquals(cropResult.getStringExtra("imagePath"), result.getStringExtra("BackgroundName"));
        // Only BackgroundName is replaced; the editor's colour is still returned.
        assertEquals("FFFFFF", result.getStringExtra("Color"));
    }

    @Test
    public void serverImage_thatTheServerLacksLeavesTheRowReadyToRetry() throws Exception {
        BackgroundGalleryActivity activity = Robolectric.buildActivity(BackgroundGalleryActivity.class, fromEditor()).setup().get();
        RecyclerView grid = activity.findViewById(R.id.bg_image_list);
        for (int i = 0; i < 50 && grid.getChildCount() == 0; i++) idle();
        ((BackgroundAdapter) grid.getAdapter()).items.set(0, "pre_bg_gone");
        grid.getAdapter().notifyItemChanged(0);
        idle();
        View row = grid.getChildAt(0);
        row.findViewById(R.id.ivImage).performClick();
        // Polls until the failure toast appears, for up to 200 rounds.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        // After the failure the progress bar is hidden and the download icon is shown again, so
        // the same row can be tapped again.
        assertEquals(View.GONE, row.findViewById(R.id.pBarDownload).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivDownload).getVisibility());
    }

    @Test
    public void ownPhoto_isCroppedAsUserImage() throws Exception {
        BackgroundGalleryActivity activity = Robolectric.buildActivity(BackgroundGalleryActivity.class, fromEditor()).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.bg_tab_gallery).performClick();
        // The gallery tab launches a picker for a result instead of showing a list.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = photo("bg_own.jpg", 300, 200);
        // A file Uri answer is passed to the crop screen as its plain path.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(photo.getPath(), crop.intent.getStringExtra("Image_Path"));
        assertTrue(crop.intent.getBooleanExtra("UserImageIs", false));
        // The crop result is faked here, because CropActivity is covered by the next test.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", photo.getPath() + ":0.0:0.0:1.0:1.0").putExtra("userImageIs", true));
        Intent result = shadow.getResultIntent();
        assertEquals("USER_IMAGE", result.getStringExtra("Profile"));
        // USER_IMAGE carries the crop in Image_Path and keeps the editor's BackgroundName.
        assertEquals(photo.getPath() + ":0.0:0.0:1.0:1.0", result.getStringExtra("Image_Path"));
        assertEquals("old_bg:0.0:0.0:1.0:1.0", result.getStringExtra("BackgroundName"));
    }

    @Test
    public void crop_keepsTheRatioAndClosesWithoutOne() throws Exception {
        File photo = photo("crop.jpg", 200, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("Image_Path", photo.getPath()).putExtra("Ratio", "4:3-0:0").putExtra("UserImageIs", true);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        crop.findViewById(R.id.done).performClick();
        Intent result = shadowOf(crop).getResultIntent();
        assertTrue(result.getBooleanExtra("userImageIs", false));
        // The cache path holds no ':', so parts are path, left, top, width and height in that
        // order.
        String[] parts = result.getStringExtra("imagePath").split(":");
        assertEquals(photo.getPath(), parts[0]);
        float w = Float.parseFloat(parts[3]), h = Float.parseFloat(parts[4]);
        // The picture is twice as wide as high, so a 4:3 box is (4/3)/2 of its width at full height.
        assertEquals(1f, h, 1e-3);
        // Worked numbers: the full height of 100 px at 4:3 gives a box 133.3 px wide. Of the 200
        // px width, that is 0.667.
        assertEquals(2f / 3f, w, 1e-2);
        // The box is centred horizontally: (1 - 0.667) / 2 ≈ 0.167.
        assertEquals((1f - w) / 2f, Float.parseFloat(parts[1]), 1e-2);

        // Without a Ratio extra the crop screen finishes during setup and sets no result intent.
        intent.removeExtra("Ratio");
        crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getResultIntent());
    }

    @Test
    public void ratio_returnsRatioOrPixelSize() {
        RatioActivity ratio = Robolectric.buildActivity(RatioActivity.class).setup().get();
        // size_btn01 gives only the ratio half, with the pixel size left at zeros.
        ratio.findViewById(R.id.size_btn01).performClick();
        assertEquals("1:1-0:0", shadowOf(ratio).getResultIntent().getStringExtra("Ratio"));
        // A new activity for each button, so the result read comes from one click only.
        ratio = Robolectric.buildActivity(RatioActivity.class).setup().get();
        ratio.findViewById(R.id.size_btn3).performClick();
        // size_btn3 gives a pixel size, with the ratio half left at zeros.
        assertEquals("0:0-1080:1920", shadowOf(ratio).getResultIntent().getStringExtra("Ratio"));
    }

    private static void idle() {
        // Advances the paused main looper's clock by 50 ms and runs the tasks that come due, with
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static File photo(String name, int w, int h) throws Exception {
        // Writes a solid-colour JPEG of the given size into the app's cache directory; only its
        // size matters to the tests.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
