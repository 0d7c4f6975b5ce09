/*
 * Exercises the sticker, GIF and photo-frame galleries and MaskingActivity, each launched as the
 * editor launches it. It checks their result extras, the gallery-to-crop-to-masking chains, the
 * resend after a purchase result, and masking's refusals. firstStrip and grid poll the looper in
 * 100 ms steps until the fragment lists are laid out. clickShape and pickShape open masking's
 * shape list and add one shape. Picker, crop and masking answers are mostly fed back with
 * receiveResult rather than by running those screens.
 */
package com.fennotro.stickergallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.fennotro.iaplibrary.activity.PurchasePremiumActivity;
import com.fennotro.stickergallery.activity.GifStickerActivity;
import com.fennotro.stickergallery.activity.StickerGalleryActivity;
import com.fennotro.stickergallery.activity.UserImageGalleryActivity;
import com.fennotro.stickergallery.masking.MaskingActivity;
import com.fennotro.stickergallery.masking.sticker.StickerView;
import com.zalvato.invitation.AppRunner;
import com.zalvato.invitation.share.FakeMediaStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.sticker2.ImageUtils;
import app.sticker2.StickerCatalog;
import app.sticker2.TemplateCategory;

/** The sticker, GIF and photo-frame galleries and the masking screens, started as the editor starts them. */
@RunWith(AppRunner.class)
public class StickerGalleriesTest {

