/*
 * Client side of the advertising-id binder interface. Each call builds a request that carries the
 * interface token and sends it through BinderProxyBase.transactAndRead under a fixed transaction
 * code. It then reads the reply and recycles it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends BinderProxyBase implements AdvertisingIdService {
    AdvertisingIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = transactAndRead(1, newRequestParcel());
        String result = reply.readString();
        // transactAndRead hands ownership of the reply to the caller, so each method recycles it
        // after reading.
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel reply = transactAndRead(6, newRequestParcel());
        boolean value = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return value;
    }

    @Override
    public final boolean setAdTrackingLimited(boolean limit) throws RemoteException {
        Parcel request = newRequestParcel();
        ParcelHelper.writeBoolean(request, limit);
        // The limit flag is written after the interface token, and the reply carries the boolean
        // result.
        Parcel reply = transactAndRead(2, request);
        boolean value = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return value;
    }
}
