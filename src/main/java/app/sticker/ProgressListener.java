/*
 * Callback pair for AnimationSurfaceView's scene building: isActive gates the page backgrounds and
 * onProgress receives the percent reached.
 */
package app.sticker;

/**
 * Told how far AnimationSurfaceView has built its scene.
 */
public interface ProgressListener {
    /**
     * False once the receiver no longer wants the scene; page backgrounds are then skipped.
     */
    boolean isActive();

    void onProgress(int percent);
}