    static void idle() {
        // Advances the main looper's clock by 100 ms and runs what comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The first row of the category list, once laid out. */
    static RecyclerView firstStrip(Activity activity, int container) {
        // Gives at most 50 rounds, 5 s of looper time, before failing.
        for (int i = 0; i < 50; i++) {
            idle();
            // The container holds a fragment whose recyclerView is the category list. Each
            // category row carries a horizontal strip, rvColorifyCat.
            RecyclerView list = activity.findViewById(container).findViewById(R.id.recyclerView);
            if (list != null && list.getChildCount() > 0) {
                RecyclerView strip = list.getChildAt(0).findViewById(R.id.rvColorifyCat);
                // A row can be laid out before its strip has items, so both must be non-empty.
                if (strip.getChildCount() > 0) return strip;
            }
        }
        throw new AssertionError("category list not shown");
    }

    static RecyclerView grid(Activity activity, int container) {
        for (int i = 0; i < 50; i++) {
            idle();
            RecyclerView list = activity.findViewById(container).findViewById(R.id.recyclerView);
            // More than 5 children are needed because the tests tap child 5, the sixth item.
            if (list != null && list.getChildCount() > 5) return list;
        }
        throw new AssertionError("grid not shown");
    }

    @Test
    public void stickerGallery_returnsStickerFromRowAndFromViewAllGrid() {
        StickerGalleryActivity activity = Robolectric.buildActivity(StickerGalleryActivity.class).setup().get();
        // Tapping the first strip item finishes the gallery at once with its result.
        firstStrip(activity, R.id.content_main).getChildAt(0).findViewById(R.id.cont).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("arrow1", shadowOf(activity).getResultIntent().getStringExtra("stickerName"));
        assertEquals("Local", shadowOf(activity).getResultIntent().getStringExtra("stickerType"));

        activity = Robolectric.buildActivity(StickerGalleryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_main).findViewById(R.id.recyclerView);
        // Called only to wait for layout; list is the same view fetched above.
        firstStrip(activity, R.id.content_main);
        // View all shows that category's grid in content_main_List.
        list.getChildAt(0).findViewById(R.id.tvViewAll).performClick();
        RecyclerView grid = grid(activity, R.id.content_main_List);
        // The gallery button is hidden while the grid is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_Gallery).getVisibility());
        grid.getChildAt(5).findViewById(R.id.ivImage).performClick();
        assertEquals("arrow6", shadowOf(activity).getResultIntent().getStringExtra("stickerName"));
        // The sixth grid item reports Server, while the first strip item reported Local.
        assertEquals("Server", shadowOf(activity).getResultIntent().getStringExtra("stickerType"));
        ArrayList<?> categories = StickerCatalog.getInstance().getCategories(activity);
        // Pins the catalog's category order at indexes 15 and 17.
        assertEquals("Fast Food", ((TemplateCategory) categories.get(15)).name);
        assertEquals("Love", ((TemplateCategory) categories.get(17)).name);
    }

    @Test
    public void purchaseResult_resendsWhatWasTapped() {
        StickerGalleryActivity stickers = Robolectric.buildActivity(StickerGalleryActivity.class).setup().get();
        firstStrip(stickers, R.id.content_main).getChildAt(0).findViewById(R.id.cont).performClick();
        // Delivers the purchase result directly, with the request code masking uses for
        // PurchasePremiumActivity. No data is needed for the gallery to resend the last tap.
        shadowOf(stickers).callOnActivityResult(1923, Activity.RESULT_OK, null);
        assertEquals("arrow1", shadowOf(stickers).getResultIntent().getStringExtra("stickerName"));
        // The resent result reports Server for the same item that the first test saw returned as
        // Local.
        assertEquals("Server", shadowOf(stickers).getResultIntent().getStringExtra("stickerType"));

        UserImageGalleryActivity frames = Robolectric.buildActivity(UserImageGalleryActivity.class).setup().get();
        RecyclerView list = frames.findViewById(R.id.content_main).findViewById(R.id.recyclerView);
        // The first frame tap starts masking with baby_1. The second category's sixth grid item
        // then selects birthday_6.
        firstStrip(frames, R.id.content_main).getChildAt(0).findViewById(R.id.cont).performClick();
        list.getChildAt(1).findViewById(R.id.tvViewAll).performClick();
        grid(frames, R.id.content_main_List).getChildAt(5).findViewById(R.id.ivImage).performClick();
        shadowOf(frames).callOnActivityResult(1923, Activity.RESULT_OK, null);
        // Two masking launches are recorded: birthday_6 from the resend after the purchase, and
        // baby_1 from the first tap. The asserts read them in that order.
        assertEquals("birthday_6", shadowOf(frames).getNextStartedActivityForResult().intent.getStringExtra("stickerName"));
        assertEquals("baby_1", shadowOf(frames).getNextStartedActivityForResult().intent.getStringExtra("stickerName"));
    }

    @Test
    public void galleries_showTheirListsAgainWhenTheViewsAreRecreated() {
        for (Class<? extends FragmentActivity> type : Arrays.asList(StickerGalleryActivity.class, GifStickerActivity.class, UserImageGalleryActivity.class)) {
            FragmentActivity gallery = Robolectric.buildActivity(type).setup().get();
            RecyclerView list = gallery.findViewById(R.id.content_main).findViewById(R.id.recyclerView);
            firstStrip(gallery, R.id.content_main);
            // Opening View all adds the grid fragment, so each gallery's recreation is checked for
            // both of its lists.
            list.getChildAt(0).findViewById(R.id.tvViewAll).performClick();
            idle();
            FragmentManager fragments = gallery.getSupportFragmentManager();
            for (Fragment fragment : fragments.getFragments()) {
                // Fragments without a view have nothing to recreate.
                if (fragment.getView() == null) continue;
                // Detaching and then attaching destroys and rebuilds the fragment's view.
                // commitNow applies each step at once, so requireView returns the new view.
                fragments.beginTransaction().detach(fragment).commitNow();
                fragments.beginTransaction().attach(fragment).commitNow();
                // The rebuilt list must have its adapter set again; the type name shows which
                // gallery failed.
                assertNotNull(type.getName(), ((RecyclerView) fragment.requireView().findViewById(R.id.recyclerView)).getAdapter());
            }
        }
    }

    @Test
    public void stickerGallery_ownPhotoGoesThroughSquareCrop() throws Exception {
        StickerGalleryActivity activity = Robolectric.buildActivity(StickerGalleryActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_Gallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = photo("own.jpg", 200, 100);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The crop screen is requested with request code 1911 and a square ratio.
        assertEquals(1911, crop.requestCode);
        assertEquals(photo.getPath(), crop.intent.getStringExtra("Image_Path"));
        assertEquals("1:1-0:0", crop.intent.getStringExtra("Ratio"));
        assertTrue(crop.intent.getBooleanExtra("UserImageIs", false));
        // Worked numbers for the faked crop: in a 200×100 photo, a full-height square is 100 px,
        // or 0.5 of the width. Centred, its left edge is 0.25.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", photo.getPath() + ":0.25:0.0:0.5:1.0"));
        // The gallery returns the crop string itself as stickerName.
        assertEquals(photo.getPath() + ":0.25:0.0:0.5:1.0", shadow.getResultIntent().getStringExtra("stickerName"));
        assertEquals("Local", shadow.getResultIntent().getStringExtra("stickerType"));

        // a picker answer without a file-path column: the crop screen gets a copy of the photo
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, photo.getPath());
        // The insert returns the content Uri that the picker answers with below.
        Uri content = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        activity.findViewById(R.id.btn_Gallery).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(content));
        crop = shadow.getNextStartedActivityForResult();
        File copy = new File(crop.intent.getStringExtra("Image_Path"));
        // The crop screen gets a separate file whose length equals the photo's.
        assertEquals(photo.length(), copy.length());

        // no room for a copy (its folder can't be made): the pick is refused with the error toast
        assertTrue(copy.delete() && copy.getParentFile().delete() && copy.getParentFile().createNewFile());
        activity.findViewById(R.id.btn_Gallery).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(content));
        assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gifGallery_returnsSpriteSheetDetails() throws Exception {
        GifStickerActivity activity = Robolectric.buildActivity(GifStickerActivity.class).setup().get();
        // The GIF gallery has no own-photo button.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_Gallery).getVisibility());
        firstStrip(activity, R.id.content_main).getChildAt(0).findViewById(R.id.cont).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("bird_1", result.getStringExtra("stickerName"));
        // The GIF gallery reports the source as stickerLocation rather than stickerType.
        assertEquals("Local", result.getStringExtra("stickerLocation"));
        JSONObject details = new JSONObject(result.getStringExtra("gifDetails"));
        // The sprite sheet holds 11 frames in 4 columns × 3 rows, so one of its 12 cells is empty.
        assertEquals(11, details.getInt("GIF_COUNT"));
        assertEquals(4, details.getInt("GIF_COLUMN"));
        assertEquals(3, details.getInt("GIF_ROW"));
        assertEquals(0.1, details.getDouble("ADD_FRAME_DURATION"), 1e-6);
    }

