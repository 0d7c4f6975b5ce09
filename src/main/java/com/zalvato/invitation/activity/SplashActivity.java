/*
 * Runs the launch screen. It starts billing setup, asks for media or storage permission, and, once
 * no requested permission is denied, plays a splash GIF once and opens MainActivity after three
 * seconds. Control passes from onCreate through the permission launcher's callback to
 * startSplashDelay, and then to the delayed openMainAndFinish. If any permission is refused, only
 * a snackbar appears and the activity stays on this screen.
 */
package com.zalvato.invitation.activity;

import com.bumptech.glide.load.DataSource;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import billing.SubscriptionManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import androidx.activity.result.contract.ActivityResultContracts;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

public class SplashActivity extends AppCompatActivity
{
private String[] storagePermissions={Manifest.permission.WRITE_EXTERNAL_STORAGE};
/**
 * On Android 13 and later, media is read through these three granular permissions instead of the
 * storage permission above.
 */
private String[] mediaPermissions={Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_MEDIA_AUDIO};
private RelativeLayout parentLayout;
ImageView gifView;
/**
 * The launcher this activity registered in onCreate.
 */
public ActivityResultLauncher permissionLauncher;

@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
setContentView(R.layout.splash_layout);

// Product ids come from string resources: one one-time id and two subscription ids, monthly then
// yearly, which are passed to SubscriptionManager before it starts.
List<String> inAppSkuList=new ArrayList<>();
inAppSkuList.add(getResources().getString(R.string.onetime_sku));
List<String> subscriptionSkuList=new ArrayList<String>();
subscriptionSkuList.add(getResources().getString(R.string.monthly_subs));
subscriptionSkuList.add(getResources().getString(R.string.yearly_subs));


SubscriptionManager.with(this)
				.inApp(inAppSkuList)
.subs(subscriptionSkuList)
.start();

// Logs the result of the subscription check under the billing tag.
Log.e("billing",MediaUtils.hasActiveSubscription(SplashActivity.this)+"");

gifView=findViewById(R.id.imgGif);
parentLayout=findViewById(R.id.parentL);

// The launcher must be registered before it is launched, and the activity-result API requires
// registration before the activity is started, which is why it happens in onCreate.
registerPermissionLauncher();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            permissionLauncher.launch(mediaPermissions);
        } else {
            permissionLauncher.launch(storagePermissions);
        }



}
private void registerPermissionLauncher()
{
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result)
            {
                onPermissionsResult(result);
            }

            public void onPermissionsResult(Map<String, Boolean> result)
            {
                // The flag starts true and turns false at the first denied entry, so an empty
                // result map counts as all granted; for example, images true and video false gives
                // false.
                boolean allAreGranted = true;
                for (Map.Entry<String, Boolean> e : result.entrySet()) {

                    if (!e.getValue())
                    {
                        allAreGranted = false;
                    }

                }

                if (!allAreGranted)

                {

                    Snackbar.make(parentLayout, SplashActivity.this.getResources().getString(R.string.give_permission_access), Snackbar.LENGTH_SHORT).show();


                }
                else {


                    startSplashDelay();
                }



            }
        });
}
public void startSplashDelay()
{

// The GIF starts loading at the same moment as the three-second countdown, so the timer does not
// wait for the image to be ready.
loadSplashGif();
// A Handler built with no arguments posts to the calling thread's looper; the permission result
// arrives on the main thread, so the redirect runs there as well.
new Handler().postDelayed(new Runnable(){
@Override
public void run(){
// The activity may be destroyed during the 3000 ms wait, for example after a back press; in that
// case starting MainActivity is skipped.
if(!isDestroyed()) {
openMainAndFinish();
}
}
},3000);


}
private void loadSplashGif() {
    Glide.with(this)
            .asGif()
            .load(R.drawable.splash_gif)
            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
            .listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e,
                                 Object model,
                                 Target<GifDrawable> target,
                                 boolean isFirstResource) {
                    // Returning false lets Glide continue with its normal failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource,
                                 Object model,
                                 Target<GifDrawable> target,
                                 DataSource dataSource,
                                 boolean isFirstResource) {
                    // Limits the animation to a single play; returning false then lets Glide put
                    // the drawable into gifView as usual.
                    resource.setLoopCount(1);
                    return false;
                }
            })
            .into(gifView);
}
private void openMainAndFinish() {

    startActivity(new Intent(SplashActivity.this, MainActivity.class));
    // finish() removes the splash from the back stack, so pressing back in MainActivity does not
    // return here.
    finish();
}

}
