/*
 * Parcelable and serializable logo image data with a type code and a colorful flag. equals and
 * hashCode compare the byte array by content, and toString shows the type by name and the data
 * only by its length. Parcel writes use the order data, type, colorful, so whatever reads it back
 * must read in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import io.github.torsania.lyricon.provider.ProviderLogo$Companion;

import java.util.Arrays;

import kotlinx.serialization.Serializable;

@Serializable
public final class ProviderLogo implements Parcelable {
    public static final Parcelable.Creator<ProviderLogo> CREATOR = new IndexedCreator(8);
    public static final ProviderLogo$Companion Companion = new ProviderLogo$Companion();
    public byte[] data;
    /**
     * Type code: 0 is shown as Bitmap, 1 as SVG, and any other value as Unknown.
     */
    public int type;
    public boolean colorful;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            Class otherClass = other != null ? other.getClass() : null;
            if (!ProviderLogo.class.equals(otherClass)) {
                return false;
            } else {
                ProviderLogo logo = (ProviderLogo) other;
                // The byte arrays are compared element by element, so two logos with separate but
                // identical arrays are equal.
                return this.type != logo.type ? false : (this.colorful != logo.colorful ? false : Arrays.equals(this.data, logo.data));
            }
        }
    }

    @Override
    public final int hashCode() {
        return (this.type * 31 + Boolean.hashCode(this.colorful)) * 31 + Arrays.hashCode(this.data);
    }

    @Override
    public final String toString() {
        int logoType = this.type;
        // Prints only the byte count, so large image data never ends up in the string.
        return "ProviderLogo(type=" + (logoType != 0 ? logoType != 1 ? "Unknown" : "SVG" : "Bitmap") + ", colorful=" + this.colorful + ", data=" + this.data.length + " bytes)";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(this.data);
        int logoType = this.type;
        parcel.writeInt(logoType);
        // The boolean is written as an int, 1 or 0, in the final position.
        int colorfulFlag = this.colorful ? 1 : 0;
        parcel.writeInt(colorfulFlag);
    }
}
