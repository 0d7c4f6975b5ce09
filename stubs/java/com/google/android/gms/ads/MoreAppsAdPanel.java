// Stand-in for the ad panel behind MainActivity.consentForm (a loadable ad whose view ShareActivity
// shows in its more-apps area). No ads here: it never loads, and its view is an empty View with no parent.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class MoreAppsAdPanel {
    private final View adView;

    public MoreAppsAdPanel(Context context) {
        adView = new View(context.getApplicationContext());
    }

    public boolean isLoaded() {
        return false;
    }

    public View getAdView() {
        return adView;
    }

    public void reset() {
    }

    public void load() {
    }
}
