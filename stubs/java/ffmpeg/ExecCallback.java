/*
 * Stand-in for the callback type of the FFmpeg command library (Jni.FFmpegCmd), which is not
 * served here. FFmpegCmd (stubs/java/Jni) reports through it.
 */
package ffmpeg;

public interface ExecCallback {
    void onSuccess();

    void onFailure();

    /**
     * Share of the command done, from 0 to 1.
     */
    void onProgress(float progress);
}
