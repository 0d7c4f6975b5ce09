/*
 * Binder interface for the advertising-ID service: read the ID and the limit-ad-tracking flag, or
 * set opt-out.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;

    boolean setOptOut(boolean optOut) throws RemoteException;
}
