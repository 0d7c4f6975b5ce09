/*
 * Sets up process-wide services when the application starts. onCreate keeps the application
 * context in a static field and registers this object for activity callbacks and process lifecycle
 * events. It then initializes Mobile Ads with a test-device configuration, installs a default-font
 * interceptor for inflated views and clears Glide's caches. onActivityStarted records the latest
 * started activity in currentActivity, but only when there is no active subscription, no ad is
 * showing and the activity is not SplashActivity. The process ON_START handlers only write log
 * lines.
 */
package com.zalvato.invitation;

import com.google.android.gms.ads.appopen.AppOpenAd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import okhttp3.MediaType;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.zalvato.invitation.activity.SplashActivity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.util.MediaUtils;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.Arrays;
import java.util.List;

import io.github.inflationx.viewpump.ViewPump;

public class VideoInvitationApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set in onCreate, so getAppContext returns null for any caller that runs before onCreate.
     */
    private static Context context;
    private Activity currentActivity;
    /**
     * Parsed once when the class loads and shared as a constant.
     */
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Groups the app-open ad state; onActivityStarted reads isShowingAd to decide whether to
     * record the started activity.
     */
    private class AdState {
        private AppOpenAd loadedAd = null;
        private boolean isLoading = false;
        private boolean isShowingAd = false;
        private long loadTime = 0;
    }
    /**
     * Assigned in onCreate; onActivityStarted dereferences it, so it must exist before the first
     * activity starts.
     */
    AdState adState;

    public static Context getAppContext() {
        return VideoInvitationApplication.context;
    }

    private void clearDiskCache() {
        Glide.get(this).clearDiskCache();
    }

    /**
     * Glide's clearMemory must run on the main thread, so it is called directly here; the method
     * returns before the disk cache is empty.
     */
    public void clearGlideCache() {
        Glide.get(this).clearMemory();
        // Disk cache must be cleared off the main thread
        new Thread(() -> {
            clearDiskCache();
        }).start();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityResumed(Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * All three checks must pass for currentActivity to change; otherwise the previous value is
     * kept.
     */
    @Override public void onActivityStarted(Activity activity) {

        if(!MediaUtils.hasActiveSubscription(activity)){
            if (!adState.isShowingAd) {
                if (!(activity instanceof SplashActivity)) {
                    currentActivity = activity;
                }
            }
        }
    }

    @Override public void onActivityStopped(Activity activity) {
    }

    /**
     * Loaded from a string resource in onCreate; it stays null until then.
     */
    public static String openAdId;

    @Override public void onCreate() {
        super.onCreate();
        // Registered first so that every later activity start reaches onActivityStarted.
        this.registerActivityLifecycleCallbacks(this);
        openAdId = getApplicationContext().getResources().getString(R.string.openAd);
        // The completion listener is empty, so startup continues without waiting for
        // initialization to finish.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });
        context = getApplicationContext();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adState  = new AdState();
        // Builds a one-element list from a single string resource.
        List<String> testDeviceIds = Arrays.asList(getString(R.string.testDeviceId));
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Sets a default font for views inflated after this point and reads per-view overrides
        // from the fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("FuturaPTMedium.otf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Runs on every process start, so images cached by Glide never carry over between
        // launches.
        clearGlideCache();



    }

    /**
     * Both ON_START handlers fire each time the process comes to the foreground; here they only
     * log.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        Log.i("AppOpen :", " onMoveToForeground");
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.i("AppOpen :", " onStart");
    }

}
