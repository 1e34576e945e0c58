/*
 * Checks AdvertisingIdServiceProxy against an in-process Binder that answers like the service, so
 * the proxy's parcel writing and reading run without a real service. The test reads the id, reads
 * the limit flag, then sends a new flag and reads it again, which shows that the sent value
 * reaches the binder and changes later reads.
 */
package ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceProxyTest {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** Answers the service's three transactions as the advertising id service does. */
    static class LocalService extends Binder {
        /**
         * Starts true so that the first read and the read after sending false give different
         * values.
         */
        boolean limited = true;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws if the proxy did not write this interface token first, so a wrong descriptor
            // fails the test.
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            if (code == 1) {
                reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
            } else if (code == 6) {
                reply.writeInt(limited ? 1 : 0);
            } else if (code == 2) {
                // Transaction 2 stores the sent flag and writes it back as the reply.
                limited = data.readInt() != 0;
                reply.writeInt(limited ? 1 : 0);
            } else {
                return false;
            }
            return true;
        }
    }

    @Test
    public void readsTheIdAndTheFlagAndSendsTheFlagItIsGiven() throws Exception {
        LocalService service = new LocalService();
        AdvertisingIdServiceProxy proxy = new AdvertisingIdServiceProxy(service);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", proxy.getId());
        assertTrue(proxy.isLimitAdTrackingEnabled());
        // The call must return the echoed false and also change the binder's stored flag.
        assertFalse(proxy.setAdTrackingLimited(false));
        assertFalse(service.limited);
        assertFalse(proxy.isLimitAdTrackingEnabled());
    }
}
