package app.ads;

/**
 * Each method returns an AdRequestBuilder, so calls can chain before build().
 */
public interface AdRequestBuilder {
  AdRequestBuilder withRequest(com.google.android.gms.ads.AdRequest request);

  /**
   * set callback
   */
  AdRequestBuilder withCallback(AdCallback callback);

  /**
   * build ad request
   */
  AdRequest build();
}
