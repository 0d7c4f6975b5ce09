/*
 * readBoolean treats any nonzero int as true, so a stored 2 or -1 reads as true, while
 * writeBoolean only ever writes 1 or 0; reads must come at the same Parcel positions as the
 * writes.
 */
package ads.identifier;

import android.os.Parcel;

/**
 * Booleans in a Parcel as the binder interfaces write them: an int, 1 for true and 0 for false.
 */
public class ParcelUtils {

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
