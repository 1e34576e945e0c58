package ads.identifier;

import android.os.Parcel;

/**
 * Reads and writes booleans as binder interfaces do: an int, 1 for true and 0 for false.
 */
final class ParcelHelper {
    private ParcelHelper() {
    }

    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
