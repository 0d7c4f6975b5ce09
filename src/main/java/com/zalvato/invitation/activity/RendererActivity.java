/*
 * Previews an animated invitation template on a GL texture view with looping background music, and
 * saves it as a video or a GIF. onCreate checks for OpenGL ES 2.0, then initPreview loads the
 * template record, prepares the music player, sizes the view and registers listeners that keep
 * music, the loading dialog and the replay button in step with the animation. Clicks replay,
 * leave, save or open music selection, whose result replaces the player and restarts the
 * animation. The paused, muted and surfaceDestroyed flags are shared between lifecycle methods,
 * listener callbacks and onActivityResult. SaveMediaTask renders in the background and, for a GIF,
 * converts a temporary MP4 with FFmpeg.
 */
package com.zalvato.invitation.activity;

import Jni.FFmpegCmd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.fennotro.music.activity.SelectMusicActivity;
import com.zalvato.invitation.rendering.GLTextureView;

import app.db.InvitationDatabase;
import dialog.LoadingDialog;
import ffmpeg.ExecCallback;
import app.util.FileUtils;
import graphics.DrawableUtils;
import model.TemplateInfo;
import render.VideoRenderer;
import app.util.MediaUtils;

import java.io.File;
import java.io.IOException;

/**
 * Hosts the preview; onClick dispatches on the id of the clicked view.
 */
public class RendererActivity extends AppCompatActivity implements View.OnClickListener
{
    private Context context;
    /**
     * Loading dialog for renderer initialisation; shown through showProgress and dismissed by the
     * animation listener callbacks. SaveMediaTask has its own separate dialog with the same name.
     */
    LoadingDialog progressDialog = null;

    /**
     * Size of the texture view after fitting the template into the screen area; SaveMediaTask also
     * receives it as the canvas size.
     */
    private float outputWidth, outputHeight;
    /**
     * Usable area in pixels; the height excludes 100dp, so on a 2000px-tall screen at density 3 it
     * is 2000 - 300 = 1700.
     */
    private float screenWidth, screenHeight;

    private String openType;
    /**
     * Stays null when the template has no music file; it is still passed to the save task as it
     * stands.
     */
    private String musicPath=null;

    private GLTextureView textureView;
    private ImageButton replayButton;
    /**
     * Set when the listener reports the surface gone and cleared when the surface becomes
     * available again.
     */
    private boolean surfaceDestroyed;
    /**
     * True between onPause and onResume; a music selection result also clears it.
     */
    private boolean paused;
    private int templateId;


    MediaPlayer mediaPlayer;

    private Button muteButton;
    /**
     * Kept across player replacement so a newly chosen track starts at the same volume.
     */
    private boolean muted=false;

    LinearLayout editLayout,useLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Fullscreen flags are set before setContentView so the first layout already uses the
        // whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_renderer);

        context = RendererActivity.this;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels - MediaUtils.dpToPxFloat(this,100);

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0 or newer.
        boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

        progressDialog = new LoadingDialog(this,android.R.style.Theme_DeviceDefault_Dialog);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancellable here, but showProgress switches it to non-cancellable each time it shows the
        // dialog.
        progressDialog.setCancelable(true);
        progressDialog.setContentView(R.layout.progress_dialog);

