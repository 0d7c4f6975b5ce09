/*
 * render sets up the EGL display, context and pbuffer, lets AnimationSurfaceView draw into it,
 * writes every frame as a PNG into a fresh cache folder, then hands that folder to encode. Its
 * finally block undoes all of this whatever step fails. The class keeps no state between calls;
 * FPS alone ties together frame timing, the number of files and the encoder's rates. encode blocks
 * on a latch until FFmpegCmd reports back, so render returns only once the MP4 is done.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import Jni.FFmpegCmd;
import app.sticker.AnimationSurfaceView;
import app.sticker.ProgressListener;
import ffmpeg.ExecCallback;

/**
 * Renders a stored template to an MP4: the scene AnimationSurfaceView builds is drawn frame by
 * frame at 30 fps into an offscreen EGL pbuffer, each frame is read back into a PNG, and FFmpeg
 * encodes the PNGs (H.264, video as track 0) with the music looped or cut to the video's length.
 */
public class VideoRenderer {
    private static final int FPS = 30;

    /**
     * Runs on the calling thread and returns once outPath is written; throws on any failure.
     *
     * @param musicPath    the music file, or null for a silent video
     * @param reserved     always 0 from the caller; not used
     * @param canvasWidth  the frame width, the template's ratio fitted into the screen
     * @param canvasHeight the frame height
     */
    public void render(String musicPath, int reserved, Context context,
                       float canvasWidth, float canvasHeight, float screenWidth, float screenHeight,
                       int templateId, String outPath) throws Exception {
        // Casting drops the fraction, e.g. 719.6 becomes 719, and this size is used for the
        // pbuffer, the pixel arrays and the PNGs alike.
        int width = (int) canvasWidth;
        int height = (int) canvasHeight;

        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY)
            throw new IllegalStateException("eglGetDisplay failed");
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1];
        // neither is used afterwards.
        if (!EGL14.eglInitialize(display, version, 0, version, 1))
            throw new IllegalStateException("eglInitialize failed");

        // Both start as the NO_ handles so the finally block destroys only what was actually
        // created.
        EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        // A new folder per call; the millisecond stamp keeps two renders apart unless they start
        // in the same millisecond.
        File frameDir = new File(context.getCacheDir(), "render_" + System.currentTimeMillis());
        try {
            int[] configAttribs = {
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Asks for at most one config with 8 bits per RGBA channel that supports ES 2 and
            // pbuffers; a true return with zero matches still means no usable config.
            if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                    || numConfigs[0] == 0)
                throw new IllegalStateException("eglChooseConfig failed");

            // Client version 2 matches the ES 2 bit requested in the config.
            eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT)
                throw new IllegalStateException("eglCreateContext failed");

            surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            if (surface == null || surface == EGL14.EGL_NO_SURFACE)
                throw new IllegalStateException("eglCreatePbufferSurface failed");
            // Binding must come before the scene is made, since every GLES20 call below goes to
            // this thread's current context.
            if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext))
                throw new IllegalStateException("eglMakeCurrent failed");

            // isActive always returns true and progress reports are dropped.
            AnimationSurfaceView scene = new AnimationSurfaceView(context, templateId,
                    canvasWidth, canvasHeight, screenWidth, screenHeight, new ProgressListener() {
                @Override
                public boolean isActive() {
                    return true;
                }

                @Override
                public void onProgress(int percent) {
                }
            });
            // The scene's stored error becomes the cause of the thrown exception.
            if (!scene.isInitialized())
                throw new IllegalStateException("Template " + templateId + " could not be built",
                        scene.getErrorObject());
            scene.createSurface();
            scene.setSurfaceSize(width, height);

            // mkdirs also returns false when the folder already exists, which stops the render
            // here.
            if (!frameDir.mkdirs())
                throw new IOException("Cannot create " + frameDir);

            // Rounds up so a partial last frame is still drawn, e.g. 10.01 s gives 300.3 and so
            // 301 frames; a length of 0 gives no frames.
            int frameCount = (int) Math.ceil(scene.getTotalTimeInSec() * FPS);
            // The buffers and the Bitmap are made once and reused for every frame, e.g. 720 × 1280
            // needs 3,686,400 bytes.
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            byte[] rgba = new byte[width * height * 4];
            int[] argb = new int[width * height];
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Animations step once per drawn frame and sprite sheets follow the uptime clock, so
            // every frame is drawn in order, 1000 / FPS ms of uptime apart.
            long start = SystemClock.uptimeMillis();
            for (int i = 0; i < frameCount; i++) {
                // Frame i is due i × 1000 / 30 ms after start, e.g. frame 3 at 100 ms and, by
                // integer division, frame 1 at 33 ms; when drawing runs late, wait is zero or less
                // and the next frame starts at once.
                long wait = start + (i * 1000L) / FPS - SystemClock.uptimeMillis();
                if (wait > 0)
                    SystemClock.sleep(wait);
                // The scene gets the frame's time in seconds, e.g. frame 45 is 1.5 s.
                scene.drawFrame(i / (float) FPS);
                // Waits for all GL drawing to finish so the read below sees the whole frame.
                GLES20.glFinish();

                // Rewinding first makes glReadPixels fill the buffer from position 0.
                buffer.rewind();
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                // Rewinding again lets get copy all width × height × 4 bytes into rgba from the
                // start.
                buffer.rewind();
                buffer.get(rgba);
                // GL rows run bottom-up.
                for (int y = 0; y < height; y++) {
                    // Output row y reads GL row height - 1 - y, e.g. with height 1280 row 0 reads
                    // GL row 1279.
                    int src = (height - 1 - y) * width * 4;
                    int dst = y * width;
                    for (int x = 0; x < width; x++, src += 4) {
                        // Each pixel's bytes are R, G, B, A; masking with 0xff stops sign
                        // extension of Java's signed bytes before they are packed as A<<24 | R<<16
                        // | G<<8 | B, the ARGB order setPixels takes.
                        argb[dst + x] = ((rgba[src + 3] & 0xff) << 24) | ((rgba[src] & 0xff) << 16)
                                | ((rgba[src + 1] & 0xff) << 8) | (rgba[src + 2] & 0xff);
                    }
                }
                frame.setPixels(argb, 0, width, 0, 0, width, height);
                // Names run f00000.png, f00001.png and so on, matching the %05d pattern encode
                // gives FFmpeg, which reads them in that order.
                FileOutputStream out = new FileOutputStream(
                        new File(frameDir, String.format(Locale.US, "f%05d.png", i)));
                // The stream is closed even if compress throws; the quality 100 has no effect on
                // PNG, which is lossless.
                try {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            }
            frame.recycle();

            // The PNGs are removed only in the finally block, after encode has returned.
            encode(frameDir, frameCount, musicPath, outPath);
        } finally {
            // Unbinding comes first so the surface and context can be destroyed; this runs on
            // success and on every failure above.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != EGL14.EGL_NO_SURFACE)
                EGL14.eglDestroySurface(display, surface);
            if (eglContext != EGL14.EGL_NO_CONTEXT)
                EGL14.eglDestroyContext(display, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
            // File.delete removes only empty folders, so the PNGs go first; listFiles returns null
            // when the folder was never made.
            File[] files = frameDir.listFiles();
            if (files != null)
                for (File f : files)
                    f.delete();
            frameDir.delete();
        }
    }

    /**
     * Encodes the frames over outPath; the music is looped and cut to the video's length.
     */
    private void encode(File frameDir, int frameCount, String musicPath, String outPath)
            throws IOException, InterruptedException {
        // Video length from the frame count, e.g. 301 frames is about 10.033 s.
        float seconds = frameCount / (float) FPS;
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        // -framerate placed before -i sets the PNG sequence's input rate, so each image lasts 1/30
        // s.
        cmd.add("-framerate");
        cmd.add(String.valueOf(FPS));
        cmd.add("-i");
        cmd.add(new File(frameDir, "f%05d.png").getPath());
        if (musicPath != null) {
            // -stream_loop -1 must precede its -i and repeats the music without end; the -t below
            // cuts the output to the video's length.
            cmd.add("-stream_loop");
            cmd.add("-1");
            cmd.add("-i");
            cmd.add(musicPath);
        }
        cmd.add("-map");
        // Input 0 is always the frames and input 1 the music, so video comes from 0 and audio from
        // 1; without music only the video is mapped.
        cmd.add("0:v");
        if (musicPath != null) {
            cmd.add("-map");
            cmd.add("1:a");
            cmd.add("-c:a");
            cmd.add("aac");
        }
        // H.264 with 4:2:0 chroma needs even sizes.
        cmd.add("-vf");
        // Rounds each side down to even, e.g. 719 × 1281 becomes 718 × 1280; even sizes pass
        // unchanged.
        cmd.add("scale=trunc(iw/2)*2:trunc(ih/2)*2");
        cmd.add("-c:v");
        cmd.add("libx264");
        cmd.add("-pix_fmt");
        cmd.add("yuv420p");
        cmd.add("-r");
        cmd.add(String.valueOf(FPS));
        cmd.add("-t");
        // Locale.US keeps a dot as the decimal mark, e.g. 10.033, whatever the device locale.
        cmd.add(String.format(Locale.US, "%.3f", seconds));
        cmd.add(outPath);

        // ok is a one-element array so the callback can set it; the latch makes that write visible
        // to this thread after await.
        final boolean[] ok = {false};
        final CountDownLatch done = new CountDownLatch(1);
        // The second argument is the length in microseconds, about 10033333 for 10.033 s.
        FFmpegCmd.exec(cmd.toArray(new String[0]), (long) (seconds * 1000000L), new ExecCallback() {
            @Override
            public void onSuccess() {
                ok[0] = true;
                done.countDown();
            }

            @Override
            public void onFailure() {
                done.countDown();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        // Blocks until onSuccess or onFailure counts down; only onSuccess sets ok, so a failure
        // turns into an IOException.
        done.await();
        if (!ok[0])
            throw new IOException("FFmpeg could not encode " + outPath);
    }
}
