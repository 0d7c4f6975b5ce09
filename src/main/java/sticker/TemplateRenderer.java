/*
 * Wraps an AnimationSurfaceView that initialize creates on the render thread; setSize and
 * drawFrame then drive it. Both dereference view without a check, so they need initialize to have
 * run first, while restart, getDurationSeconds and isReady guard against a null view. The time
 * origin startTime is set by initialize and reset by restart. Build progress from the view goes to
 * the TemplateSurface, and the release flag reaches the view through ProgressListener.isActive.
 */
package sticker;

import android.content.Context;
import android.os.SystemClock;

import app.sticker.AnimationSurfaceView;
import app.sticker.ProgressListener;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * Plays a stored template on GLTextureView's render thread. The constructor only keeps its
 * arguments; the scene is built in initialize, on the render thread, and timed from the last stop.
 */
public class TemplateRenderer {
    private final Context context;
    private final int templateId;
    private final float canvasWidth, canvasHeight;
    private final float screenWidth, screenHeight;
    private final TemplateSurface surface;
    private AnimationSurfaceView view;
    /**
     * Volatile because release may be called from a thread other than the render thread that reads
     * it through isActive.
     */
    private volatile boolean released = false;
    /**
     * uptimeMillis at the last initialize or restart; it stays 0 until initialize runs.
     */
    private long startTime = 0;

    public TemplateRenderer(Context context, int templateId, float canvasWidth, float canvasHeight,
                            float screenWidth, float screenHeight, TemplateSurface surface) {
        this.context = context;
        this.templateId = templateId;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.surface = surface;
    }

    /**
     * Builds the scene from the database and prepares the renderer; runs with the GL context
     * current.
     */
    public void initialize(EGLConfig config) {
        // The listener is handed to the view, which can report progress and check isActive while
        // it builds the scene.
        view = new AnimationSurfaceView(context, templateId, canvasWidth, canvasHeight,
                screenWidth, screenHeight, new ProgressListener() {
            @Override
            public boolean isActive() {
                return !released;
            }

            @Override
            public void onProgress(int percent) {
                surface.onLoadProgress(percent);
            }
        });
        view.createSurface();
        // Taken after createSurface, so time spent building the scene does not count toward the
        // first frame's time.
        startTime = SystemClock.uptimeMillis();
    }

    public void setSize(int width, int height) {
        view.setSurfaceSize(width, height);
    }

    /**
     * A template is played, never shown as a still, so this is always false.
     */
    public boolean isLoaded() {
        return false;
    }

    public String getTemplateName() {
        return String.valueOf(templateId);
    }

    /**
     * Draws the frame for the time since the last stop.
     */
    public void drawFrame() {
        // Elapsed milliseconds become float seconds: for example, 2500 ms after startTime gives
        // 2.5f.
        view.drawFrame((SystemClock.uptimeMillis() - startTime) / 1000f);
    }

    /**
     * Restarts the timeline from 0 with every sprite back at its start.
     */
    public void restart() {
        startTime = SystemClock.uptimeMillis();
        // Before initialize, only the clock is reset, because there are no sprites yet.
        if (view != null)
            view.resetSpritePositions();
    }

    public float getDurationSeconds() {
        // Reports 0 before initialize, when there is no view to ask.
        return view != null ? view.getTotalTimeInSec() : 0f;
    }

    public boolean isReady() {
        return view != null && view.isInitialized();
    }

    public void release() {
        // Only sets the flag: the view is not freed here, but isActive returns false from now on.
        released = true;
    }
}
