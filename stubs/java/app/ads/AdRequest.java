// Stand-in for app.ads.AdRequest of the ad module, named only by the unused interface
// app.ads.AdRequestBuilder. Ads are not served here; the type is empty.
package app.ads;

public class AdRequest {
}
