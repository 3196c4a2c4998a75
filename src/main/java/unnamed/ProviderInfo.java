/*
 * Holds a provider's id, name, optional logo and metadata, and summary, and writes them to an
 * Android Parcel. The CREATOR must read the fields back in exactly the order writeToParcel writes
 * them. equals, hashCode and toString handle the metadata through its inner map, so two metadata
 * wrappers holding equal maps count as equal.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import io.github.torsania.lyricon.provider.ProviderInfo$Companion;

import java.util.Objects;

import kotlinx.serialization.Serializable;

/**
 * A lyric provider as it registers with the bridge (io.github.torsania.lyricon.provider.
 * ProviderInfo): id, name, optional logo and metadata, and a summary. The parcel layout is the one
 * MultiParcelCreator kind 7 reads (there under the name ProviderDescriptor).
 */
@Serializable
public final class ProviderInfo implements Parcelable {
    public static final Parcelable.Creator<ProviderInfo> CREATOR = new IndexedCreator(7);
    public static final ProviderInfo$Companion Companion = new ProviderInfo$Companion();
    public String id;
    public String name;
    public ProviderLogo logo;
    public ReadOnlyStringMap metadata;
    public String summary;

    @Override
    public final int describeContents() {
        // Zero reports that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        // A presence int precedes each optional nested parcelable.
        if (this.logo == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            this.logo.writeToParcel(parcel, flags);
        }
        if (this.metadata == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            this.metadata.writeToParcel(parcel, flags);
        }
        // summary comes last, after both optional blocks. A reader must therefore consume both
        // presence flags and any nested data before it can read the summary.
        parcel.writeString(this.summary);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProviderInfo)) {
            return false;
        }
        ProviderInfo p = (ProviderInfo) other;
        // A null metadata and a metadata whose map is null both compare as null here. Two such
        // objects are therefore equal if the other fields match.
        return Objects.equals(this.id, p.id) && Objects.equals(this.name, p.name) && Objects.equals(this.logo, p.logo)
                && Objects.equals(this.metadata == null ? null : this.metadata.map, p.metadata == null ? null : p.metadata.map)
                && Objects.equals(this.summary, p.summary);
    }

    @Override
    public final int hashCode() {
        // Hashes the same five values that equals compares, using the map rather than the wrapper,
        // so equal objects get equal hash codes.
        return Objects.hash(this.id, this.name, this.logo, this.metadata == null ? null : this.metadata.map, this.summary);
    }

    @Override
    public final String toString() {
        return "ProviderInfo(id=" + this.id + ", name=" + this.name + ", logo=" + this.logo + ", metadata="
                + (this.metadata == null ? null : this.metadata.map) + ", summary=" + this.summary + ")";
    }
}
