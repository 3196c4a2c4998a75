/*
 * Parcelable key that wraps a single int index; two keys are equal exactly when their indices
 * match, and the hash is the index's hash.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class DefaultLazyKey implements Parcelable {
    public final int index;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DefaultLazyKey other2)) {
            return false;
        }
        return this.index == other2.index;
    }

    public int hashCode() {
        return Integer.hashCode(this.index);
    }

    public String toString() {
        return HashUtils.surround(this.index, "DefaultLazyKey(index=", ")");
    }

    public DefaultLazyKey(int i) {
        this.index = i;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Only the index is written, as one int.
        dest.writeInt(this.index);
    }

    public static final Parcelable.Creator<DefaultLazyKey> CREATOR = new MultiParcelCreator(1);
}
