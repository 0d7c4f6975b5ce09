/*
 * Wraps a MeasurementClient and forwards every call to it, so callers use one object for event
 * logging, user properties, screen names and app identifiers. An instance comes either from a
 * client passed to the constructor or, through create, from the client singleton. No state is kept
 * besides the delegate.
 */
package app.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import measurementcore.MeasurementClient;

public class Measurement {
  /**
   * All behavior comes from this client, and every method below forwards to it.
   */
  private final MeasurementClient delegate;

  public Measurement(MeasurementClient delegate) {
    this.delegate = delegate;
  }

  /**
   * Does not use the constructor here: it asks MeasurementClient.getInstance for the client
   * matching these arguments and returns the Measurement that client hands back.
   */
  public static Measurement create(Context context,
                                   String origin,
                                   String type,
                                   String name,
                                   Bundle bundle) {
    return MeasurementClient.getInstance(context, origin, type, name, bundle).getMeasurement();
  }

  public void beginEvent(String name) {
    delegate.beginEvent(name);
  }

  public void logEvent(String origin, String name, Bundle bundle) {
    delegate.logEvent(origin, name, bundle);
  }

  public void endEvent(String name) {
    delegate.endEvent(name);
  }

  public long getTimestamp() {
    return delegate.getTimestamp();
  }

  public String getAppId() {
    return delegate.getAppId();
  }

  public String getOrigin() {
    return delegate.getOrigin();
  }

  public List getConditionalProperties(String origin, String name) {
    return delegate.getConditionalProperties(origin, name);
  }

  public String getGmpAppId() {
    return delegate.getGmpAppId();
  }

  public String getFirebaseInstanceId() {
    return delegate.getFirebaseInstanceId();
  }

  public String getAdUnitId() {
    return delegate.getAdUnitId();
  }

  public int getMaxUserProperties(String origin) {
    return delegate.getMaxUserProperties(origin);
  }

  public Map getUserProperties(String origin,
                               String key,
                               boolean include) {
    return delegate.getUserProperties(origin, key, include);
  }

  public void sendEvent(String origin, String name, Bundle bundle) {
    delegate.sendEvent(origin, name, bundle);
  }

  /**
   * Calls processBundle with false and drops its return value, so any effect lies in how the
   * client changes the bundle passed in. sanitizeBundle makes the same call with true and returns
   * the result.
   */
  public void prepareParams(Bundle bundle) {
    delegate.processBundle(bundle, false);
  }

  public Bundle sanitizeBundle(Bundle bundle) {
    return delegate.processBundle(bundle, true);
  }

  public void registerListener(Bundle bundle) {
    delegate.registerListener(bundle);
  }

  public void setDefaultEventParameters(Bundle bundle) {
    delegate.setDefaultEventParameters(bundle);
  }

  public void setScreenName(Activity activity, String screenName, String screenClass) {
    delegate.setScreenName(activity, screenName, screenClass);
  }

  /**
   * Always passes true as the client's fourth argument, so callers cannot choose that flag from
   * here.
   */
  public void setUserProperty(String origin, String name, Object value) {
    delegate.setUserProperty(origin, name, value, true);
  }
}
