// Stand-in for app.ads.AdCallback of the ad module, named only by the unused interface
// app.ads.AdRequestBuilder. Ads are not served here; the type is empty.
package app.ads;

public interface AdCallback {
}
