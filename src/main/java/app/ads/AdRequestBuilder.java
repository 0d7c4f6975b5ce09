package app.ads;

import com.google.android.gms.internal.ads.b11;

/**
 * Each method returns an AdRequestBuilder, so calls can chain before build().
 */
public interface AdRequestBuilder {
  AdRequestBuilder withRequest(b11 request);

  /**
   * set callback
   */
  AdRequestBuilder withCallback(AdCallback callback);

  /**
   * build ad request
   */
  AdRequest build();
}
