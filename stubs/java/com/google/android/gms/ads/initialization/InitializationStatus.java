// Stand-in for Google Mobile Ads (play-services-ads) InitializationStatus: no adapters, so nothing to report.
package com.google.android.gms.ads.initialization;

/**
 * A class with no members here, whereas in Google Mobile Ads this type is an interface.
 */
public class InitializationStatus {
}
