package com.zalvato.invitation.activity;

import a2.a_2;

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

import c2.j_2;
import c2.q_2;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import e.b_2;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import n2.c_2;

import s2.e_2;
import s2.f_2;

import t2.h_2;

/**
 * Asks for media or storage access, then shows the splash GIF and moves on to MainActivity only
 * once every requested permission is granted.
 */
public class SplashActivity extends AppCompatActivity
{
private String[] storagePermissions={Manifest.permission.WRITE_EXTERNAL_STORAGE};
private String[] mediaPermissions={Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_MEDIA_AUDIO};
private RelativeLayout parentLayout;
ImageView gifView;
/**
 * Because it is static, it holds the launcher registered by the most recently created
 * SplashActivity.
 */
public static ActivityResultLauncher permissionLauncher;

@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
setContentView(R.layout.splash_layout);

List<String> inAppSkuList=new ArrayList<>();
inAppSkuList.add(getResources().getString(R.string.onetime_sku));
List<String> subscriptionSkuList=new ArrayList<String>();
subscriptionSkuList.add(getResources().getString(R.string.monthly_subs));
subscriptionSkuList.add(getResources().getString(R.string.yearly_subs));


// Billing starts with one one-time SKU and two subscription SKUs, all read from string resources.
SubscriptionManager.with(this)
				.inApp(inAppSkuList)
.subs(subscriptionSkuList)
.start();

Log.e("billing",MediaUtils.hasActiveSubscription(SplashActivity.this)+"");

gifView=findViewById(R.id.imgGif);
parentLayout=findViewById(R.id.parentL);

// Must run before the launch below, which reads permissionLauncher; registration also has to
// happen in onCreate, before the activity is started.
registerPermissionLauncher();

        // API 33 and above ask for the three READ_MEDIA permissions; older versions ask for
        // WRITE_EXTERNAL_STORAGE only.
        if (Build.VERSION.SDK_INT >= 33){
            permissionLauncher.launch(mediaPermissions);
        } else {
            permissionLauncher.launch(storagePermissions);
        }



}
private void registerPermissionLauncher()
{
        permissionLauncher = registerForActivityResult(new b_2(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> o)
            {
                onPermissionsResult(o);
            }

            public void onPermissionsResult(Map<String, Boolean> o)
            {
                // An empty result map counts as all granted.
                boolean allAreGranted = true;
                for (Map.Entry<String, Boolean> e : o.entrySet()) {

                    if (!e.getValue())
                    {
                        allAreGranted = false;
                    }

                }

                if (!allAreGranted)

                {

                    // On any denial the splash stays where it is; nothing asks again.
                    Snackbar.make(parentLayout, SplashActivity.this.getResources().getString(R.string.give_permission_access), Snackbar.LENGTH_SHORT).P();


                }
                else {


                    startSplashDelay();
                }



            }
        });
}
public void startSplashDelay()
{

loadSplashGif();
new Handler().postDelayed(new Runnable(){
@Override
public void run(){
// The 3000 ms delay can outlast the activity, so navigation is skipped if the activity was
// destroyed meanwhile.
if(!isDestroyed()) {
openMainAndFinish();
}
}
},3000);


}
private void loadSplashGif() {
    Glide.with(this)
            .n()
            .C0(R.drawable.splash_gif)
            .a(new f_2().g(j_2.b))
            .B0(new e_2<c_2>() {
                @Override
                public boolean b(q_2 e,
                                 Object model,
                                 h_2<c_2> target,
                                 boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean a(c_2 resource,
                                 Object model,
                                 h_2<c_2> target,
                                 a_2 dataSource,
                                 boolean isFirstResource) {
                    resource.n(1);
                    return false;
                }
            })
            .into(gifView);
}
private void openMainAndFinish() {

    startActivity(new Intent(SplashActivity.this, MainActivity.class));
    I0();
}

}
