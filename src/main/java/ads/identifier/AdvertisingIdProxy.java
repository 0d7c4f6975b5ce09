/*
 * Client-side proxy for the advertising-ID Binder service: each method builds a descriptor-headed
 * parcel, sends it with a fixed transaction code, reads one value from the reply and recycles it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends AdvertisingIdBase implements AdvertisingIdService {

    AdvertisingIdProxy(IBinder remote) {
        // This descriptor is written as the interface token of every request, so it must match the
        // token the remote side checks.
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        // The request parcel is recycled inside transactRemote. The reply is this method's to
        // recycle after reading.
        Parcel reply = this.transactRemote(1, this.newInterfaceParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel reply = this.transactRemote(6, newInterfaceParcel());
        boolean isLAT = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return isLAT;
    }


    @Override
    public final boolean setOptOut(boolean optout) throws RemoteException {
        Parcel data = newInterfaceParcel();
        // The opt-out flag follows the interface token and is the only argument this call sends.
        ParcelUtils.writeBoolean(data, optout);
        Parcel reply = this.transactRemote(2, data);
        boolean setOptedOut = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return setOptedOut;
    }

}
