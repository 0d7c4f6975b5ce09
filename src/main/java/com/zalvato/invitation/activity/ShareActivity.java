/*
 * Shows the file a user has just saved (a video, a PDF, a GIF or a set of images) and lets them
 * share it, rate the app or send feedback. onCreate reads the "saveType" and "frameLayout" extras
 * and picks one preview branch. The share button later uses the same two values to choose a
 * MediaUtils share call. A three-face rating row sets ratingIndex, which indexes the MenuResources
 * arrays and decides whether the action button mails support or opens the store page. Coming back
 * from either with request code 9999 stores a "helpAndFeedback" preference.
 * updateMoreAppsVisibility, called from onResume and onActivityResult, then swaps the feedback
 * panel for the view supplied by MainActivity.consentForm.
 */
package com.zalvato.invitation.activity;

import app.adapter.ImageGridAdapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MediaUtils;
import app.util.MenuResources;
import app.util.PulseAnimator;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

import locale.LocaleContextWrapper;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.excellentText)
    TextView excellentText;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.goodImage)
    ImageView goodImage;
    @BindView(R.id.badImage)
    ImageView badImage;
    @BindView(R.id.excellentImage)
    ImageView excellentImage;
    @BindView(R.id.rateimage)
    ImageView rateImage;
    @BindView(R.id.rateText)
    TextView rateText;
    /**
     * Selects both the preview branch in onCreate and the share call in onClick: "VIDEO", "PDF"
     * and "GIF" are matched exactly, and any other value is treated as a list of images taken from
     * the "PathList" extra.
     */
    private String saveType;
    /**
     * Holds the "helpAndFeedback" flag, which is written after the feedback or store activity
     * returns and read by updateMoreAppsVisibility.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdView adView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.fabBack)
    ImageView fabBack;
    @BindView(R.id.fabDone)
    ImageView fabDone;
    @BindView(R.id.pdfview)
    ImageView pdfview;
    @BindView(R.id.icon_video_play)
    ImageView mPlayView;

    private PulseAnimator animationHelper;
    /**
     * Holds 0 for bad, 1 for good and 2 for excellent, and is used directly as an index into the
     * MenuResources arrays, so it must stay within 0..2. It starts at 0, but rateClick is hidden
     * until a face is tapped.
     */
    int ratingIndex = 0;
    @BindView(R.id.rateClick)
    LinearLayout rateclick;
    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;
    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.information2)
    TextView information2;
    @BindView(R.id.more_apps)
    TextView more_apps;
    @BindView(R.id.midLayout)
    LinearLayout midLayout;
    @BindView(R.id.layout_video_view)
    RelativeLayout layout_video_view;
    @BindView(R.id.moreAppsLayout)
    RelativeLayout moreAppsLayout;
    @BindView(R.id.imageRV)
    RecyclerView imageRV;
    @BindView(R.id.video_loader)
    VideoView mVideoView;
    /**
     * Found with findViewById instead of being bound, and shown only until the "helpAndFeedback"
     * flag is set.
     */
    LinearLayoutCompat helpAndFeedbackLayout;
    @BindView(R.id.lay_bottom)
    LinearLayoutCompat lay_bottom;
    @BindView(R.id.tvAskTitle)
    TextView tvAskTitle;
    /**
     * Path of the saved output, read from the "frameLayout" extra. Video, PDF and GIF previews and
     * sharing all use it.
     */
    private String filePath;

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup in this activity, including the strings used in intents, goes
        // through the context returned by LocaleContextWrapper.wrap.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }
    public void goToMainActivity() {
        Intent intent = new Intent(ShareActivity.this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already on the back stack, the activities above it,
        // this one included, are finished, so the user lands on that existing screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void sendFeedbackEmail(Context context, String appSubject, String message, String emailID, String title) {
        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email, and
            // the subject and body are passed as extras.
            Intent feedBackSendIntent = new Intent(Intent.ACTION_SENDTO);
            feedBackSendIntent.setData(Uri.fromParts("mailto", emailID, null));
            feedBackSendIntent.putExtra(Intent.EXTRA_SUBJECT, appSubject);
            feedBackSendIntent.putExtra(Intent.EXTRA_TEXT, message);
            // Request code 9999 makes onActivityResult set the feedback-given flag once the user
            // returns from the chosen mail app.
            startActivityForResult(
                    Intent.createChooser(feedBackSendIntent, title), 9999);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    public void updateAdVisibility() {
        // Ads take space only while a network is reachable, otherwise the banner is collapsed to
        // GONE.
        if (MediaUtils.isNetworkAvailable(this)) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999: back from the feedback mail or the store page
        if (requestCode == 9999) {
            // Any return from request 9999 counts as feedback given, whatever the result code, and
            // the flag persists across launches.
            prefsEditor.putBoolean("helpAndFeedback", true);
            prefsEditor.apply();
            updateMoreAppsVisibility();
        }
        // Hide ads once a subscription is active
        if (requestCode == 1923) {
            // Ads and the bottom bar are hidden only if the subscription check now succeeds. A
            // failed purchase leaves them as they were.
            if (MediaUtils.hasActiveSubscription(this)) {
                adView.setVisibility(View.GONE);
                lay_bottom.setVisibility(View.GONE);
            }
        }
    }

    @OnClick
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bad:
                // Each face does the same steps with its own index: highlight the chosen face,
                // reveal the feedback panel, then fill its texts, icon and background from the
                // MenuResources arrays.
                ratingIndex = 0;
                updateRatingViews();
                setFeedbackVisibility(true);
                information1.setText(MenuResources.helpTexts[ratingIndex]);
                information2.setText(MenuResources.feedbackTexts[ratingIndex]);
                rateImage.setImageResource(MenuResources.actionIcons[ratingIndex]);
                rateText.setText(MenuResources.actionTexts[ratingIndex]);
                rateclick.setBackgroundResource(MenuResources.boxImages[ratingIndex]);
                break;
            case R.id.good:
                ratingIndex = 1;
                updateRatingViews();
                setFeedbackVisibility(true);
                information1.setText(MenuResources.helpTexts[ratingIndex]);
                information2.setText(MenuResources.feedbackTexts[ratingIndex]);
                rateImage.setImageResource(MenuResources.actionIcons[ratingIndex]);
                rateText.setText(MenuResources.actionTexts[ratingIndex]);
                rateclick.setBackgroundResource(MenuResources.boxImages[ratingIndex]);
                break;
            case R.id.excellent:
                ratingIndex = 2;
                updateRatingViews();
                setFeedbackVisibility(true);
                information1.setText(MenuResources.helpTexts[ratingIndex]);
                information2.setText(MenuResources.feedbackTexts[ratingIndex]);
                rateImage.setImageResource(MenuResources.actionIcons[ratingIndex]);
                rateText.setText(MenuResources.actionTexts[ratingIndex]);
                rateclick.setBackgroundResource(MenuResources.boxImages[ratingIndex]);
                break;

            case R.id.rateClick:
                // The action follows the last face tapped: 0 mails support with the help text, 1
                // mails support with the suggestion text, and 2 opens the app's store listing.
                switch (ratingIndex) {
                    case 0:
                        sendFeedbackEmail(ShareActivity.this, getString(R.string.app_name) + " ", getResources().getString(R.string.txt_help), getString(R.string.emailSupport), getResources().getString(R.string.help));
                        break;
                    case 1:
                        sendFeedbackEmail(ShareActivity.this, getString(R.string.app_name) + " ", getResources().getString(R.string.freedback), getString(R.string.emailSupport), getResources().getString(R.string.suggestion));
                        break;
                    case 2:
                        rateApp(ShareActivity.this);
                        break;
                }
                break;
            case R.id.more_apps:
               openDeveloperPage();
                break;
            case R.id.share:
                // Same branching as in onCreate, so a preview and the shared file always match the
                // same saveType.
                if (saveType.equals("VIDEO")) {
                    MediaUtils.shareVideo(ShareActivity.this, filePath);
                } else if (saveType.equals("PDF")) {
                    MediaUtils.sharePdf(ShareActivity.this, filePath);
                } else if (saveType.equals("GIF")) {
                    MediaUtils.shareGif(ShareActivity.this, filePath);
                } else {
                    MediaUtils.shareImages(this, getIntent().getStringArrayExtra("PathList"));
                }
                // Non-subscribers also go through onShareFinished after the share call.
                if(!MediaUtils.hasActiveSubscription(this)){
                    onShareFinished();
                }
                break;
        }
    }
    private void openDeveloperPage() {
        // Builds the store's developer page from the moreApp string resource. If no activity
        // handles ACTION_VIEW, startActivity is not guarded here.
        String developPage = "https://play.google.com/store/apps/developer?id="+getResources().getString(R.string.moreApp);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(developPage));
        startActivity(intent);
    }
    private void toggleVideoPlayback() {
        // A tap pauses and shows the play icon while the video runs, or hides the icon and resumes
        // it otherwise.
        if (mVideoView.isPlaying()) {
            mPlayView.setVisibility(View.VISIBLE);
            mVideoView.pause();
        } else {
            mPlayView.setVisibility(View.GONE);
            mVideoView.start();
        }
    }
    private void resetVideoToStart() {
        mPlayView.setVisibility(View.VISIBLE);
        // Leaves the player stopped at the first frame with the play icon showing, so the next tap
        // restarts it through toggleVideoPlayback.
        layout_video_view.invalidate();
        mVideoView.seekTo(0);
    }
    // Fits the video into its container while keeping the aspect ratio
    private void adjustVideoSize(MediaPlayer mp) {
        // The side whose ratio is the limit fills the container. Example: a 1920x1080 video (ratio
        // 1.78) in a 1000x1000 box takes the first branch, giving 1000x562. A 720x1280 video
        // (0.5625) in a 1000x800 box (1.25) takes the second, giving 450x800.
        float videoRatio = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();
        int width = layout_video_view.getWidth();
        int height = layout_video_view.getHeight();
        float viewRatio = (float) width / (float) height;
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        if (videoRatio > viewRatio) {
            layoutParams.width = width;
            layoutParams.height = (int) ((float) width / videoRatio);
        } else {
            layoutParams.width = (int) ((float) height * videoRatio);
            layoutParams.height = height;
        }
        mVideoView.setLayoutParams(layoutParams);
        // Playback starts automatically as soon as the player is prepared, so the play icon is
        // hidden here.
        mPlayView.setVisibility(View.INVISIBLE);
        mVideoView.start();
    }
    private void updateMoreAppsVisibility() {
        // Before feedback is given, only the help panel shows. After it, the help panel is always
        // hidden, and the more-apps container shows only for a non-subscriber with a network whose
        // MainActivity.consentForm exists and is loaded.
        if (prefs.getBoolean("helpAndFeedback", false)) {
            if (MediaUtils.hasActiveSubscription(this) || !MediaUtils.isNetworkAvailable(this)) {
                helpAndFeedbackLayout.setVisibility(View.GONE);
                moreAppsLayout.setVisibility(View.GONE);
            } else {
                if (MainActivity.consentForm == null) {
                    moreAppsLayout.setVisibility(View.GONE);
                    helpAndFeedbackLayout.setVisibility(View.GONE);
                } else {
                    if (MainActivity.consentForm.isLoaded()) {
                        moreAppsLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreAppsLayout.setVisibility(View.GONE);
                    }
                    helpAndFeedbackLayout.setVisibility(View.GONE);
                }
            }
        } else {
            moreAppsLayout.setVisibility(View.GONE);
            helpAndFeedbackLayout.setVisibility(View.VISIBLE);
        }
    }
    private void updateRatingViews() {
        // Every face is first reset to its plain image and black text, so only the selected one
        // keeps its highlighted image and box colour.
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);
        badText.setTextColor(ContextCompat.getColor(this, R.color.black));
        goodText.setTextColor(ContextCompat.getColor(this, R.color.black));
        excellentText.setTextColor(ContextCompat.getColor(this, R.color.black));

        if (ratingIndex == 0) {
            badImage.setImageResource(R.drawable.badsmile1);
            badText.setTextColor(ContextCompat.getColor(this, R.color.box1));
        } else if (ratingIndex == 1) {
            goodImage.setImageResource(R.drawable.good1);
            goodText.setTextColor(ContextCompat.getColor(this, R.color.box2));
        } else if (ratingIndex == 2) {
            excellentImage.setImageResource(R.drawable.excellent1);
            excellentText.setTextColor(ContextCompat.getColor(this, R.color.box3));
        }
    }
    private void setupImageGrid(String[] imagePaths, int width, int height) {
        GridLayoutManager layoutManager;
        int spanCount;
        int imageWidth;
        int imageHeight;

        // Cell size is split from the measured container. Example: 5 paths in 900x600 gives 3
        // columns of 300x300 cells. 3 or 4 paths give 2 columns of 450x300, 2 paths give 450x600,
        // and any other count uses one full-size column.
        if (imagePaths.length == 5) {
            spanCount = 3;
            imageWidth = width / 3;
            imageHeight = height / 2;
        } else if (imagePaths.length == 4 || imagePaths.length == 3) {
            spanCount = 2;
            imageWidth = width / 2;
            imageHeight = height / 2;
        } else if (imagePaths.length == 2) {
            spanCount = 2;
            imageWidth = width / 2;
            imageHeight = height;
        } else {
            spanCount = 1;
            imageWidth = width;
            imageHeight = height;
        }

        layoutManager = new GridLayoutManager(this, spanCount);
        imageRV.setLayoutManager(layoutManager);
        ImageGridAdapter adapter = new ImageGridAdapter(this, imagePaths, imageWidth, imageHeight);
        imageRV.setAdapter(adapter);
    }
    private void setFeedbackVisibility(boolean visible) {
        // The three feedback views always change together, so the rating action is never shown
        // without its texts.
        int visibility = visible ? View.VISIBLE : View.GONE;
        information1.setVisibility(visibility);
        information2.setVisibility(visibility);
        rateclick.setVisibility(visibility);
    }
    @OnClick
    void onClickAction(View view) {
        switch (view.getId()) {
            case R.id.fabDone:
                goToMainActivity();
                break;
            case R.id.fabBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // SRC_IN tints every non-transparent pixel of the action icon white, whatever icon
        // MenuResources supplies later.
        rateImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        filePath = getIntent().getStringExtra("frameLayout");
        saveType = getIntent().getStringExtra("saveType");
        animationHelper = PulseAnimator.getInstance();
        adView = findViewById(R.id.adView);
        // Ads are requested only for non-subscribers. For subscribers the bottom bar is hidden
        // instead.
        if (!MediaUtils.hasActiveSubscription(ShareActivity.this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            updateAdVisibility();
        }
        helpAndFeedbackLayout = findViewById(R.id.lay_helpAndFeedback);
        if (!MediaUtils.hasActiveSubscription(ShareActivity.this)) {
            if(MainActivity.consentForm!=null){
                // The shared view from MainActivity.consentForm is attached here and detached in
                // onDestroy, since an Android view can belong to only one parent at a time.
                moreAppsLayout.addView(MainActivity.consentForm.getAdView());
            }
        }else{
            lay_bottom.setVisibility(View.GONE);
        }
        // prefs and prefsEditor must be ready before onResume and onActivityResult, which read and
        // write the flag.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        tvTitle.setText(R.string.share);
        if (saveType.equals("VIDEO")) {
            imageRV.setVisibility(View.GONE);
            layout_video_view.setVisibility(View.VISIBLE);
            pdfview.setVisibility(View.GONE);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    adjustVideoSize(mp);
                }
            });
            // On completion the video is only rewound, not looped.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    resetVideoToStart();
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false lets VideoView apply its default error handling.
                    return false;
                }
            });

            final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    toggleVideoPlayback();
                    return true;
                }
            });

            // Consuming every touch keeps the video view from acting on raw events, and only a
            // confirmed single tap (not part of a double tap) toggles playback.
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // Load the video only once the container has been laid out
            layout_video_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the path is set only once. Setting it after
                    // layout means onPrepared, and with it adjustVideoSize, sees non-zero
                    // container dimensions.
                    layout_video_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mVideoView.setVideoPath(filePath);
                    mVideoView.requestFocus();

                }
            });
        } else if (saveType.equals("PDF")) {
            imageRV.setVisibility(View.GONE);
            layout_video_view.setVisibility(View.GONE);
            pdfview.setVisibility(View.VISIBLE);
            try {
                // The loader is initialised before loading. Only page 0 is rendered, at scale 1 in
                // RGB, and the document is closed before the bitmap is shown. On an IOException
                // the error is logged and the image view stays empty.
                PDFBoxResourceLoader.init(getApplicationContext());
                PDDocument pdfDocument = PDDocument.load(new File(filePath));
                PDFRenderer pdfPageRenderer = new PDFRenderer(pdfDocument);
                Bitmap bitmap = pdfPageRenderer.renderImage(0, 1f, ImageType.RGB);
                pdfDocument.close();
                pdfview.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (saveType.equals("GIF")) {

            imageRV.setVisibility(View.GONE);
            layout_video_view.setVisibility(View.GONE);
            // The GIF reuses the same ImageView as the PDF. Disabling the disk cache means the
            // file at filePath is decoded directly, not read from a cached copy.
            pdfview.setVisibility(View.VISIBLE);
            Glide.with(ShareActivity.this)
                    .asGif()
                    .load(filePath)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(pdfview);
        } else {
            imageRV.setVisibility(View.VISIBLE);
            layout_video_view.setVisibility(View.GONE);
            pdfview.setVisibility(View.GONE);
            try {
                String[] pathList = getIntent().getStringArrayExtra("PathList");
                // Posting defers the measurement until midLayout has been laid out, so getWidth
                // and getHeight are not zero.
                midLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = midLayout.getHeight();
                        // This repeats the conditions under which the ad banner is shown. In that
                        // case 40dp is taken off the height so the grid cells leave room for it.
                        if (!MediaUtils.hasActiveSubscription(ShareActivity.this) && MediaUtils.isNetworkAvailable(ShareActivity.this)) {
                            height = (int) (height - MediaUtils.dpToPxSystem(ShareActivity.this, 40));
                        }
                        setupImageGrid(pathList, midLayout.getWidth(), height);
                    }
                });
            } catch (Error | Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        // The feedback panel starts hidden and appears only after a face is tapped.
        setFeedbackVisibility(false);
        int delay = 90;
        // The pulse runs on the three faces 90 ms after being posted, once onCreate has returned.
        badImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationHelper.playPulse(badImage, null);
                animationHelper.playPulse(goodImage, null);
                animationHelper.playPulse(excellentImage, null);

            }
        }, delay);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the shared consentForm view so a later ShareActivity can add it to its own
        // container.
        moreAppsLayout.removeAllViews();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a garbage collection and pending finalizers when the system reports low memory.
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // If the shared consentForm failed or has not loaded yet, it is reset and loaded again on
        // each resume before the panels are refreshed.
        if (MainActivity.consentForm != null) {
            if (!MainActivity.consentForm.isLoaded()) {
                MainActivity.consentForm.reset();
                MainActivity.consentForm.load();
            }
        }
        updateMoreAppsVisibility();
    }
    public void rateApp(Context context) {
        // The store listing is looked up by this app's package name. Request code 9999 makes
        // returning from it count as feedback given, like the email path.
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivityForResult(marketIntent, 9999);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
