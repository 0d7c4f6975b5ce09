/*
 * Tests that RendererActivity turns a template stored in InvitationDatabase into a shareable video
 * or GIF, and opens the editor from a preview. Each test stores a two-page template with
 * storeTemplate, opens the activity with its id and type through an Intent, and clicks a save or
 * use view. It then idles the main looper in awaitOutcome until ShareActivity is started or the
 * save_err toast appears. The written file's codec, size and frame count are checked with the
 * ffprobe command-line tool against the preview size that expectedSize works out from the display.
 */
package com.zalvato.invitation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.db.InvitationDatabase;
import app.sticker.AnimationSurfaceView;
import layout.Layer;
import layout.Sprite;
import model.ImageElement;
import model.LayoutTemplate;
import model.TemplateInfo;

/**
 * Saving a stored template as a video or a GIF from RendererActivity. The frames are empty here
 * (GL does nothing on the host); the size and length of the output follow from the template.
 */
@RunWith(AppRunner.class)
public class RendererActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // RendererActivity's GL view needs the device to report OpenGL ES 2.0; 0x20000 in
        // reqGlEsVersion is the major version in the upper 16 bits, so it reads as 2.0.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
    }

    /** A 9:16 template with music and two colour pages, holding stickers of 1.0 s and 0.5 s. */
    private int storeTemplate(String music) throws Exception {
        // Sticker paths such as "st_heart" are looked up as PNG files under Pictures/Data, so the
        // image is copied there before any sticker refers to it.
        copyResource("contentserver/Encript_Data/st_heart.png",
                new File(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Data"), "st_heart.png"));
        InvitationDatabase db = InvitationDatabase.getInstance(app);
        TemplateInfo template = new TemplateInfo();
        template.setTemplateCategory("TEMP");
        template.setRatio("9:16");
        template.setPageSize(2);
        template.setMusic(music);
        template.setThumbName1("");
        template.setVideoName("");
        // The generated id ties every page and sticker below to this template; the casts assume
        // ids fit in an int.
        int templateId = (int) db.insertTemplate(template);
        float[] durations = {1.0f, 0.5f};
        String[] colors = {"3366CC", "CC6633"};
        for (int p = 0; p < 2; p++) {
            LayoutTemplate page = new LayoutTemplate();
            page.setTemplateId(templateId);
            page.setThumbName("");
            page.setPageAnimation("NONE");
            // 900 by 1600 is the 9:16 ratio set above, which expectedSize also uses.
            page.setWidth(900);
            page.setHeight(1600);
            page.setBgType("COLOR");
            page.setBgPath("");
            page.setBgColor(colors[p]);
            page.setBgGradient("");
            page.setUserImagePath("");
            int pageId = (int) db.insertPage(page);
            ImageElement sticker = new ImageElement();
            sticker.setTemplateId(templateId);
            sticker.setPageId(pageId);
            sticker.setGroupId(-1);
            sticker.setAnimationName(p == 0 ? "FADE_ALPHA" : "LEFT_TO_RIGHT_VISIBLE");
            // These delay times set each page's length: 1.0 s for page 0 and 0.5 s for page 1,
            // which with the closing 2 s gives the 3.5 s the video test expects.
            sticker.setAnimationDelayTime(durations[p]);
            sticker.setStickerType("STICKER");
            sticker.setStickerPath("st_heart");
            sticker.setX(20);
            sticker.setY(40);
            sticker.setWidth(100);
            sticker.setHeight(100);
            sticker.setStickerOpacity(255);
            sticker.setGifDetails("");
            sticker.setUserImageDetails("");
            sticker.setOrder(1);
            db.insertStickerImage(sticker);
        }
        return templateId;
    }

    private File musicFile(String name) {
        // Music names are stored without an extension and resolved to Music/Data/<name>.mp3, so
        // tests write their audio files to this path.
        return new File(new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Data"), name + ".mp3");
    }

    private RendererActivity open(int templateId) {
        // "Final" is the open type used by the save tests; use_opensTheEditor passes "Preview"
        // instead.
        return open(templateId, "Final");
    }

    private RendererActivity open(int templateId, String openType) {
        Intent intent = new Intent(app, RendererActivity.class);
        intent.putExtra("templateId", templateId);
        intent.putExtra("openType", openType);
        // setup() runs create, start, resume and visible, so the save and use views can be clicked
        // right away.
        return Robolectric.buildActivity(RendererActivity.class, intent).setup().get();
    }

    /** The preview size: the template ratio fitted into the screen less 100 dp, made even. */
    private int[] expectedSize(RendererActivity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float w = dm.widthPixels;
        // The 100 dp is turned into pixels rounded half up, e.g. 100 dp at density 3 gives 300.5
        // taken off the height.
        float h = dm.heightPixels - (100 * dm.density + 0.5f);
        float ratio = 900f / 1600f;
        int width, height;
        // The template fills the width when its height at full width fits; otherwise it fills the
        // height. E.g. 1080 by 1920 px at density 3 gives h = 1619.5, and 1080 / 0.5625 = 1920 is
        // more than h, so width = (int) (1619.5 * 0.5625) = 910 and height = 1619.
        if (w / ratio <= h) {
            width = (int) w;
            height = (int) (w / ratio);
        } else {
            width = (int) (h * ratio);
            height = (int) h;
        }
        // Both sides are rounded down to even numbers, which the H.264 encoder needs; 910 by 1619
        // becomes 910 by 1618.
        return new int[]{width / 2 * 2, height / 2 * 2};
    }

    /** Idles the main looper until the activity starts another screen or shows a toast. */
    private Intent awaitOutcome(RendererActivity activity) throws InterruptedException {
        // Saving runs off the main thread, so the wait is bounded by wall-clock time rather than
        // looper time: 120 s before the test fails.
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end) {
            // Posted callbacks and delayed messages only run when the paused main looper is idled,
            // so each pass moves looper time on by 50 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // && binds tighter than ||, so the wait ends on a started activity or on a toast equal
            // to save_err; with only a toast, next is null and null is returned.
            if (next != null || ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().equals(activity.getString(R.string.save_err)))
                return next;
            // The real sleep gives the background render thread time to get on between idles.
            Thread.sleep(50);
        }
        throw new AssertionError("no outcome of the save");
    }

    @Test
    public void saveVideo_writesMp4OfTemplateSizeAndLength_andOpensShare() throws Exception {
        copyResource("contentserver/Music/wedding_tune.mp3", musicFile("wedding_tune"));
        int templateId = storeTemplate("wedding_tune");
        RendererActivity activity = open(templateId);

        // The click starts the whole render; awaitOutcome then waits until it is done.
        activity.findViewById(R.id.rel_save_video).performClick();
        Intent share = awaitOutcome(activity);

        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("VIDEO", share.getStringExtra("saveType"));
        // The share screen gets the path of the saved file in the "frameLayout" extra.
        File video = new File(share.getStringExtra("frameLayout"));
        assertTrue(video.getPath(), video.getPath().contains("Invitation Maker/Video/Invitation_"));
        assertTrue(video.length() > 0);

        Map<String, String> v = probe(video, "v:0", "codec_name,width,height,nb_frames,r_frame_rate");
        int[] size = expectedSize(activity);
        assertEquals("h264", v.get("codec_name"));
        assertEquals(String.valueOf(size[0]), v.get("width"));
        assertEquals(String.valueOf(size[1]), v.get("height"));
        // 30/1 is the rate ffprobe reports for 30 frames per second.
        assertEquals("30/1", v.get("r_frame_rate"));
        // Stickers of 1.0 s and 0.5 s plus the closing 2 s: 3.5 s at 30 fps.
        assertEquals("105", v.get("nb_frames"));
        Map<String, String> a = probe(video, "a:0", "codec_name");
        assertEquals("aac", a.get("codec_name"));
    }

    @Test
    public void saveGif_writesGifAndOpensShare() throws Exception {
        int templateId = storeTemplate("");
        RendererActivity activity = open(templateId);
        // The size must be known before the click, since the faked temporary video below is given
        // the same dimensions.
        int[] size = expectedSize(activity);
        // The host's MediaMetadataRetriever and MediaExtractor read nothing from files; they are
        // told what the temporary video holds.
        String temp = new File(new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Invitation Maker"),
                "TempVideo.mp4").getPath();
        // 3500 ms matches the 3.5 s that the template's pages and closing last.
        ShadowMediaMetadataRetriever.addMetadata(temp, MediaMetadataRetriever.METADATA_KEY_DURATION, "3500");
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", size[0], size[1]);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // The track's bytes are empty; only its format is read, giving the frame rate that the GIF
        // conversion scales from.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(temp), format, new byte[0]);

        activity.findViewById(R.id.rel_save_gif).performClick();
        Intent share = awaitOutcome(activity);

        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("GIF", share.getStringExtra("saveType"));
        File gif = new File(share.getStringExtra("frameLayout"));
        assertTrue(gif.getPath(), gif.getPath().contains("Invitation Maker/Gif/Invitation_"));
        Map<String, String> v = probe(gif, "v:0", "codec_name,width");
        assertEquals("gif", v.get("codec_name"));
        // The command RendererActivity builds: 10 fps, width scaled by 10 / 30.
        assertEquals(String.valueOf((int) ((10.0 / 30.0) * size[0])), v.get("width"));
        // After a successful conversion the temporary MP4 is gone, so a leftover file fails here.
        assertFalse("temporary video removed", new File(temp).exists());
    }

    @Test
    public void saveGif_unreadableTempVideo_showsSaveErr() throws Exception {
        // Nothing is told about the temporary video, so its duration cannot be read.
        RendererActivity activity = open(storeTemplate(""));

        // With no metadata added for the temporary video, its duration cannot be read and the save
        // ends on the error path.
        activity.findViewById(R.id.rel_save_gif).performClick();

        assertNull(awaitOutcome(activity));
        assertEquals(activity.getString(R.string.save_err), ShadowToast.getTextOfLatestToast());
    }

    /** Adds to the first page a 2x1 sprite sheet of two frames, fully opaque. */
    private void insertGif(int templateId, String sheet, String animation, int order) {
        InvitationDatabase db = InvitationDatabase.getInstance(app);
        ImageElement gif = new ImageElement();
        gif.setTemplateId(templateId);
        gif.setPageId(((LayoutTemplate) db.getPagesByTemplate(templateId).get(0)).getPageId());
        gif.setGroupId(-1);
        gif.setAnimationName(animation);
        gif.setAnimationDelayTime(0.5f);
        gif.setStickerType("GIF");
        gif.setStickerPath(sheet);
        gif.setWidth(100);
        gif.setHeight(100);
        gif.setStickerOpacity(255);
        // Two frames in two columns and one row of the sheet, each shown for 0.1 s; for st_heart,
        // which is one image, this means each frame is half of it.
        gif.setGifDetails("{\"GIF_COUNT\":2,\"GIF_COLUMN\":2,\"GIF_ROW\":1,\"ADD_FRAME_DURATION\":0.1}");
        gif.setUserImageDetails("");
        gif.setOrder(order);
        db.insertStickerImage(gif);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scene_buildsDespiteAnUndecodableSheet_stepsEveryItem_andADisabledRendererNone() throws Exception {
        int templateId = storeTemplate("");
        insertGif(templateId, "st_heart", "DIAGONAL_BT", 2);
        insertGif(templateId, "st_heart", "FADE_ALPHA", 3);
        try (OutputStream out = new FileOutputStream(new File(
                new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Data"), "gif_broken.png"))) {
            // The bytes are not a PNG, so decoding the "gif_broken" sheet fails while the scene is
            // built.
            out.write("not a png".getBytes("UTF-8"));
        }
        insertGif(templateId, "gif_broken", "NONE", 4);
        // The scene is built straight from the stored template at the 900 by 1600 template size,
        // without the activity.
        AnimationSurfaceView scene = new AnimationSurfaceView(app, templateId, 900, 1600, 900, 1600, null);
        assertTrue(scene.isInitialized());
        scene.setSurfaceSize(900, 1600);

        // At 10 s every animation of 0.5 s to 1.0 s is over, so every sprite with an animation
        // other than NONE is expected to be visible.
        scene.drawFrame(10f);
        Sprite diagonal = null;
        for (Object layer : scene.getSmartGLRenderer().getLayers())
            for (Object node : ((Layer) layer).getNodes()) {
                Sprite sprite = (Sprite) node;
                // Sprites are matched by their animation name, so the NONE sprite, the one with
                // the broken sheet, is left out of the visibility check.
                if (!sprite.getName().equals("NONE"))
                    assertTrue(sprite.getName(), sprite.isVisible());
                if (sprite.getName().equals("DIAGONAL_BT"))
                    diagonal = sprite;
            }
        // The offset is noted at 10 s so that the second frame at the same time can show whether a
        // disabled renderer still steps items.
        float offsetX = diagonal.getOffsetX();
        scene.getSmartGLRenderer().setEnabled(false);
        scene.drawFrame(10f);
        assertEquals(offsetX, diagonal.getOffsetX(), 0f);
    }

    @Test
    public void renderFailure_deletesPartialFile_andShowsSaveErr() throws Exception {
        // Music that is no audio at all makes the encoder fail.
        File music = musicFile("broken_tune");
        music.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(music)) {
            // Text under an .mp3 name gets past the file lookup but cannot be decoded as audio, so
            // the render fails once it is under way.
            out.write("not an mp3".getBytes("UTF-8"));
        }
        int templateId = storeTemplate("broken_tune");
        RendererActivity activity = open(templateId);

        activity.findViewById(R.id.rel_save_video).performClick();
        Intent next = awaitOutcome(activity);

        assertNull(next);
        assertEquals(activity.getString(R.string.save_err), ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "Invitation Maker/Video");
        String[] left = dir.list();
        // The output folder may not exist (null) or may be empty; a leftover half-written video
        // fails the test.
        assertTrue("partial video deleted", left == null || left.length == 0);
    }

    @Test
    public void use_opensTheEditorWithOnePagePerStoredPage() throws Exception {
        int templateId = storeTemplate("");
        RendererActivity activity = open(templateId, "Preview");

        activity.findViewById(R.id.rel_Use).performClick();
        // The editor is started at once on the main thread, so no looper wait is needed.
        Intent editor = shadowOf(activity).getNextStartedActivity();

        assertEquals(PosterMakerActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(templateId, editor.getIntExtra("TemplateId", -1));
        assertEquals("TEMP", editor.getStringExtra("Template_Type"));
        // PageSize is expected to be 0 here although the template has two pages; the editor's page
        // count comes from the database, as the last assertion shows.
        assertEquals(0, editor.getIntExtra("PageSize", -1));
        for (String key : new String[]{"Ratio", "BackgroundName", "Color", "Gradient", "Image_Path", "profile"})
            assertEquals(key, "", editor.getStringExtra(key));
        // Opening PosterMakerActivity with this intent must load both stored pages.
        assertEquals(2, PosterMakerActivityTest.open(editor).pages.size());
    }

    private static void copyResource(String name, File target) throws Exception {
        target.getParentFile().mkdirs();
        // getResourceAsStream returns null for a missing resource, so a wrong name fails with a
        // NullPointerException at the first read.
        try (InputStream in = RendererActivityTest.class.getClassLoader().getResourceAsStream(name);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
        }
    }

    /** The given entries of one stream of a media file, as ffprobe reports them. */
    private static Map<String, String> probe(File file, String stream, String entries) throws Exception {
        // -count_frames makes ffprobe decode the stream instead of relying on container headers
        // alone; each requested entry is printed as one key=value line.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream,
                "-count_frames", "-show_entries", "stream=" + entries, "-of", "default=noprint_wrappers=1",
                file.getPath()).redirectErrorStream(true).start();
        Map<String, String> values = new HashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) {
                int eq = line.indexOf('=');
                // Only lines with a key before '=' are kept; the value is everything after the
                // first '=', so "30/1" and similar values come through whole.
                if (eq > 0)
                    values.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        // Output is read to the end before waiting, so a full pipe can never block ffprobe while
        // this waits for it to exit.
        p.waitFor();
        return values;
    }
}
