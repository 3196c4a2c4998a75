/*
 * One Parcelable.Creator serves three parcelable types, chosen by the kind fixed at construction.
 * createFromParcel and newArray switch on the same kind values, so a creator built with any other
 * kind is accepted when constructed but throws IllegalStateException on its first call. A
 * ProviderInfo read hands off to the ProviderLogo and ReadOnlyStringMap creators for its nested
 * values, so every case must read fields in exactly the writer's order; one field out of place
 * shifts every later read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

/**
 * Merged Parcelable.Creator of the lyric bridge's provider classes: the kind picks the type.
 * createFromParcel reads what the type's writeToParcel wrote, in the same order.
 */
public final class IndexedCreator implements Parcelable.Creator {
    /**
     * Both switches read this; it is final, so one instance always yields one type.
     */
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 7: {
                ProviderInfo info = new ProviderInfo();
                info.id = parcel.readString();
                info.name = parcel.readString();
                // Each optional nested parcelable is preceded by a presence int; zero means null.
                info.logo = parcel.readInt() == 0 ? null : (ProviderLogo) ProviderLogo.CREATOR.createFromParcel(parcel);
                info.metadata = parcel.readInt() == 0 ? null : (ReadOnlyStringMap) ReadOnlyStringMap.CREATOR.createFromParcel(parcel);
                info.summary = parcel.readString();
                return info;
            }
            case 8: {
                ProviderLogo logo = new ProviderLogo();
                logo.data = parcel.createByteArray();
                logo.type = parcel.readInt();
                // The flag travels as an int, and any non-zero value reads as true.
                logo.colorful = parcel.readInt() != 0;
                return logo;
            }
            case 9: {
                // A count comes first, then that many key and value string pairs. The
                // LinkedHashMap keeps them in parcel order, and a repeated key keeps its later
                // value.
                int size = parcel.readInt();
                LinkedHashMap<String, String> map = new LinkedHashMap<>(size);
                for (int i = 0; i != size; i++) {
                    map.put(parcel.readString(), parcel.readString());
                }
                ReadOnlyStringMap metadata = new ReadOnlyStringMap();
                metadata.map = map;
                return metadata;
            }
            default:
                throw new IllegalStateException("IndexedCreator has no type for kind " + this.kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 7:
                return new ProviderInfo[size];
            case 8:
                return new ProviderLogo[size];
            case 9:
                return new ReadOnlyStringMap[size];
            default:
                throw new IllegalStateException("IndexedCreator has no type for kind " + this.kind);
        }
    }
}