    @Test
    public void userImageGallery_frameThroughMaskingBackToEditor() throws Exception {
        UserImageGalleryActivity gallery = Robolectric.buildActivity(UserImageGalleryActivity.class).setup().get();
        firstStrip(gallery, R.id.content_main).getChildAt(0).findViewById(R.id.cont).performClick();
        // A frame tap doesn't return a result; it opens masking for a result.
        ShadowActivity.IntentForResult masking = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MaskingActivity.class.getName(), masking.intent.getComponent().getClassName());
        assertEquals(1912, masking.requestCode);
        assertEquals("baby_1", masking.intent.getStringExtra("stickerName"));
        assertEquals("Local", masking.intent.getStringExtra("stickerType"));

        MaskingActivity mask = Robolectric.buildActivity(MaskingActivity.class, masking.intent).setup().get();
        // Lets masking finish its layout before the shape list is used.
        idle();
        // Position 2 in the shape list yields mask_3 in the details below.
        pickShape(mask, 2);
        mask.findViewById(R.id.done).performClick();
        assertTrue(mask.isFinishing());
        Intent maskResult = shadowOf(mask).getResultIntent();
        // Masking returns the frame name as imagePath and the chosen shape in the userImageDetails
        // JSON.
        assertEquals("baby_1", maskResult.getStringExtra("imagePath"));
        assertEquals("Local", maskResult.getStringExtra("stickerType"));
        JSONObject details = new JSONObject(maskResult.getStringExtra("userImageDetails"));
        assertEquals("mask_3", details.getString("StickerName"));
        // The details record the shape's placed size, so w must be positive.
        assertTrue(details.getInt("w") > 0);

