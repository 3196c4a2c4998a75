/*
 * Map of strings that delegates every read to the wrapped map field and throws
 * UnsupportedOperationException from each mutating method, whatever the arguments, even when
 * nothing would change. It is also Parcelable, written as the entry count followed by alternating
 * key and value strings, and carries a serializer for a map of string keys to string values.
 * keySet, values and entrySet hand back the wrapped map's own objects, so what they allow depends
 * on that map, not on this class.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import io.github.torsania.lyricon.provider.ProviderMetadata$Companion;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.markers.KMappedMarker;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class ReadOnlyStringMap implements Map<String, String>, Parcelable, KMappedMarker {
    public static final ProviderMetadata$Companion Companion = new ProviderMetadata$Companion();
    /**
     * The platform rebuilds instances through this public static CREATOR field.
     */
    public static final Parcelable.Creator<ReadOnlyStringMap> CREATOR = new IndexedCreator(9);
    /**
     * Built lazily in PUBLICATION mode, so several threads may build it at once but only one
     * result is kept.
     */
    public static final Lazy[] childSerializers = {LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> BuiltinSerializersKt.MapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE))};
    /**
     * Must be set before any method runs; every read and the parcel writer go through it.
     */
    public Map<String, String> map;

    public boolean containsKey(Object obj) {
        // A key that is not a String cannot be present, so false is returned without touching the
        // map; otherwise the typed overload is called.
        if (!(obj instanceof String)) {
            return false;
        }
        return containsKey((String) obj);
    }

    public boolean containsValue(Object obj) {
        // null passes through to the typed overload, leaving the wrapped map to decide about null
        // values; any other non-String gives false.
        if (obj == null ? false : !(obj instanceof String)) {
            return false;
        }
        return containsValue((String) obj);
    }

    public void putAll(Map<? extends String, ? extends String> from) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public void replaceAll(BiFunction<? super String, ? super String, ? extends String> function) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public Set<Map.Entry<String, String>> entrySet() {
        return this.map.entrySet();
    }

    public String get(Object obj) {
        // A non-String key returns null, the same as a missing key.
        if (!(obj instanceof String)) {
            return null;
        }
        return get((String) obj);
    }

    public Set<String> keySet() {
        return this.map.keySet();
    }

    public int size() {
        return this.map.size();
    }

    public Collection<String> values() {
        return this.map.values();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final String compute(String obj, BiFunction<? super String, ? super String, ? extends String> biFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final String computeIfAbsent(String obj, Function<? super String, ? extends String> function) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final String computeIfPresent(String obj, BiFunction<? super String, ? super String, ? extends String> biFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean containsKey(String str) {
        return this.map.containsKey(str);
    }

    public final boolean containsValue(String str) {
        return this.map.containsValue(str);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    public final String get(String str) {
        return this.map.get(str);
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final String merge(String obj, String obj2, BiFunction<? super String, ? super String, ? extends String> biFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final String put(String obj, String obj2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final String putIfAbsent(String obj, String obj2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final String remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final String replace(String obj, String obj2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean replace(String obj, String obj2, String obj3) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Dereferencing dest throws NullPointerException for a null parcel before anything is
        // written.
        dest.getClass();
        // The count comes first so a reader knows how many pairs follow; pairs are written key
        // then value in the wrapped map's iteration order, e.g. {a=1} gives 1, "a", "1".
        dest.writeInt(this.map.size());
        for (Map.Entry entry : this.map.entrySet()) {
            dest.writeString((String) entry.getKey());
            dest.writeString((String) entry.getValue());
        }
    }
}
