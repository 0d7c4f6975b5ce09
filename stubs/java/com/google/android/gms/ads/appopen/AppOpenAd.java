// Stand-in for Google Mobile Ads (play-services-ads) AppOpenAd: only used as a field type; never loaded.
package com.google.android.gms.ads.appopen;

public abstract class AppOpenAd {
}