        if (supportsEs2)
        {
            textureView = findViewById(R.id.textureView);
            muteButton = findViewById(R.id.mute);
            replayButton = findViewById(R.id.btn_replay);
            // Template id defaults to 0 when the extra is missing.
            templateId = getIntent().getIntExtra("templateId",0);
            openType = getIntent().getStringExtra("openType");

            editLayout = findViewById(R.id.layout_edit);
            useLayout = findViewById(R.id.rel_Use);

            // Only the exact value "Preview" shows the Use layout; any other value shows the edit
            // layout.
            if(openType.equals("Preview"))
            {
                editLayout.setVisibility(View.GONE);
                useLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                editLayout.setVisibility(View.VISIBLE);
                useLayout.setVisibility(View.GONE);
            }
            initPreview();
        }
        else
        {
            // Without ES 2.0 the screen shows an error toast and closes without building the
            // preview.
            Toast.makeText(this, getResources().getString(R.string.error),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initPreview()
    {
        // The dialog stays up until onAnimationStarted or onSurfaceDestroyed dismisses it.
        showProgress();

        InvitationDatabase invitationDatabase = InvitationDatabase.getInstance(context);
        TemplateInfo templateInfo = invitationDatabase.getTemplate(templateId);
        String coordinateString = templateInfo.getCoordinates();
        // The coordinates and music name are read from the record first, so closing the database
        // here does not lose them.
        invitationDatabase.close();

        String musicName = templateInfo.getMusic();
        final String audioFile = FileUtils.getFilePath(this, musicName, ".mp3");

        // getFilePath yields an empty string when no music file exists; then no player is created
        // and musicPath stays null.
        if (!audioFile.equals(""))
        {
            musicPath = MediaUtils.getAudioFilePath(context, musicName);
            // MediaPlayer.create returns null when the source cannot be prepared, which is why
            // every later use checks for null.
            mediaPlayer = MediaPlayer.create(context, Uri.parse(musicPath));
            if (mediaPlayer != null)
            {
                mediaPlayer.setLooping(true);
            }
        }

        // The first two parsed values are the template's source size passed to computeFitSize,
        // which returns the size the view is given.
        int[] coordinates = DrawableUtils.parseCoordinates(coordinateString);

        int[] scaleSize = MediaUtils.computeFitSize(coordinates[0], coordinates[1], (int)screenWidth, (int)screenHeight);

        outputWidth = scaleSize[0];
        outputHeight = scaleSize[1];

        Log.i("VideoRecorderParams"," outputWidth : "+outputWidth+" outputHeight : "+outputHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) outputWidth, (int) outputHeight);
        // The fitted view is centred, leaving equal margins on whichever axis is not filled.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textureView.setLayoutParams(params);
        textureView.setTextureAnimListener(new GLTextureView.TextureAnimListener()
        {
            @Override
            public void onAnimationStarted()
            {
                // Each animation start rewinds the music to 0 so audio and animation begin
                // together, unless the activity is paused in the background.
                if (mediaPlayer != null && !paused)
                {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }

                // View and dialog changes are posted to the UI thread because they are made from
                // inside a renderer callback.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        progressDialog.dismiss();
                        replayButton.setVisibility(View.GONE);
                        // If the activity paused while loading, the renderer is held and the
                        // replay button is offered instead of playing unseen.
                        if (paused)
                        {
                            textureView.setPaused(true);
                            replayButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onAnimationEnded()
            {
                // At the end of a pass the music is paused, and the replay button is shown only
                // when a player exists.
                if (mediaPlayer != null)
                {
                    if (mediaPlayer.isPlaying())
                    {
                        mediaPlayer.pause();
                    }
                    replayButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSurfaceDestroyed()
            {
                // onActivityResult reads this flag to decide whether a music change calls
                // restartAnimation.
                surfaceDestroyed = true;
                progressDialog.dismiss();
            }

            @Override
            public void onLoadProgress(final int percent)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // For percent 45 the dialog reads "(45%) " followed by the init_data
                        // string.
                        progressDialog.setProgressText("(" + percent + "%) " + getResources().getString(R.string.init_data));
                    }
                });
            }

            @Override
            public void onSurfaceAvailable()
            {
                // When a surface comes back, the renderer is rebuilt with the same sizes at 30
                // fps, behind a fresh non-cancellable dialog.
                showProgress();
                progressDialog.setMessage(getResources().getString(R.string.init_data));
                textureView.setFps(30);
                textureView.initRenderer(templateId, outputWidth, outputHeight, screenWidth, screenHeight);
                surfaceDestroyed = false;
            }
        });

        textureView.setListener(new GLTextureView.TemplateListener()
        {
            @Override
            public void onTemplateLoaded(String title)
            {
            }
        });

        // First renderer start; onSurfaceAvailable repeats this same call whenever the surface is
        // recreated.
        textureView.initRenderer(templateId, outputWidth, outputHeight, screenWidth, screenHeight);
        textureView.setOpaque(false);
        textureView.setVisibility(View.VISIBLE);

        // Muting only changes volume, so the track keeps its position and unmuting resumes in step
        // with the animation.
        muteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mediaPlayer != null)
                {
                    if (muted)
                    {
                        //unmute
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        muteButton.setBackgroundResource(R.drawable.unmute);
                        muted = false;
                    }
                    else
                    {
                        //mute
                        mediaPlayer.setVolume(0.0f, 0.0f);
                        muteButton.setBackgroundResource(R.drawable.mute);
                        muted = true;
                    }
                }
            }
        });

        // Use opens the poster editor with this template id and empty strings or 0 for the other
        // extras.
        useLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(RendererActivity.this,PosterMakerActivity.class);
                intent.putExtra("TemplateId", templateId);
                intent.putExtra("Template_Type", "TEMP");
                intent.putExtra("PageSize", 0);
                intent.putExtra("Ratio", "");
                intent.putExtra("BackgroundName", "");
                intent.putExtra("Color", "");
                intent.putExtra("Gradient", "");
                intent.putExtra("Image_Path", "");
                intent.putExtra("profile", "");
                startActivity(intent);
            }
        });
    }

    /**
     * Non-cancellable so the user cannot dismiss it while the renderer is still loading.
     */
    private void showProgress()
    {
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 478 closes this screen whatever the result code.
        if(requestCode==478)
        {
            finish();
        }
        // 598 is the request code used when starting SelectMusicActivity; data carries the chosen
        // track under "musicPath".
        if (resultCode == Activity.RESULT_OK && requestCode == 598)
        {
            // Cleared so onAnimationStarted will start the new player when the animation restarts.
            paused=false;
            if (mediaPlayer != null)
            {
                // The old player is stopped and released before the field is overwritten, so only
                // one player is held.
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            musicPath = data.getStringExtra("musicPath");
            mediaPlayer = MediaPlayer.create(context, Uri.parse(musicPath));
            if (mediaPlayer != null)
            {
                mediaPlayer.setLooping(true);
                // The current mute state is applied to the new player and the button icon is
                // refreshed to match.
                if (!muted)
                {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    muteButton.setBackgroundResource(R.drawable.unmute);
                }
                else
                {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                    muteButton.setBackgroundResource(R.drawable.mute);
                }
            }
            // The animation is restarted only on a ready surface that was not destroyed; after a
            // destroy the flag is just reset.
            if (textureView.isSurfaceReady())
            {
                if (surfaceDestroyed)
                {
                    surfaceDestroyed = false;
                }
                else
                {
                    textureView.restartAnimation();
                }
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_replay:

                textureView.restartAnimation();

                break;

            case R.id.btn_back:

                finish();
                break;

            case R.id.rel_save_video:

                // Saving uses the current musicPath, so a track picked through change audio is
                // used in the output.
                new SaveMediaTask(context, "Video" , musicPath, templateId, outputWidth, outputHeight, screenWidth, screenHeight).execute();

                break;

            case R.id.rel_save_gif:
                new SaveMediaTask(context, "Gif" , musicPath, templateId, outputWidth, outputHeight, screenWidth, screenHeight).execute();
                break;

            case R.id.rel_change_audio:

                // Music can be changed only once the renderer reports ready, so onActivityResult
                // never restarts an unloaded animation.
                if (textureView.isRendererReady())
                {
                    Intent musicIntent = new Intent(this,SelectMusicActivity.class);
                    startActivityForResult(musicIntent, 598);
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onDestroy()
    {
        // The player is stopped and released and the field nulled, so later callbacks see no
        // player.
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        paused = true;
        // The preview is held paused only if music was playing. paused is set regardless, which
        // stops onAnimationStarted from restarting music.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            if (textureView != null && textureView.isSurfaceReady())
            {
                textureView.setPaused(true);
                replayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only the flag is cleared; music does not resume here but on the next animation start,
        // such as after replay.
        paused = false;
    }

    /**
     * Renders the template to a file off the UI thread and then hands the result to ShareActivity,
     * going through a temporary MP4 for GIF output.
     */
    public class SaveMediaTask extends AsyncTask<String, Integer, Boolean>
    {
        private Context context;
        private float screenWidth;
        private float screenHeight;
        private float canvasWidth;
        private float canvasHeight;
        private int templateId;
        private String musicPath;
        private String outputPath;
        /**
         * Own modal dialog, separate from the activity's loading dialog.
         */
        private ProgressDialog progressDialog;
        private String  mediaType;

        /**
         * The activity passes its outputWidth and outputHeight as canvasWidth and canvasHeight;
         * all four sizes reach VideoRenderer.render in this order.
         */
        public SaveMediaTask(Context context,String mediaType, String musicPath, int templateId, float canvasWidth, float canvasHeight, float screenWidth, float screenHeight)
        {
            this.context = context;
            this.musicPath = musicPath;
            this.templateId = templateId;
            this.canvasWidth = canvasWidth;
            this.canvasHeight = canvasHeight;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.mediaType = mediaType;
        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before rendering; the dialog cannot be cancelled while the
            // save runs.
            progressDialog = new ProgressDialog(context);

            if(mediaType.equals("Video"))
            {
                progressDialog.setMessage(context.getResources().getString(R.string.saving_video_));
            }
            else
            {
                progressDialog.setMessage(context.getResources().getString(R.string.saving_gif_));
            }

            progressDialog.setCancelable(false);
            progressDialog.show();
            try
            {
                // Pauses the on-screen preview and its music the same way onPause does.
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                {
                    mediaPlayer.pause();
                    if (textureView != null && textureView.isSurfaceReady())
                    {
                        textureView.setPaused(true);
                        replayButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... strings)
        {
            boolean result;
            VideoRenderer videoRenderer = new VideoRenderer();
            try
            {
                File file;
                if(mediaType.equals("Video"))
                {
                    //make path of final output file
                    this.outputPath = MediaUtils.createOutputFilePath("Video");
                    file = new File(outputPath);
                    if (!file.exists())
                    {
                        // The output file is created empty before rendering starts.
                        file.createNewFile();
                    }
                }
                else
                {
                    // a temporary video is rendered first and converted to a GIF afterwards
                    File mediaStorageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "/Invitation Maker/");
                    if (!mediaStorageDir.exists()) {
                        if (!mediaStorageDir.mkdirs()) {
                            Log.d("", "Can't create directory to save image.");
                        }
                    }

                    // The temporary name is fixed, so each GIF save reuses and overwrites the same
                    // file.
                    outputPath = mediaStorageDir.getPath() + File.separator + "TempVideo.mp4";

                    file = new File(outputPath);
                    if (!file.exists())
                    {
                        file.createNewFile();
                    }
                }
                // Canvas and screen sizes are passed in the order the constructor received them.
                videoRenderer.render(musicPath, 0, context, canvasWidth, canvasHeight, screenWidth, screenHeight, templateId, outputPath);
                result = true;
            }
            catch (Throwable t)
            {
                t.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            if (result)
            {
                if(mediaType.equals("Video"))
                {
                    progressDialog.dismiss();
                    // The media scanner broadcast makes the new video visible to gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(outputPath))));
                    Intent intent = new Intent(RendererActivity.this,ShareActivity.class);
                    intent.putExtra("frameLayout",outputPath);
                    intent.putExtra("saveType","VIDEO");
                    startActivity(intent);
                    Toast.makeText(context, getResources().getString(R.string.save), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The GIF gets its own final path; the temp MP4 is only the source.
                    final String gifPath=MediaUtils.createOutputFilePath("Gif");

                    try
                    {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(outputPath);
                        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // The duration metadata is in milliseconds, parsed as a long; a missing
                        // value throws and is handled below.
                        long duration = Long.parseLong(durationStr);
                        retriever.release();

                        MediaExtractor extractor = new MediaExtractor();
                        extractor.setDataSource(outputPath);
                        // The width and frame rate are read from track 0 of the temporary video.
                        MediaFormat format = extractor.getTrackFormat(0);

                        extractor.release();

                        int width = format.getInteger(MediaFormat.KEY_WIDTH);
                        // When the track has no frame rate key, 30 is used.
                        int fps = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
                        int gifFps = 10;
                        // For width 720 at 30 fps: 10 / 30 × 720 = 240, so the GIF is 240 pixels
                        // wide; at 10 fps the width stays 720.
                        int newWidth = (int)(((double)gifFps / (double)fps) * (double)width);

                        // The filter samples 10 fps, scales with the height derived from the
                        // aspect ratio, and builds a palette from the same stream before applying
                        // it; -y overwrites an existing GIF.
                        String[] cmd =
                                {
                                        "ffmpeg",
                                        "-i", outputPath,
                                        "-vf", "fps=" + gifFps + ",scale=" + newWidth + ":-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse",
                                        "-y", gifPath
                                };
                        // The millisecond duration is multiplied by 1000 before it is passed to
                        // FFmpegCmd.exec.
                        FFmpegCmd.exec(cmd, duration * 1000, new ExecCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                // The result is posted to the UI thread because it dismisses the
                                // dialog and starts an activity from an FFmpeg callback.
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        progressDialog.dismiss();
                                        // On success the temporary MP4 is deleted and only the GIF
                                        // remains.
                                        new File(outputPath).delete();
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(gifPath))));
                                        Intent intent = new Intent(RendererActivity.this,ShareActivity.class);
                                        intent.putExtra("frameLayout",gifPath);
                                        intent.putExtra("saveType","GIF");
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        progressDialog.dismiss();
                                        // On failure both the temporary video and any partial GIF
                                        // are removed.
                                        new File(outputPath).delete();
                                        new File(gifPath).delete();
                                        Toast.makeText(context, getResources().getString(R.string.save_err), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }

                            // Conversion progress is not reported; the dialog keeps its saving
                            // message until the result.
                            @Override
                            public void onProgress(float progress) {

                            }
                        });

                    }
                    catch (Exception e)
                    {
                        // Unreadable temp video (no duration, no track): the temp file goes and
                        // the error is shown.
                        e.printStackTrace();
                        new File(outputPath).delete();
                        progressDialog.dismiss();
                        Toast.makeText(context, getResources().getString(R.string.save_err), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else
            {
                // A failed render removes whatever file was created before the error.
                File file = new File(outputPath);
                if (file.exists())
                {
                    file.delete();
                }
                Toast.makeText(context, getResources().getString(R.string.save_err), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
    }
}
