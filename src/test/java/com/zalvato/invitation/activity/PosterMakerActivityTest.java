/*
 * Drives the poster editor end to end under Robolectric with native graphics. Each test stores a
 * template of coloured pages in InvitationDatabase, opens PosterMakerActivity on it, taps, drags
 * and clicks its controls, and feeds other screens' results back as Activity results. The helpers
 * rely on order: open waits until the loading dialog is gone, click, tap and touch idle the main
 * looper after each input, and waitFor polls for work that finishes later. Taps and drags aim at
 * each sticker's centre, read from the sticker itself, so they hit whatever the page size.
 */
package com.zalvato.invitation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.fennotro.background_gallery.activity.BackgroundGalleryActivity;
import com.fennotro.drawablestickerview_module.utils.StartPointSeekBar;
import com.fennotro.music.activity.SelectMusicActivity;
import com.fennotro.stickergallery.activity.GifStickerActivity;
import com.fennotro.stickergallery.activity.StickerGalleryActivity;
import com.fennotro.stickergallery.activity.UserImageGalleryActivity;
import com.fennotro.stickergallery.masking.MaskingActivityNew;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.woxthebox.draglistview.DragListView;
import com.xiaopo.flying.sticker.StickerView;
import com.zalvato.invitation.AppRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import app.db.InvitationDatabase;
import app.displaycard.EditorController;
import app.util.FileUtils;
import app.util.MediaUtils;
import font.TextFontList;
import model.ImageElement;
import model.LayoutTemplate;
import model.StickerData;
import model.TemplateInfo;
import sticker.ImageSticker;
import sticker.LayerSticker;
import sticker.Sticker;
import sticker.TextSticker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The poster editor opened as RendererActivity ("TEMP") and the drafts list ("MY_DESIGN") open it,
 * driven through its controls.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterMakerActivityTest {

    /**
     * The same database the editor reads, so templates stored here are the ones open loads by id.
     */
    private final InvitationDatabase db = InvitationDatabase.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void newTextIsAddedAndStyledFromThePanel() throws Exception {
        // storeTemplate returns the new row id, which open passes as the TemplateId extra.
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        StickerView page = stickerView(activity, 0);

        click(activity, R.id.mNewText);
        activity.mEditText.setText("Save the date");
        click(activity, R.id.mDone);
        assertEquals(1, page.getStickerCount());
        TextSticker text = (TextSticker) page.getSticker(0);
        assertEquals("Save the date", text.getText());
        // A new text starts with font index 3 of TextFontList.fonts; the panel click below expects
        // index 1 instead.
        assertEquals(TextFontList.fonts.get(3), text.getFontPath());

        // Tapping selects the sticker, which brings up the bottom panel with the text tools.
        tap(page, text);
        assertEquals(View.VISIBLE, activity.mBottom.getVisibility());
        assertEquals(View.VISIBLE, activity.mTextEditLayout.getVisibility());

        click(activity, R.id.tab_font);
        RecyclerView fonts = activity.findViewById(R.id.rv_font);
        // Child 1 is the second laid-out row of the font list, which maps to fonts index 1.
        fonts.getChildAt(1).performClick();
        idle();
        assertEquals(TextFontList.fonts.get(1), text.getFontPath());

        // opacity half way, then a colour change: what is drawn keeps the sticker's opacity
        touch(activity.mTextEditLayout.findViewById(R.id.sb_text_opacity), 500);
        // Half of 255 is 127.5, and the sticker stores 127.
        assertEquals(127, text.getAlpha());
        click(activity, R.id.tab_color_);
        click(activity, R.id.cancel1);
        assertEquals(Color.WHITE, text.getTextColor());
        // maxAlpha over a transparent canvas gives the most opaque pixel drawn, so 127 shows the
        // colour change did not reset opacity.
        assertEquals(127, maxAlpha(drawn(text)));
        // a background colour from the palette shows: its opacity is raised from 0
        assertEquals(0, text.getBackgroundAlpha());
        click(activity, R.id.tab_bg_color_);
        // x = 10 of the 1000 px touch width hits the palette's first cells.
        touch(activity.mTextEditLayout.findViewById(R.id.textBgColorPicker), 10);
        assertEquals(255, text.getBackgroundAlpha());
        click(activity, R.id.iv_bold);
        // toConfig serialises the sticker, and bold is stored as font style "1".
        assertEquals("1", text.toConfig().getFontStyle());

        // a shadow colour for the text tapped next moves the slider with the shadow it raises
        View shadow = activity.mTextEditLayout.findViewById(R.id.sb_text_shadow);
        touch(shadow, 500);
        addText(activity, "Second");
        TextSticker second = (TextSticker) page.getSticker(1);
        tap(page, second);
        touch(activity.mTextEditLayout.findViewById(R.id.textShadowColorPicker), 10);
        // StartPointSeekBar keeps its position in the private field value, read by reflection and
        // compared as a double with the radius the colour pick gave the second text.
        Field value = StartPointSeekBar.class.getDeclaredField("value");
        value.setAccessible(true);
        assertEquals((double) second.getShadowRadius(), value.get(shadow));
    }

    @Test
    public void stickerFromTheGalleryIsAddedToThePage() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        click(activity, R.id.mAddLogos);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // receiveResult delivers the Intent to onActivityResult with the request code of the
        // gallery start, as if the user had picked.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putExtra("stickerName", "texture_2").putExtra("stickerType", "Local"));
        idle();

        StickerView page = stickerView(activity, 0);
        assertEquals(1, page.getStickerCount());
        ImageSticker sticker = (ImageSticker) page.getSticker(0);
        assertEquals("texture_2", sticker.getResourceName());
        // A gallery image of type Local is recorded with source type STICKER.
        assertEquals("STICKER", sticker.getSourceType());
        // the drawable's size, centred on the page
        assertEquals(64f, sticker.getWidth(), 0.5f);

        tap(page, sticker);
        assertEquals(View.VISIBLE, activity.mDrawableEditLayout.getVisibility());
        assertEquals(View.GONE, activity.mTextEditLayout.getVisibility());

        // a downloaded sticker whose file does not decode shows the error image
        assertTrue(new File(FileUtils.getSaveDir(activity), "star_8.png").createNewFile());
        click(activity, R.id.mAddLogos);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("stickerName", "star_8").putExtra("stickerType", "Server"));
        idle();
        // A non-null bitmap shows the sticker is still drawn, with the error image rather than
        // nothing.
        assertNotNull(((ImageSticker) page.getSticker(1)).getBitmap());
    }

    @Test
    public void layersAreReorderedAndDeletedFromTheSidePanel() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        addText(activity, "A");
        addText(activity, "B");
        addText(activity, "C");
        StickerView page = stickerView(activity, 0);

        click(activity, R.id.btn_layControls);
        assertEquals(View.VISIBLE, activity.sidePanel.getVisibility());
        DragListView list = activity.findViewById(R.id.layer_list);
        // One row per text sticker added above.
        assertEquals(3, list.getAdapter().getItemCount());

        // the row of "A" dragged onto the row of "C": A is drawn last
        list.getAdapter().changeItemPosition(0, 2);
        // The adapter is moved first and the listener called after, the order the list follows
        // when a real drag ends; the listener then reorders the page.
        dragListener(list).onItemDragEnded(0, 2);
        idle();
        // Moving row 0 to row 2 turns A B C into B C A.
        assertEquals("B C A", texts(page));

        // delete the first row ("B"), then the row now first ("C"): each hides its own sticker
        rowButton(list, 0, R.id.img_delete).performClick();
        idle();
        rowButton(list, 0, R.id.img_delete).performClick();
        idle();
        // getStickerListWithoutShape leaves out the deleted stickers, so only A remains.
        assertEquals(1, page.getStickerListWithoutShape().size());
        assertEquals("A", ((TextSticker) page.getStickerListWithoutShape().get(0)).getText());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void undoAndRedoAMove() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        addText(activity, "Move me");
        StickerView page = stickerView(activity, 0);
        Sticker text = page.getSticker(0);
        float startX = text.getX();

        drag(page, text, 40, 0);
        // The drag is checked within 1 px of the 40 px asked for.
        assertEquals(startX + 40, text.getX(), 1f);

        // Undo returns the sticker to its start, so the whole drag with both move events is a
        // single undo step.
        click(activity, R.id.btn_Undo);
        assertEquals(startX, text.getX(), 1f);
        click(activity, R.id.btn_Redo);
        assertEquals(startX + 40, text.getX(), 1f);
    }

    @Test
    public void draftIsSavedAndReopenedWithItsStickersInOrder() throws Exception {
        // Two pages, so the saved page count and the empty second page can both be checked.
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF", "FFFFFF"));
        StickerView page = stickerView(activity, 0);
        addText(activity, "First");
        // First moves up and Second down, so the three texts do not overlap and later taps hit
        // only the one aimed at.
        drag(page, page.getSticker(0), 0, -120);
        addText(activity, "Second");
        drag(page, page.getSticker(1), 0, 120);
        addText(activity, "Third");
        // touching a sticker brings it to the front
        tap(page, page.getSticker(0));
        // Stickers are listed back to front: First was added first and, once tapped, is drawn
        // last.
        assertEquals("Second Third First", texts(page));
        // the touched text gets texture cell 3 from the panel
        click(activity, R.id.tab_color_);
        ((RecyclerView) activity.findViewById(R.id.rvTextures)).getChildAt(2).performClick();
        idle();

        clickInSaveDialog(activity, R.id.draft);
        // The draft row may appear after the click returns, so the category is polled until it
        // does.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !db.getTemplatesByCategory("My Design").isEmpty();
            }
        });
        TemplateInfo draft = (TemplateInfo) db.getTemplatesByCategory("My Design").get(0);
        assertEquals(2, draft.getPageSize());

        // MY_DESIGN with the stored id makes the editor rebuild the pages from the database.
        PosterMakerActivity reopened = open("MY_DESIGN", draft.getId());
        assertEquals(2, reopened.pages.size());
        assertEquals("Second Third First", texts(stickerView(reopened, 0)));
        // Index 2 is the front-most sticker, First, after the reorder.
        TextSticker first = (TextSticker) stickerView(reopened, 0).getStickerListWithoutShape().get(2);
        assertEquals("texture_3", first.toConfig().getTextureName());
        Field paint = TextSticker.class.getDeclaredField("textPaint");
        paint.setAccessible(true);
        // textPaint is private; a non-null shader shows the reloaded texture is applied, not just
        // its name kept.
        assertNotNull(((Paint) paint.get(first)).getShader());
        assertEquals("", texts(stickerView(reopened, 1)));
    }

    @Test
    public void picturesAndPdfAreExportedToTheShareScreen() throws Exception {
        final PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF", "FFFFFF"));
        addText(activity, "Cover");

        clickInSaveDialog(activity, R.id.save_picture);
        // awaitStarted waits until the export has started the next Activity, so the pictures are
        // on disk when it returns.
        Intent share = awaitStarted(activity);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("IMAGE", share.getStringExtra("saveType"));
        String[] pictures = share.getStringArrayExtra("PathList");
        // One JPEG per page, each one non-empty.
        assertEquals(2, pictures.length);
        for (String picture : pictures) {
            assertTrue(picture, picture.endsWith(".jpg") && new File(picture).length() > 0);
        }

        clickInSaveDialog(activity, R.id.save_pdf);
        share = awaitStarted(activity);
        assertEquals("PDF", share.getStringExtra("saveType"));
        // For a PDF the file's path comes in the frameLayout extra, not PathList.
        File pdf = new File(share.getStringExtra("frameLayout"));
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(pdf)) {
            // Every PDF file begins with the five bytes %PDF-; read returns fewer only for a
            // shorter file.
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, "US-ASCII"));
        // PDDocument.load parses the whole file, and try-with-resources closes it; the page count
        // matches the template's two pages.
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
        }
    }

    @Test
    public void colourPickedFromTheCurrentPageColoursTheText() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF", "C62828"));
        // lay_pageSelection has a child per page; clicking child 1 makes the C62828 page current,
        // so the new text lands on it.
        activity.lay_pageSelection.getChildAt(1).performClick();
        idle();
        addText(activity, "Red");
        StickerView page = stickerView(activity, 1);
        TextSticker text = (TextSticker) page.getSticker(0);
        tap(page, text);

        click(activity, R.id.tab_color_);
        click(activity, R.id.colorPicker_text_image);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Text_Color", request.intent.getStringExtra("changedValue"));
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, request.intent).setup().get();
        View image = picker.findViewById(R.id.img_draw);
        long now = SystemClock.uptimeMillis();
        // Down and up at (4, 4) pick a pixel near the image's corner, which the test expects to
        // hold the current page's colour.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 4, 4, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 4, 4, 0));
        picker.findViewById(R.id.img_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker's own result Intent is handed back to the editor as if the picker had
        // returned.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        assertEquals(Color.parseColor("#C62828"), text.getTextColor());

        // the same colour picked for the text's background shows: its opacity is raised from 0
        click(activity, R.id.colorPicker_text_bg_image);
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Text_Bg_Color", request.intent.getStringExtra("changedValue"));
        // putExtra changes the same result Intent, so the editor gets the picked colour again, now
        // for the background.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent().putExtra("changedValue", "Text_Bg_Color"));
        idle();
        assertEquals(255, text.getBackgroundAlpha());
    }

    @Test
    public void ownPhotoFromTheStickerGalleryShowsItsCroppedPart() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        click(activity, R.id.mAddLogos);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // as StickerGalleryActivity returns an own photo after the square crop
        String cropped = photo("logo.jpg", 200, 100, Color.BLUE).getPath() + ":0.25:0.0:0.5:1.0";
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("stickerName", cropped).putExtra("stickerType", "Local"));
        idle();

        ImageSticker sticker = (ImageSticker) stickerView(activity, 0).getSticker(0);
        assertEquals("STICKER", sticker.getSourceType());
        // Square in sticker size and in bitmap; the photo is one colour, so any pixel such as (5,
        // 5) is blue.
        assertEquals(sticker.getWidth(), sticker.getHeight(), 0.5f);
        assertTrue(sticker.getWidth() > 0);
        assertEquals(sticker.getBitmap().getWidth(), sticker.getBitmap().getHeight());
        assertTrue(Color.blue(sticker.getBitmap().getPixel(5, 5)) > 200);
    }

    @Test
    public void gifStickerFromTheGalleryShowsItsFirstFrame() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        click(activity, R.id.mAddGif);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GifStickerActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // as GifStickerActivity.sendGifResult builds it for bird_1, a 96x72 sheet
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("stickerName", "bird_1")
                .putExtra("stickerLocation", "Local").putExtra("gifDetails", "{\"GIF_COUNT\":11,\"GIF_COLUMN\":4,\"GIF_ROW\":3,\"ADD_FRAME_DURATION\":0.1}"));
        idle();

        ImageSticker sticker = (ImageSticker) stickerView(activity, 0).getSticker(0);
        assertEquals("GIF", sticker.getSourceType());
        // one frame of 4 columns and 3 rows
        assertEquals(24f, sticker.getWidth(), 0.5f);
        assertEquals(24, sticker.getBitmap().getWidth());

        // a downloaded sheet that does not decode shows the error image
        File sheet = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "Data/bird_2.png");
        // The non-short-circuit | runs both calls, so the file is created even when the directory
        // already existed; the assertion fails only if neither created anything.
        assertTrue(sheet.getParentFile().mkdirs() | sheet.createNewFile());
        click(activity, R.id.mAddGif);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("stickerName", "bird_2")
                .putExtra("stickerLocation", "Server").putExtra("gifDetails", "{\"GIF_COUNT\":8,\"GIF_COLUMN\":4,\"GIF_ROW\":2,\"ADD_FRAME_DURATION\":0.1}"));
        idle();
        assertNotNull(((ImageSticker) stickerView(activity, 0).getSticker(1)).getBitmap());
    }

    /** Undo and redo reload a sticker whose stored name changed (updateFrom) as adding it loads it. */
    @Test
    public void reloadedStickerLoadsAsWhenAdded() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        click(activity, R.id.mAddGif);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("stickerName", "bird_1")
                .putExtra("stickerLocation", "Local").putExtra("gifDetails", "{\"GIF_COUNT\":8,\"GIF_COLUMN\":4,\"GIF_ROW\":2,\"ADD_FRAME_DURATION\":0.1}"));
        idle();
        ImageSticker sticker = (ImageSticker) stickerView(activity, 0).getSticker(0);
        ImageElement config = sticker.toConfig();

        // the GIF gallery's 72x72 sheet bird_2: its first frame
        config.setResourceName("bird_2");
        sticker.updateFrom(config);
        // The stored details still say 4 columns, so bird_2's 72 px sheet gives 72 / 4 = 18 px.
        assertEquals(18, sticker.getBitmap().getWidth());
        // an own photo as the GIF gallery's crop returns it
        config.setResourceName(photo("gif.jpg", 200, 100, Color.BLUE).getPath() + ":0.25:0.0:0.5:1.0");
        sticker.updateFrom(config);
        assertTrue(Color.blue(sticker.getBitmap().getPixel(5, 5)) > 200);
        // a downloaded sticker's file
        File downloaded = new File(FileUtils.getSaveDir(activity), "star_9.png");
        try (FileOutputStream out = new FileOutputStream(downloaded)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With source type STICKER the name resolves to the file in the save directory, whose 30
        // px width the bitmap takes.
        config.setSourceType("STICKER");
        config.setResourceName("star_9");
        sticker.updateFrom(config);
        assertEquals(30, sticker.getBitmap().getWidth());
    }

    @Test
    public void photoFramesFromTheGalleryShowThePictureUnderTheShape() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        // a frame template, and an own photo as the crop screen returns it, each masked by MaskingActivity
        String ownPhoto = photo("frame.jpg", 200, 100, Color.BLUE).getPath() + ":0.25:0.0:0.5:1.0";
        for (String frame : new String[]{"baby_1", ownPhoto}) {
            addFrame(activity, frame);
        }

        StickerView page = stickerView(activity, 0);
        ImageSticker template = (ImageSticker) page.getSticker(0);
        ImageSticker own = (ImageSticker) page.getSticker(1);
        // Frames from UserImageGalleryActivity are recorded as USER_IMAGE.
        assertEquals("USER_IMAGE", template.getSourceType());
        // the 48x64 frame drawable's size; the 100x100 part under the shape is drawn in it
        assertEquals(48f, template.getWidth(), 0.5f);
        // The sticker's size follows the frame drawable, while its bitmap is the w x h = 100 x 100
        // part given in userImageDetails.
        assertEquals(100, template.getBitmap().getWidth());
        assertEquals(ownPhoto, own.getResourceName());
        assertTrue(own.getWidth() > 0);
        assertEquals(100, own.getBitmap().getWidth());
        assertTrue(Color.blue(own.getBitmap().getPixel(50, 50)) > 200);

        // a shape centred 20 px from the picture's corner: its middle is kept, 30 px in from the cut
        click(activity, R.id.mAddUserImage);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("stickerName", "baby_1")
                .putExtra("stickerLocation", "Local").putExtra("userImageDetails", "{\"StickerName\":\"mask_3\",\"x\":20,\"y\":20,\"w\":100,\"h\":100}"));
        idle();
        // Alpha 255 at (20, 20) shows the part there is filled, not cut away.
        assertEquals(255, Color.alpha(((ImageSticker) page.getSticker(2)).getBitmap().getPixel(20, 20)));
    }

    @Test
    public void ownPhotoIsSwappedIntoAFrame() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        addFrame(activity, "baby_1");
        click(activity, R.id.mUserImage);
        // row lays the list out at 480x800, so the first row's holder exists before its button is
        // clicked.
        row(activity.recycler_userImage, 0, R.id.mUserImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File photo = photo("swap.jpg", 120, 160, Color.GREEN);
        // The photo comes back as Intent data, and the editor answers by starting the masking
        // screen with that path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult masking = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MaskingActivityNew.class.getName(), masking.intent.getComponent().getClassName());
        assertEquals(photo.getPath(), masking.intent.getStringExtra("ImagePath"));

        MaskingActivityNew mask = Robolectric.buildActivity(MaskingActivityNew.class, masking.intent).setup().get();
        // A second of looper time lets the masking screen load the photo before done is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mask.findViewById(R.id.done).performClick();
        Intent result = shadowOf(mask).getResultIntent();
        shadowOf(activity).receiveResult(masking.intent, Activity.RESULT_OK, result);
        idle();

        ImageSticker frame = (ImageSticker) stickerView(activity, 0).getSticker(0);
        assertEquals(photo.getPath(), frame.getResourceName());
        // The frame's bitmap width equals the w the masking screen put in userImageDetails.
        assertEquals(new JSONObject(result.getStringExtra("userImageDetails")).getInt("w"), frame.getBitmap().getWidth());
    }

    @Test
    public void backgroundFromTheGalleryChangesEveryPage() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF", "FFFFFF"));
        pickBackground(activity, gallery -> gallery.onColorSelected(0xFFF44336));
        // The colour applies to both pages, read back from each page's bg_Image bitmap.
        assertEquals(0xFFF44336, background(activity, 0).getPixel(1, 1));
        assertEquals(0xFFF44336, background(activity, 1).getPixel(1, 1));
        pickBackground(activity, gallery -> gallery.onGradientSelected(Color.BLACK, Color.WHITE));
        // Pixel (1, 0), in the top row, holds the gradient's first colour.
        assertEquals(Color.BLACK, background(activity, 1).getPixel(1, 0));

        // an own photo and a server image (as BackgroundAdapter saves it), each through the crop screen
        final File photo = photo("bg_own.jpg", 90, 160, Color.BLUE);
        pickBackground(activity, gallery -> {
            gallery.findViewById(R.id.bg_tab_gallery).performClick();
            shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            cropped(gallery, photo, true);
        });
        // The tolerance of 8 allows for the JPEG round trip of the photo.
        assertEquals(0xFF, Color.blue(background(activity, 1).getPixel(5, 5)), 8);
        // Drops starts left by earlier steps, so awaitStarted sees the share screen of this
        // export.
        shadowOf(activity).clearNextStartedActivities();
        clickInSaveDialog(activity, R.id.save_picture);
        // Index 1 is the second page's picture, the page whose background is checked above.
        String picture = awaitStarted(activity).getStringArrayExtra("PathList")[1];
        assertEquals(0xFF, Color.blue(BitmapFactory.decodeFile(picture).getPixel(5, 5)), 8);
        // a page whose photo is gone fails the export instead of opening the share screen
        assertTrue(photo.delete());
        clickInSaveDialog(activity, R.id.save_picture);
        // The failed export shows the something_wrong toast, and no Activity is started.
        waitFor(() -> activity.getString(R.string.something_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        final File saved = new File(FileUtils.getSaveDir(activity), "bg_wedding_1.jpg");
        // renameTo moves the red JPEG into the save directory under the name the gallery is given;
        // cropped then sends it as a plain path with userImageIs false.
        assertTrue(photo("bg_wedding_1.jpg", 90, 160, Color.RED).renameTo(saved));
        pickBackground(activity, gallery -> {
            gallery.onBackgroundSelected(0, saved.getPath());
            cropped(gallery, saved, false);
        });
        assertEquals(0xFF, Color.red(background(activity, 0).getPixel(5, 5)), 8);
    }

    @Test
    public void musicPickedFromTheDeviceIsSavedWithTheDraft() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        click(activity, R.id.mAddMusic);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectMusicActivity.class.getName(), picker.intent.getComponent().getClassName());
        File track = new File(activity.getCacheDir(), "my_song.mp3");
        try (FileOutputStream out = new FileOutputStream(track)) {
            // The track's bytes only need to be copied; only the length is compared later.
            out.write(new byte[]{'I', 'D', '3', 4, 0, 0});
        }
        // a device track: SelectMusicActivity.pickLocalTrack returns its path only
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("musicPath", track.getPath()));

        clickInSaveDialog(activity, R.id.draft);
        waitFor(() -> !db.getTemplatesByCategory("My Design").isEmpty());
        TemplateInfo draft = (TemplateInfo) db.getTemplatesByCategory("My Design").get(0);
        // The music name is the file name without its extension.
        assertEquals("my_song", draft.getMusicName());
        // Equal lengths show the whole track was copied to the app's own path for that name.
        assertEquals(track.length(), new File(FileUtils.getFilePath(activity, "my_song", ".mp3")).length());
    }

    @Test
    public void allTextsAreEditedAsAList() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        addText(activity, "Anna");
        addText(activity, "Ben");
        addText(activity, "June");

        click(activity, R.id.mAddText);
        assertEquals(View.VISIBLE, activity.lay_editText.getVisibility());
        // One row per text sticker on the page.
        assertEquals(3, activity.recycler_edittext.getAdapter().getItemCount());
        ((EditText) row(activity.recycler_edittext, 0, R.id.mEditText)).setText("Anna & Ben");
        // a cleared field keeps its text
        ((EditText) row(activity.recycler_edittext, 1, R.id.mEditText)).setText("");
        ((EditText) row(activity.recycler_edittext, 2, R.id.mEditText)).setText("12 June");
        // Done writes each row back; the cleared middle row leaves Ben unchanged.
        click(activity, R.id.done_edittext);

        assertEquals("Anna & Ben Ben 12 June", texts(stickerView(activity, 0)));
        assertEquals(View.GONE, activity.lay_editText.getVisibility());
    }

    @Test
    public void imagePanelRotatesAndFadesTheSticker() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        addFrame(activity, "baby_1");
        StickerView page = stickerView(activity, 0);
        ImageSticker sticker = (ImageSticker) page.getSticker(0);
        tap(page, sticker);
        float rotation = sticker.getRotation();

        activity.mDrawableEditLayout.findViewById(R.id.btn_right_rotate).performClick();
        // The right-rotate button turns the sticker by 2 degrees.
        assertEquals(rotation + 2, sticker.getRotation(), 0.01f);
        // the rotation slider's right end turns it to 180 degrees; Undo takes that back
        touch(activity.mDrawableEditLayout.findViewById(R.id.sb_sticker_rotation), 1000);
        // x = 1000 is the right end of the 1000 px layout that touch gives the slider.
        assertEquals(180, sticker.getRotation(), 0.01f);
        click(activity, R.id.btn_Undo);
        // One Undo takes back only the slider change, not the button's 2 degrees.
        assertEquals(rotation + 2, sticker.getRotation(), 0.01f);

        // the 3D tab's horizontal slider skews what is drawn (the vertical one turns a Camera,
        // whose native part Robolectric lacks)
        activity.mDrawableEditLayout.findViewById(R.id.tab_3d).performClick();
        Bitmap flat = drawn(sticker);
        touch(activity.mDrawableEditLayout.findViewById(R.id.sb_sticker_horizontal), 1000);
        // sameAs compares pixels, so any change to the drawing makes the two bitmaps differ.
        assertFalse(flat.sameAs(drawn(sticker)));

        activity.mDrawableEditLayout.findViewById(R.id.tab_Color_Opacity).performClick();
        View opacity = activity.mDrawableEditLayout.findViewById(R.id.sb_sticker_opacity);
        long now = SystemClock.uptimeMillis();
        // the left end of the 0..255 slider
        opacity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 1, 0));
        assertEquals(0, sticker.getAlpha());
    }

    @Test
    public void twoStickersAreGroupedAndUngrouped() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        StickerView page = stickerView(activity, 0);
        addText(activity, "Top");
        // Top moves up 150 px, so the two texts do not overlap and each tap selects one.
        drag(page, page.getSticker(0), 0, -150);
        addText(activity, "Bottom");
        Sticker top = page.getSticker(0), bottom = page.getSticker(1);

        tap(page, bottom);
        assertEquals(View.VISIBLE, activity.mOption.getVisibility());
        click(activity, R.id.mOption);
        assertEquals(View.VISIBLE, activity.optionLayout.getVisibility());
        // After this, taps add stickers to the selection instead of replacing it.
        click(activity, R.id.mMultipleSelection);
        tap(page, top);
        tap(page, bottom);
        click(activity, R.id.mGroup);
        assertEquals(1, page.getStickerListWithoutShape().size());
        LayerSticker group = (LayerSticker) page.getStickerListWithoutShape().get(0);
        // Grouping replaces both texts with one LayerSticker holding the two.
        assertEquals(2, group.getStickers().size());

        tap(page, group);
        click(activity, R.id.mOption);
        assertEquals(View.VISIBLE, activity.mUnGroup.getVisibility());
        click(activity, R.id.mUnGroup);
        // Ungrouping puts both back in their original order.
        assertEquals("Top Bottom", texts(page));
    }

    @Test
    public void savedVideoOpensTheRendererOnTheNewTemplate() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF", "FFFFFF"));
        addText(activity, "Party");
        clickInSaveDialog(activity, R.id.save_video);
        Intent renderer = awaitStarted(activity);

        assertEquals(RendererActivity.class.getName(), renderer.getComponent().getClassName());
        assertEquals("Final", renderer.getStringExtra("openType"));
        // The new template is the first My Design row, and its id is sent as templateId.
        TemplateInfo saved = (TemplateInfo) db.getTemplatesByCategory("My Design").get(0);
        assertEquals(saved.getId(), renderer.getIntExtra("templateId", 0));
        assertEquals(2, saved.getPageSize());
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        addText(activity, "Hi");
        StickerView page = stickerView(activity, 0);
        tap(page, page.getSticker(0));
        assertTrue(activity.mTextEditLayout.isShown());

        // The first back press only closes the open panel; the leave dialog must not show yet.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.mTextEditLayout.getVisibility());
        assertTrue(activity.backDialog == null || !activity.backDialog.isShowing());
        activity.onBackPressed();
        assertTrue(activity.backDialog.isShowing());
        // Yes in the dialog finishes the editor.
        activity.backDialog.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridButtonTogglesTheGuidelines() throws Exception {
        PosterMakerActivity activity = open("TEMP", storeTemplate("FFFFFF"));
        addText(activity, "Grid");
        View guidelines = activity.findViewById(R.id.guidelines);
        click(activity, R.id.btn_gridLine);
        assertEquals(View.VISIBLE, guidelines.getVisibility());
        // a drag ends with the guidelines still shown while the grid is on
        StickerView page = stickerView(activity, 0);
        drag(page, page.getSticker(0), 30, 0);
        assertEquals(View.VISIBLE, guidelines.getVisibility());
        click(activity, R.id.btn_gridLine);
        assertEquals(View.GONE, guidelines.getVisibility());
    }

    // ---- helpers ----

    static void addText(PosterMakerActivity activity, String value) {
        // The steps a user takes for a new text: open the input, type, confirm; each click idles
        // the looper.
        click(activity, R.id.mNewText);
        activity.mEditText.setText(value);
        click(activity, R.id.mDone);
    }

    /** The texts of the page's shown stickers in drawing order. */
    static String texts(StickerView page) {
        StringBuilder out = new StringBuilder();
        for (Sticker sticker : page.getStickerListWithoutShape()) {
            // The cast throws ClassCastException for any sticker that is not a TextSticker, so
            // this suits text-only pages.
            out.append(out.length() > 0 ? " " : "").append(((TextSticker) sticker).getText());
        }
        return out.toString();
    }

    static View rowButton(DragListView list, int row, int id) {
        return row(list.getRecyclerView(), row, id);
    }

    static View row(RecyclerView rows, int row, int id) {
        // An exact 480x800 measure and layout make the RecyclerView bind its visible rows; without
        // it findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /** The listener the layer panel gave its list, which the list calls when a drag ends. */
    static DragListView.DragListListener dragListener(DragListView list) throws Exception {
        // mDragListListener is private in DragListView, so it is read by reflection; it is null if
        // no listener was set.
        Field field = DragListView.class.getDeclaredField("mDragListListener");
        field.setAccessible(true);
        return (DragListView.DragListListener) field.get(list);
    }

    /** Drags the sticker by (dx, dy) pixels. */
    static void drag(StickerView view, Sticker sticker, float dx, float dy) {
        // The centre of the sticker's box: its position plus half its size.
        float x = sticker.getX() + sticker.getWidth() / 2;
        float y = sticker.getY() + sticker.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A half-way move, then the full distance, 20 ms apart, so the view sees a drag rather
        // than a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
        // 500 ms more of looper time lets delayed work after the drag end run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void clickInSaveDialog(PosterMakerActivity activity, int id) {
        click(activity, R.id.mSave);
        // saveDialog is read only after the mSave click has shown it.
        activity.saveDialog.findViewById(id).performClick();
        idle();
    }

    static Intent awaitStarted(final PosterMakerActivity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The assignment keeps the Intent that ended the wait; getNextStartedActivity
                // removes it from the queue, so each call sees the next start.
                return (started[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        return started[0];
    }

    /** A template as the download stores it: one page per background colour, no stickers. */
    private int storeTemplate(String... colors) {
        // Each colour is one page, so the varargs count is the page count stored on the template
        // and the number of page rows.
        int pageCount = colors.length;
        TemplateInfo template = new TemplateInfo();
        template.setType("TEMP");
        template.setRatio("9:16");
        template.setPageSize(pageCount);
        template.setMusic("");
        template.setThumbName("");
        template.setVideoName("");
        // insertTemplate returns the new id as a long; each page refers to it through
        // setTemplateId.
        int templateId = (int) db.insertTemplate(template);
        for (int p = 0; p < pageCount; p++) {
            LayoutTemplate page = new LayoutTemplate();
            page.setTemplateId(templateId);
            page.setThumbName("page" + p);
            page.setPageAnimation("NONE");
            // 900x1600 matches the 9:16 ratio set on the template.
            page.setWidth(900);
            page.setHeight(1600);
            page.setBgType("COLOR");
            page.setBgPath("");
            page.setBgColor(colors[p]);
            page.setBgGradient("");
            page.setUserImagePath("");
            db.insertPage(page);
        }
        return templateId;
    }

    /** Starts the editor with the extras RendererActivity ("TEMP") and the drafts list ("MY_DESIGN") send, and waits for its pages. */
    static PosterMakerActivity open(String type, int templateId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterMakerActivity.class);
        intent.putExtra("TemplateId", templateId);
        intent.putExtra("Template_Type", type);
        intent.putExtra("PageSize", 0);
        intent.putExtra("Ratio", "");
        intent.putExtra("BackgroundName", "");
        intent.putExtra("Color", "");
        intent.putExtra("Gradient", "");
        intent.putExtra("Image_Path", "");
        intent.putExtra("profile", "");
        return open(intent);
    }

    /** Starts the editor with the given Intent and waits for its pages. */
    public static PosterMakerActivity open(Intent intent) throws Exception {
        final PosterMakerActivity activity = Robolectric.buildActivity(PosterMakerActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The editor shows progressDialog while it builds its pages; once hidden, pages is
                // filled.
                return !activity.progressDialog.isShowing();
            }
        });
        return activity;
    }

    static StickerView stickerView(PosterMakerActivity activity, int page) {
        // pages holds one EditorController per page, whose content view carries that page's
        // sticker_view.
        return ((EditorController) activity.pages.get(page)).getContentView().findViewById(R.id.sticker_view);
    }

    static void click(PosterMakerActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A finger down and up on the middle of the sticker. */
    static void tap(StickerView view, Sticker sticker) {
        float x = sticker.getX() + sticker.getWidth() / 2;
        float y = sticker.getY() + sticker.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between down and up keeps this a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // past the double-tap interval, so the next tap is a new one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger down and up at x on the view, laid out 1000 px wide (a slider's value, a palette's cell). */
    static void touch(View view, float x) {
        // A fixed 1000x40 layout makes x a share of the width: 500 is the middle, 1000 the right
        // end, and y = 20 the vertical middle.
        view.layout(0, 0, 1000, 40);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, 20, 0));
        idle();
    }

    /** The sticker drawn alone on a transparent canvas. */
    static Bitmap drawn(Sticker sticker) {
        // 1200x2000 is larger than any page here, so no part of the sticker is cut off.
        Bitmap bitmap = Bitmap.createBitmap(1200, 2000, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int maxAlpha(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills the array row by row, with a stride of the bitmap's width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int max = 0;
        for (int pixel : pixels) {
            max = Math.max(max, Color.alpha(pixel));
        }
        return max;
    }

    static void idle() {
        // Runs everything due now on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a photo frame as UserImageGalleryActivity returns it, masked with mask_3 in the middle. */
    static void addFrame(PosterMakerActivity activity, String frame) {
        click(activity, R.id.mAddUserImage);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserImageGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("stickerName", frame)
                .putExtra("stickerLocation", "Local").putExtra("userImageDetails", "{\"StickerName\":\"mask_3\",\"x\":135,\"y\":180,\"w\":100,\"h\":100}"));
        idle();
    }

    /** Opens the background gallery from the editor's button, lets choose pick, and hands its result back. */
    static void pickBackground(PosterMakerActivity activity, Consumer<BackgroundGalleryActivity> choose) throws Exception {
        click(activity, R.id.mBackground);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        BackgroundGalleryActivity gallery = Robolectric.buildActivity(BackgroundGalleryActivity.class, request.intent).setup().get();
        choose.accept(gallery);
        // The gallery must have finished with RESULT_OK, or choose picked nothing.
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // The editor shows the progress dialog while it loads the new background, so this waits
        // for it to close.
        waitFor(() -> !activity.progressDialog.isShowing());
    }

    /** The crop screen's answer to the background gallery: the whole picture, an own photo as a Uri. */
    static void cropped(BackgroundGalleryActivity gallery, File picture, boolean userImage) {
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", (userImage ? Uri.fromFile(picture).toString() : picture.getPath()) + ":0.0:0.0:1.0:1.0").putExtra("userImageIs", userImage));
    }

    /** The page's background as the editor shows it. */
    static Bitmap background(PosterMakerActivity activity, int page) {
        ImageView view = ((EditorController) activity.pages.get(page)).getContentView().findViewById(R.id.bg_Image);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static File photo(String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, so any sampled pixel of the written JPEG has about this
        // colour.
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95, so colours read back differ slightly, hence the tolerances in
            // the tests.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s of wall time with a timed out failure.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper clock 20 ms and sleeps 10 ms of real time, so other
            // threads can post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // A last idle runs whatever the change that ended the wait posted.
        idle();
    }
}
