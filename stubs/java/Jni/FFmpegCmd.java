/*
 * Stand-in for Jni.FFmpegCmd, the native FFmpeg command library, which is not served here. It
 * runs Debian's ffmpeg (/usr/bin/ffmpeg, found as "ffmpeg" on the PATH) with the given arguments
 * unchanged, synchronously, with stdin from /dev/null, and reports through the same callback:
 * exit 0 -> onSuccess, anything else -> onFailure, and the "time=" lines of its log -> onProgress.
 */
package Jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ffmpeg.ExecCallback;

public class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * @param cmds     the command line, cmds[0] being "ffmpeg"
     * @param duration the expected length of the output in microseconds, for progress
     * @param callback told the outcome
     */
    public static void exec(String[] cmds, long duration, ExecCallback callback) {
        int exit;
        try {
            ProcessBuilder builder = new ProcessBuilder(Arrays.asList(cmds));
            builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
            builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
            Process process = builder.start();
            BufferedReader log = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            while ((line = log.readLine()) != null) {
                Matcher m = TIME.matcher(line);
                if (m.find() && duration > 0) {
                    double seconds = Integer.parseInt(m.group(1)) * 3600
                            + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3));
                    callback.onProgress((float) Math.min(1.0, seconds * 1e6 / duration));
                }
            }
            exit = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            exit = -1;
        }
        if (exit == 0)
            callback.onSuccess();
        else
            callback.onFailure();
    }
}
