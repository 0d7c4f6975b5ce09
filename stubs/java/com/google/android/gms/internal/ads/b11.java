// Stand-in for the Google Mobile Ads internal request type com.google.android.gms.internal.ads.b11, named
// only by the unused interface app.ads.AdRequestBuilder. Ads are not served here; the type is empty.
package com.google.android.gms.internal.ads;

public class b11 {
}
