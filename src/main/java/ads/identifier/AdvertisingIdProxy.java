package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy. Each method sends one transaction code and reads a single value from the
 * reply.
 */
public final class AdvertisingIdProxy extends AdvertisingIdBase implements AdvertisingIdService {

    AdvertisingIdProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        // The request parcel is recycled inside transactRemote. The variable is then reused for
        // the reply, which this method must recycle after reading.
        Parcel obtainAndWriteInterfaceToken = this.newInterfaceParcel();
        obtainAndWriteInterfaceToken = this.transactRemote(1, obtainAndWriteInterfaceToken);
        String id = obtainAndWriteInterfaceToken.readString();
        obtainAndWriteInterfaceToken.recycle();
        return id;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = newInterfaceParcel();
        obtainAndWriteInterfaceToken = this.transactRemote(6, obtainAndWriteInterfaceToken);
        // The boolean is read with ParcelUtils so it matches how the value is encoded in the
        // reply.
        boolean isLAT = ParcelUtils.readBoolean(obtainAndWriteInterfaceToken);
        obtainAndWriteInterfaceToken.recycle();
        return isLAT;
    }


    @Override
    public final boolean setOptOut(boolean optout) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = newInterfaceParcel();
        ParcelUtils.writeBoolean(obtainAndWriteInterfaceToken, optout);
        obtainAndWriteInterfaceToken = this.transactRemote(2, obtainAndWriteInterfaceToken);
        boolean setOptedOut = ParcelUtils.readBoolean(obtainAndWriteInterfaceToken);
        obtainAndWriteInterfaceToken.recycle();
        return setOptedOut;
    }

}
