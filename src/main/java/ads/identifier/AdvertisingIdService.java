/*
 * Declares the remote advertising-id calls: read the id, read the ad-tracking limit flag, and set
 * that flag.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    public String getId() throws RemoteException;
    public boolean isLimitAdTrackingEnabled() throws RemoteException;
    public boolean setAdTrackingLimited(boolean limit) throws RemoteException;
}
