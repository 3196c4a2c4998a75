/*
 * Holds a logo as raw bytes, an int type and a colourful flag, and compares by content. equals and
 * hashCode use Arrays.equals and Arrays.hashCode on data, so two logos whose bytes match in
 * different arrays are equal. toString prints the byte count instead of the bytes.
 */
package unnamed;

import io.github.torsania.lyricon.subscriber.ProviderLogo$Companion;

import java.util.Arrays;

import kotlinx.serialization.Serializable;

/**
 * The active provider's logo as a subscriber sees it (io.github.torsania.lyricon.subscriber.
 * ProviderLogo): image bytes, type 0 bitmap or 1 SVG, and whether it is colourful.
 */
@Serializable
public final class SubscriberProviderLogo {
    public static final ProviderLogo$Companion Companion = new ProviderLogo$Companion();
    public byte[] data;
    public int type;
    public boolean colorful;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubscriberProviderLogo)) {
            return false;
        }
        SubscriberProviderLogo logo = (SubscriberProviderLogo) other;
        return this.type == logo.type && this.colorful == logo.colorful && Arrays.equals(this.data, logo.data);
    }

    @Override
    public final int hashCode() {
        // Example: type 1, colorful true and data null give (1 * 31 + 1231) * 31 + 0 = 39122.
        return (this.type * 31 + Boolean.hashCode(this.colorful)) * 31 + Arrays.hashCode(this.data);
    }

    @Override
    public final String toString() {
        // Any type other than 0 or 1 prints as Unknown, and null data prints as 0 bytes.
        return "ProviderLogo(type=" + (this.type == 0 ? "Bitmap" : this.type == 1 ? "SVG" : "Unknown") + ", colorful="
                + this.colorful + ", data=" + (this.data == null ? 0 : this.data.length) + " bytes)";
    }
}
