// Stand-in for Google Mobile Ads (play-services-ads) MobileAds, which is not served here.
// No ads SDK runs: initialize reports completion with an empty status, the configuration is kept.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Reported at once with no adapters, unlike Google Mobile Ads, which reports only
            // after its SDK has initialized.
            listener.onInitializationComplete(new InitializationStatus());
        }
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