        // The gallery forwards masking's answer unchanged, except that stickerType becomes
        // stickerLocation.
        shadowOf(gallery).receiveResult(masking.intent, Activity.RESULT_OK, maskResult);
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals("baby_1", result.getStringExtra("stickerName"));
        assertEquals("Local", result.getStringExtra("stickerLocation"));
        assertEquals(maskResult.getStringExtra("userImageDetails"), result.getStringExtra("userImageDetails"));
    }

    @Test
    public void userImageGallery_ownPhotoIsCroppedThenMasked() throws Exception {
        UserImageGalleryActivity gallery = Robolectric.buildActivity(UserImageGalleryActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(gallery);
        gallery.findViewById(R.id.btn_Gallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = photo("frame_own.jpg", 200, 100);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("1:1-0:0", crop.intent.getStringExtra("Ratio"));
        // The faked crop string is the centred square of the 200×100 photo; masking receives that
        // string as its stickerName.
        String cropped = photo.getPath() + ":0.25:0.0:0.5:1.0";
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", cropped).putExtra("userImageIs", true));
        ShadowActivity.IntentForResult masking = shadow.getNextStartedActivityForResult();
        assertEquals(cropped, masking.intent.getStringExtra("stickerName"));

        MaskingActivity mask = Robolectric.buildActivity(MaskingActivity.class, masking.intent).setup().get();
        idle();
        // Masking accepts a cropped-photo name and stays open.
        assertFalse(mask.isFinishing());
        pickShape(mask, 0);
        mask.findViewById(R.id.done).performClick();
        assertEquals(cropped, shadowOf(mask).getResultIntent().getStringExtra("imagePath"));
    }

    @Test
    public void masking_refusesNoShapeAndShapeOffThePicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaskingActivity.class)
                .putExtra("stickerName", "wedding_2").putExtra("stickerType", "Local");
        MaskingActivity mask = Robolectric.buildActivity(MaskingActivity.class, intent).setup().get();
        idle();
        // Done with no shape added keeps masking open and shows the add_shape toast.
        mask.findViewById(R.id.done).performClick();
        assertFalse(mask.isFinishing());
        assertEquals(mask.getString(R.string.add_shape), ShadowToast.getTextOfLatestToast());

        pickShape(mask, 0);
        StickerView view = mask.findViewById(R.id.sticker_view);
        // A drag from the view's centre 2000 px right and down moves the shape well off the
        // picture.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 2000, y + 2000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 2000, y + 2000, 0));
        mask.findViewById(R.id.done).performClick();
        assertFalse(mask.isFinishing());
        // Done then refuses the off-picture shape with the not_valid_area toast.
        assertEquals(mask.getString(R.string.not_valid_area), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void masking_shapePastTheFreeOnesAsksForPurchaseAndStaysLocked() {
        // This test requires the app to be non-premium, so that the locked shape asks for a
        // purchase.
        assertFalse(ImageUtils.isPremium(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaskingActivity.class)
                .putExtra("stickerName", "birthday_1").putExtra("stickerType", "Local");
        MaskingActivity mask = Robolectric.buildActivity(MaskingActivity.class, intent).setup().get();
        idle();
        // Position 6 starts PurchasePremiumActivity instead of adding the shape.
        clickShape(mask, 6);
        ShadowActivity.IntentForResult purchase = shadowOf(mask).getNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(1923, purchase.requestCode);
        assertEquals("NoDialog", purchase.intent.getStringExtra("fromActivity"));
        shadowOf(mask).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        StickerView view = mask.findViewById(R.id.sticker_view);
        // A cancelled purchase leaves the sticker view empty.
        assertEquals(0, view.getStickerCount());

        clickShape(mask, 5);
        // Position 5 is added at once, so the lock starts at position 6.
        assertEquals(1, view.getStickerCount());
    }

    private static void clickShape(MaskingActivity mask, int position) {
        // lay_shapes opens the shape list inside masking.
        mask.findViewById(R.id.lay_shapes).performClick();
        RecyclerView shapes = mask.findViewById(R.id.recyclerView);
        // Waits until the list holds at least position + 1 rows.
        for (int i = 0; i < 50 && shapes.getChildCount() <= position; i++) idle();
        shapes.getChildAt(position).findViewById(R.id.ivImage).performClick();
        idle();
    }

    private static void pickShape(MaskingActivity mask, int position) {
        clickShape(mask, position);
        // Picking a shape closes the shape panel and leaves exactly one shape on the view.
        assertEquals(View.GONE, mask.findViewById(R.id.lay_stickerView).getVisibility());
        assertEquals(1, ((StickerView) mask.findViewById(R.id.sticker_view)).getStickerCount());
    }

    static File photo(String name, int w, int h) throws Exception {
        // Writes a solid-colour JPEG of the given size into the cache directory; only its size
        // matters to the crop checks.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
