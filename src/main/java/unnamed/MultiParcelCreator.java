/*
 * One Parcelable.Creator serving twelve types, selected by kind. createFromParcel reads that
 * type's fields in a fixed order, and newArray makes a typed array of the same type. Each case
 * must read in the exact order the matching type writes itself, because any mismatch shifts every
 * later read. Several optional nested values have an int presence flag in front of them, and the
 * map and the child list start with an int count.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class MultiParcelCreator implements Parcelable.Creator {

    public final int kind;

    public MultiParcelCreator(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // The int code comes before the presence flag in the parcel, so it is read first
                // even though it is the second constructor argument.
                int readInt = parcel.readInt();
                Intent directInvoke = null;
                // A nonzero flag means an Intent follows; zero leaves the result's intent null.
                if (parcel.readInt() != 0) {
                    directInvoke = (Intent) Intent.CREATOR.createFromParcel(parcel);
                }
                return new IntentResult(directInvoke, readInt);
            case 1:
                return new IndexKey(parcel.readInt());
            case 2:
                Object readParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                // A missing sender fails with NullPointerException, while the fill-in intent may
                // stay null.
                Objects.requireNonNull(readParcelable);
                IntentSender intentSender = (IntentSender) readParcelable;
                Intent fillIntent = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
                int flagsMask = parcel.readInt();
                int flagsValues = parcel.readInt();
                SenderRequest request = new SenderRequest();
                request.sender = intentSender;
                request.intent = fillIntent;
                request.flagsMask = flagsMask;
                request.flagsValues = flagsValues;
                // The fence orders the four field writes before the request is returned.
                VarHandle.storeStoreFence();
                return request;
            case 3:
                ParcelImpl parcelImpl = new ParcelImpl();
                ParcelStream stream = new ParcelStream(parcel);
                // ParcelStream reads the versioned object from the parcel, and it is stored in d.
                parcelImpl.d = stream.readVersioned();
                VarHandle.storeStoreFence();
                return parcelImpl;
            case 4:
                return new FloatParcel(parcel.readFloat());
            case 5:
                return new IntParcel(parcel.readInt());
            case 6:
                return new LongParcel(parcel.readLong());
            case 7:
                String id = parcel.readString();
                String name = parcel.readString();
                // The logo and the metadata each have their own presence flag. The two tests are
                // written in opposite forms but both treat nonzero as present.
                ProviderLogo logo = parcel.readInt() == 0 ? null : (ProviderLogo) ProviderLogo.CREATOR.createFromParcel(parcel);
                ReadOnlyStringMap metadata = parcel.readInt() != 0 ? (ReadOnlyStringMap) ReadOnlyStringMap.CREATOR.createFromParcel(parcel) : null;
                String summary = parcel.readString();
                ProviderDescriptor descriptor = new ProviderDescriptor();
                descriptor.id = id;
                descriptor.name = name;
                descriptor.logo = logo;
                descriptor.metadata = metadata;
                descriptor.summary = summary;
                return descriptor;
            case 8:
                ProviderLogo providerLogo = new ProviderLogo();
                providerLogo.data = parcel.createByteArray();
                providerLogo.type = parcel.readInt();
                // Booleans are carried as ints, and any nonzero value reads as true.
                providerLogo.colorful = parcel.readInt() != 0;
                return providerLogo;
            case 9:
                int readInt2 = parcel.readInt();
                // The count sets the initial capacity, and a negative count makes LinkedHashMap
                // throw IllegalArgumentException.
                LinkedHashMap linkedHashMap = new LinkedHashMap(readInt2);
                for (int i = 0; i != readInt2; i++) {
                    // Keys and values alternate in the parcel. Insertion order is kept, and a
                    // repeated key keeps its last value.
                    linkedHashMap.put(parcel.readString(), parcel.readString());
                }
                ReadOnlyStringMap readOnlyStringMap2 = new ReadOnlyStringMap();
                readOnlyStringMap2.map = linkedHashMap;
                VarHandle.storeStoreFence();
                return readOnlyStringMap2;
            case 10:
                return new TextPair(parcel.readString(), parcel.readString());
            // Any kind above 10 reads a NestedEntry.
            default:
                String readString = parcel.readString();
                String readString2 = parcel.readString();
                ArrayList arrayList = null;
                // The flag separates a null child list (flag 0) from an empty one (flag set, count
                // 0).
                if (parcel.readInt() != 0) {
                    int readInt3 = parcel.readInt();
                    arrayList = new ArrayList(readInt3);
                    for (int i2 = 0; i2 != readInt3; i2++) {
                        // Each child is read through NestedEntry.CREATOR, so entries can contain
                        // entries.
                        arrayList.add(NestedEntry.CREATOR.createFromParcel(parcel));
                    }
                }
                NestedEntry entry = new NestedEntry();
                entry.title = readString;
                entry.key = readString2;
                entry.children = arrayList;
                return entry;
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Kinds map to the same types as in createFromParcel; any kind above 10 gives a
        // NestedEntry array.
        switch (this.kind) {
            case 0:
                return new IntentResult[size];
            case 1:
                return new IndexKey[size];
            case 2:
                return new SenderRequest[size];
            case 3:
                return new ParcelImpl[size];
            case 4:
                return new FloatParcel[size];
            case 5:
                return new IntParcel[size];
            case 6:
                return new LongParcel[size];
            case 7:
                return new ProviderDescriptor[size];
            case 8:
                return new ProviderLogo[size];
            case 9:
                return new ReadOnlyStringMap[size];
            case 10:
                return new TextPair[size];
            default:
                return new NestedEntry[size];
        }
    }
}
