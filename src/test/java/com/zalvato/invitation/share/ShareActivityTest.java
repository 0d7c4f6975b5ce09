/*
 * Writes each export kind to the paths MediaUtils gives and opens ShareActivity with the extras
 * the creations screen sends. It then checks which preview is shown and the intent that Share
 * sends. open builds and idles the activity, share taps Share and unwraps the chooser, and
 * providerUri computes the expected FileProvider URI. waitForDrawable polls for previews that load
 * late. The static writers and storageAsOnADevice are also used by MyCreationsTest, so both suites
 * share one file layout. The last test walks the rating panel through its help-mail and store
 * branches.
 */
package com.zalvato.invitation.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MediaUtils;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.zalvato.invitation.AppRunner;
import com.zalvato.invitation.activity.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Each kind of output opens in ShareActivity, and Share sends a chooser holding the file's
 * FileProvider URI with the kind's MIME type.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /** A 1x1 GIF89a. */
    static final byte[] GIF = {
            0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 0x01, 0x00, 0x01, 0x00, (byte) 0x80, 0x00, 0x00,
            (byte) 0xFF, 0x00, 0x00, 0x00, 0x00, (byte) 0xFF, 0x21, (byte) 0xF9, 0x04, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x2C, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x02,
            0x02, 0x44, 0x01, 0x00, 0x3B};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        storageAsOnADevice();
    }

    /**
     * On a device the public folders (Movies, Documents, ...) sit inside external storage; here
     * they are put there too. Robolectric gives each test a new storage folder, while FileProvider
     * keeps the roots it read first in a static cache, so that cache is emptied for each test.
     */
    static void storageAsOnADevice() {
        // Puts the public directory root at this test's external storage root, so public folders
        // resolve inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            // sCache is a private static field of FileProvider reached by reflection; if it cannot
            // be found or read, the test fails with AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void writeBytes(File file, byte[] bytes) throws IOException {
        // Creates missing parent folders first, so callers can write into a folder that does not
        // exist yet; an existing file is overwritten.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    /** What the video export writes: RendererActivity saves to createOutputFilePath("Video"). */
    static File writeVideo() throws IOException {
        // Uses the app's own output path for videos, so the listing and share code find the file
        // where they look.
        File file = new File(MediaUtils.createOutputFilePath("Video"));
        writeBytes(file, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        return file;
    }

    /** What the GIF export writes: createOutputFilePath("Gif"). */
    static File writeGif() throws IOException {
        File file = new File(MediaUtils.createOutputFilePath("Gif"));
        writeBytes(file, GIF);
        return file;
    }

    /** What the PDF export writes: a PdfBox document PDF-<ms>.pdf in getPdfDirectory(). */
    static File writePdf(Application app) throws IOException {
        // PdfBox on Android needs this initialisation with a context before a document is built
        // and saved.
        PDFBoxResourceLoader.init(app);
        // nanoTime makes each name unique within a run, so repeated calls create separate PDFs.
        File file = new File(MediaUtils.getPdfDirectory(), "PDF-" + System.nanoTime() + ".pdf");
        PDDocument document = new PDDocument();
        // A single page of 200 by 300 points, which the preview test expects as a 200 x 300
        // bitmap.
        document.addPage(new PDPage(new PDRectangle(200, 300)));
        document.save(file);
        document.close();
        return file;
    }

    /** What the picture export writes: saveJpeg pages into a createPictureDirectory() folder. */
    static String[] writePictures(int count) {
        File dir = MediaUtils.createPictureDirectory();
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            // Each page gets its own red level, 0, 40, 80 for three pages, so the JPEGs differ.
            bitmap.eraseColor(Color.rgb(40 * i, 90, 160));
            // The paths returned by saveJpeg are kept in page order, the order the share test
            // compares the URIs in.
            paths[i] = MediaUtils.saveJpeg(bitmap, dir, String.valueOf(i));
        }
        return paths;
    }

    private ShareActivity open(String saveType, String path, String[] pathList) {
        Intent intent = new Intent(app, ShareActivity.class);
        // saveType selects the preview, frameLayout carries the single file path, and PathList is
        // added only for a picture set.
        intent.putExtra("saveType", saveType);
        intent.putExtra("frameLayout", path);
        if (pathList != null) {
            intent.putExtra("PathList", pathList);
        }
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Runs posted work so previews set just after creation are in place.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps Share and returns the intent inside the chooser it started. */
    private Intent share(ShareActivity activity) {
        click(activity, R.id.share);
        // Share must start a chooser titled with share_via; the actual send intent sits in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no chooser started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(inner);
        return inner;
    }

    private Uri providerUri(File file) {
        // The authority is the package name plus .provider; the activity's URIs only compare equal
        // if it uses the same one.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", file);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        return uri;
    }

    private static Drawable waitForDrawable(ImageView view, Class<?> type) throws InterruptedException {
        // Up to 500 rounds of 20 ms; the looper is idled each round because image loading delivers
        // its result through it.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (type.isInstance(view.getDrawable())) {
                return view.getDrawable();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the view, got " + view.getDrawable());
    }

    @Test
    public void videoPlaysInPreviewAndSharesAsMp4() throws Exception {
        File video = writeVideo();
        ShareActivity activity = open("VIDEO", video.getPath(), null);

        // For a video only the video layout is shown; the PDF view and the picture grid stay
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_video_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pdfview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageRV).getVisibility());

        Intent send = share(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(providerUri(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pdfFirstPageIsRenderedAndSharedAsPdf() throws Exception {
        File pdf = writePdf(app);
        ShareActivity activity = open("PDF", pdf.getPath(), null);
        // The R.id.pdfview image view previews both PDFs and GIFs.
        ImageView preview = activity.findViewById(R.id.pdfview);

        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_video_view).getVisibility());
        // page 0 at scale 1: 200 x 300 points give a 200 x 300 bitmap
        Bitmap page = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(200, page.getWidth());
        assertEquals(300, page.getHeight());

        Intent send = share(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(providerUri(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gifIsAnimatedInPreviewAndSharedAsGif() throws Exception {
        File gif = writeGif();
        ShareActivity activity = open("GIF", gif.getPath(), null);
        ImageView preview = activity.findViewById(R.id.pdfview);

        assertEquals(View.VISIBLE, preview.getVisibility());
        // The GIF decodes asynchronously, so the test waits for a GifDrawable rather than reading
        // the drawable at once.
        waitForDrawable(preview, GifDrawable.class);

        Intent send = share(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        assertEquals(providerUri(gif), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void picturesFillTheGridAndAreSharedTogether() throws Exception {
        String[] pages = writePictures(3);
        // frameLayout is empty: a picture set is described only by PathList.
        ShareActivity activity = open("IMAGE", "", pages);
        RecyclerView grid = activity.findViewById(R.id.imageRV);

        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getItemCount());

        Intent send = share(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        // EXTRA_STREAM is a list here, one URI per page, in the order of PathList.
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        for (int i = 0; i < pages.length; i++) {
            assertEquals(providerUri(new File(pages[i])), uris.get(i));
        }
        // The accompanying text must mention the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
    }

    private void click(ShareActivity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife's debouncing listener takes clicks again only after the main loop ran
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingFacesLeadToHelpMailOrStoreAndThenHideThePanel() throws Exception {
        ShareActivity activity = open("VIDEO", writeVideo().getPath(), null);
        View panel = activity.findViewById(R.id.lay_helpAndFeedback);
        TextView information1 = activity.findViewById(R.id.information1);
        // On start the panel is shown and its follow-up text is hidden.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, information1.getVisibility());

        // The bad face reveals the help text and switches the button to ask_for_help.
        click(activity, R.id.bad);
        assertEquals(View.VISIBLE, information1.getVisibility());
        assertEquals(app.getString(R.string.need_help), information1.getText().toString());
        assertEquals(app.getString(R.string.ask_for_help),
                ((TextView) activity.findViewById(R.id.rateText)).getText().toString());
        click(activity, R.id.rateClick);
        // Both branches start for result with code 9999, so the activity sees the user come back.
        ShadowActivity.IntentForResult mail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9999, mail.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, mail.intent.getAction());
        Intent sendTo = mail.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertEquals("mailto", sendTo.getData().getScheme());
        // The scheme-specific part of a mailto URI is the address, compared here with the
        // emailSupport string.
        assertEquals(app.getString(R.string.emailSupport), sendTo.getData().getSchemeSpecificPart());
        assertEquals(app.getString(R.string.txt_help), sendTo.getStringExtra(Intent.EXTRA_TEXT));

        // The excellent face turns the button into the five-star prompt, and rateClick then opens
        // the store page for this package.
        click(activity, R.id.excellent);
        assertEquals(app.getString(R.string.give_five_stars),
                ((TextView) activity.findViewById(R.id.rateText)).getText().toString());
        click(activity, R.id.rateClick);
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9999, store.requestCode);
        assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
        assertTrue(store.intent.getData().toString().endsWith("details?id=" + app.getPackageName()));

        // back from the store: the panel gives way for good
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, panel.getVisibility());
        // Hiding is recorded as helpAndFeedback true in the default shared preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("helpAndFeedback", false));
    }
}
