/*
 * Base for Binder client proxies: it keeps the remote binder and interface descriptor, builds
 * request parcels headed by that descriptor, and sends them as blocking transactions whose replies
 * are checked for a remote exception.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdvertisingIdBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected AdvertisingIdBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Always recycles data, but recycles the reply only when transact or readException throws, so
     * a returned reply belongs to the caller, who must recycle it.
     */
    protected final Parcel transactRemote(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException rethrow) {
            reply.recycle();
            throw rethrow;
        } finally {
            data.recycle();
        }

        return reply;
    }

    protected final Parcel newInterfaceParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
