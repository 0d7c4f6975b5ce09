// Stand-in for Google Mobile Ads (play-services-ads) AdView: an empty FrameLayout; loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, unlike Google Mobile Ads, where loadAd requests an ad and shows it in the
     * view.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
