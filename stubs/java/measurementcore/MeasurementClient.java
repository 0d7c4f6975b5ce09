// Stand-in for the analytics client behind app.measurement.Measurement (Google measurement SDK), which is
// not served here. Nothing is recorded or sent: events are dropped, and queries answer with nothing.
package measurementcore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.measurement.Measurement;

public class MeasurementClient {

    public static MeasurementClient getInstance(Context context, String origin, String type, String name, Bundle bundle) {
        return new MeasurementClient();
    }

    public Measurement getMeasurement() {
        return new Measurement(this);
    }

    public void beginEvent(String name) {
    }

    /**
     * Events are dropped in this stub, whereas the Google measurement SDK's client records them
     * and sends them on.
     */
    public void logEvent(String origin, String name, Bundle bundle) {
    }

    public void endEvent(String name) {
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    public String getAppId() {
        return null;
    }

    public String getOrigin() {
        return null;
    }

    public List getConditionalProperties(String origin, String name) {
        return new ArrayList();
    }

    public String getGmpAppId() {
        return null;
    }

    public String getFirebaseInstanceId() {
        return null;
    }

    public String getAdUnitId() {
        return null;
    }

    public int getMaxUserProperties(String origin) {
        return 0;
    }

    public Map getUserProperties(String origin, String key, boolean include) {
        return new HashMap();
    }

    public void sendEvent(String origin, String name, Bundle bundle) {
    }

    public Bundle processBundle(Bundle bundle, boolean sanitize) {
        return bundle;
    }

    public void registerListener(Bundle bundle) {
    }

    public void setDefaultEventParameters(Bundle bundle) {
    }

    public void setScreenName(Activity activity, String screenName, String screenClass) {
    }

    public void setUserProperty(String origin, String name, Object value, boolean set) {
    }
}
