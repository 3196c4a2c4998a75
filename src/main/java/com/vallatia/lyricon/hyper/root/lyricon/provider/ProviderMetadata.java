/*
 * Exposes a backing map as a read-only Map of String keys to String values that can travel through
 * Android Parcels and kotlinx.serialization. Queries delegate to the backing map, and every
 * mutator, both the Map overrides and the String-typed overloads, throws
 * UnsupportedOperationException. In a Parcel it is a count followed by key and value strings. When
 * serialized it has one optional element, map, which is left out when it equals Constraints.EMPTY.
 * A missing element yields that default.
 */
package com.vallatia.lyricon.hyper.root.lyricon.provider;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import unnamed.ComposedModifiers;
import unnamed.Constraints;
import unnamed.DefaultMarker;
import unnamed.Errors;
import unnamed.HiddenApi;
import unnamed.LazyInitializer;
import unnamed.LazyMode;
import unnamed.LazyValue;
import unnamed.LineSource;
import unnamed.ObjectChecks;

@Serializable
public final class ProviderMetadata implements Map, Parcelable, LineSource {
    public static final Companion Companion = new Companion(null);

    /**
     * Holds the one lazily supplied serializer for element 0, the map; deserialize,
     * childSerializers and write$Self$xposed all fetch it through getValue.
     */
    private static final LazyValue[] childSerializers = new LazyValue[]{ComposedModifiers.lazy(LazyMode.PUBLICATION, new LazyInitializer(11))};

    public static final Parcelable.Creator<ProviderMetadata> CREATOR = new Creator();

    /**
     * Backing map, kept as the very reference passed in, so changes made through another reference
     * to it show up here.
     */
    private final Map<String, String> map;

    public static final class Companion {
        public Companion(DefaultMarker marker) {
            this();
        }

        public final KSerializer<ProviderMetadata> serializer() {
            return $serializer.INSTANCE;
        }

        private Companion() {
        }
    }

    public static final class Creator implements Parcelable.Creator<ProviderMetadata> {
        @Override
        public final ProviderMetadata createFromParcel(Parcel parcel) {
            parcel.getClass();
            // Reads the count written by writeToParcel, then that many key and value strings. Java
            // evaluates put's arguments left to right, so each key is read before its value. A
            // negative count makes the LinkedHashMap constructor throw IllegalArgumentException,
            // and a repeated key keeps its last value, leaving fewer entries than the count.
            int readInt = parcel.readInt();
            LinkedHashMap linkedHashMap = new LinkedHashMap(readInt);
            for (int i = 0; i != readInt; i++) {
                linkedHashMap.put(parcel.readString(), parcel.readString());
            }
            return new ProviderMetadata(linkedHashMap);
        }

        @Override
        public final ProviderMetadata[] newArray(int i) {
            return new ProviderMetadata[i];
        }
    }

    @HiddenApi
    public static final class $serializer implements GeneratedSerializer<ProviderMetadata> {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Descriptor with the serial name and one element; the true passed to addElement marks
            // map optional, which lets deserialize accept input without it.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.vallatia.lyricon.hyper.root.lyricon.provider.ProviderMetadata", serializer, 1);
            pluginGeneratedSerialDescriptor.addElement("map", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            // Returns a fresh array holding the serializer from childSerializers[0], the same one
            // encoding and decoding use.
            return new KSerializer[]{(KSerializer) ProviderMetadata.childSerializers[0].getValue()};
        }

        @Override
        public final ProviderMetadata deserialize(Decoder decoder) {
            decoder.getClass();
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
            // i is the seen-elements mask handed to the constructor, where bit 0 set means map was
            // decoded; the sequential path reads every element, so it starts at 1.
            int i = 1;
            LazyValue[] lazyValueArr = ProviderMetadata.childSerializers;
            Map map = null;
            // decodeSequentially means the format supplies elements in declaration order, so
            // element 0 is read once without index lookups.
            if (beginStructure.decodeSequentially()) {
                map = (Map) beginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptor, 0, (DeserializationStrategy) lazyValueArr[0].getValue(), null);
            } else {
                boolean z = true;
                int i2 = 0;
                // Otherwise indices are read until -1, the decoder's signal that the structure is
                // finished; each index-0 hit decodes map, passing the earlier value as the
                // previous one, and sets the mask bit.
                while (z) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
                    if (decodeElementIndex == -1) {
                        z = false;
                    } else if (decodeElementIndex == 0) {
                        map = (Map) beginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptor, 0, (DeserializationStrategy) lazyValueArr[0].getValue(), map);
                        i2 = 1;
                    } else {
                        // Any other index goes to Errors.unknownField, after which null is
                        // returned.
                        Errors.unknownField(decodeElementIndex);
                        return null;
                    }
                }
                i = i2;
            }
            beginStructure.endStructure(pluginGeneratedSerialDescriptor);
            // Example: input with no map element leaves the mask at 0, so the constructor
            // substitutes Constraints.EMPTY; with map present the mask is 1 and the decoded map is
            // kept.
            return new ProviderMetadata(i, map, null);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final void serialize(Encoder encoder, ProviderMetadata providerMetadata) {
            encoder.getClass();
            // Both arguments are null-checked through getClass, which throws NullPointerException
            // on null, before any structure is opened.
            providerMetadata.getClass();
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
            ProviderMetadata.write$Self$xposed(providerMetadata, beginStructure, pluginGeneratedSerialDescriptor);
            beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return GeneratedSerializer.super.typeParametersSerializers();
        }
    }

    /**
     * Passes mask 1 with a null map to the defaulting constructor, which then substitutes
     * Constraints.EMPTY.
     */
    public ProviderMetadata() {
        this((Map) null, 1, (DefaultMarker) null);
    }

    /**
     * Builds a LinkedHashMap serializer with String keys and nullable String values, so decoded
     * maps keep element order and entries with null values can round-trip.
     */
    private static KSerializer _childSerializers$_anonymous_() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new LinkedHashMapSerializer(stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer));
    }

    public static KSerializer createMapSerializer() {
        return _childSerializers$_anonymous_();
    }

    /**
     * Writes element 0 only when the encoder wants defaults written or the map differs from
     * Constraints.EMPTY per ObjectChecks.areEqual; otherwise the map is left out and decoding
     * restores the default through the mask.
     */
    public static final void write$Self$xposed(ProviderMetadata providerMetadata, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
        LazyValue[] lazyValueArr = childSerializers;
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || !ObjectChecks.areEqual(providerMetadata.map, Constraints.EMPTY)) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 0, (SerializationStrategy) lazyValueArr[0].getValue(), providerMetadata.map);
        }
    }

    @Override
    public void clear() {
        // Every mutator in this class, Map override or String overload, throws the same
        // UnsupportedOperationException; no method here writes to the backing map.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object compute(Object obj, BiFunction biFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object computeIfAbsent(Object obj, Function function) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object computeIfPresent(Object obj, BiFunction biFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * These String-typed overloads do not override Map's generic methods, so they are chosen only
     * when the static type is ProviderMetadata and the arguments are Strings; they throw as well.
     */
    public String compute(String str, BiFunction<? super String, ? super String, ? extends String> biFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public String computeIfAbsent(String str, Function<? super String, ? extends String> function) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public String computeIfPresent(String str, BiFunction<? super String, ? super String, ? extends String> biFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean containsKey(Object obj) {
        // Non-String keys, null included, answer false without reaching the backing map.
        if (!(obj instanceof String)) {
            return false;
        }
        return containsKey((String) obj);
    }

    @Override
    public final boolean containsValue(Object obj) {
        // Null is let through because the typed containsValue accepts it, unlike containsKey and
        // get; any other non-String value answers false.
        if (obj == null ? false : !(obj instanceof String)) {
            return false;
        }
        return containsValue((String) obj);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final Set<Map.Entry<String, String>> entrySet() {
        return getEntries();
    }

    public Set<Map.Entry<String, String>> getEntries() {
        // Entry, key and value views are returned directly from the backing map rather than built
        // as copies.
        return this.map.entrySet();
    }

    public Set<String> getKeys() {
        return this.map.keySet();
    }

    public int getSize() {
        return this.map.size();
    }

    public Collection<String> getValues() {
        return this.map.values();
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    @Override
    public Object merge(Object obj, Object obj2, BiFunction biFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public String merge(String str, String str2, BiFunction<? super String, ? super String, ? extends String> biFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object put(Object obj, Object obj2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public String put(String str, String str2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void putAll(Map map) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object putIfAbsent(Object obj, Object obj2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public String putIfAbsent(String str, String str2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public String remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean remove(Object obj, Object obj2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object replace(Object obj, Object obj2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public String replace(String str, String str2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean replace(Object obj, Object obj2, Object obj3) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public boolean replace(String str, String str2, String str3) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void replaceAll(BiFunction biFunction) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection<String> values() {
        return getValues();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.getClass();
        Map<String, String> map = this.map;
        // Writes the entry count and then each key followed by its value in iteration order;
        // createFromParcel reads them back in exactly this order, so the two must change together.
        // The flags argument is unused.
        parcel.writeInt(map.size());
        for (Map.Entry next : map.entrySet()) {
            parcel.writeString((String) next.getKey());
            parcel.writeString((String) next.getValue());
        }
    }

    public ProviderMetadata(Map<String, String> map) {
        // getClass() throws NullPointerException for a null map; the map itself is stored without
        // a copy.
        map.getClass();
        this.map = map;
    }

    public boolean containsKey(String str) {
        // A null key throws NullPointerException here; the Object overload filters it out first.
        str.getClass();
        return this.map.containsKey(str);
    }

    public boolean containsValue(String str) {
        return this.map.containsValue(str);
    }

    public String get(String str) {
        // A null key throws NullPointerException; get(Object) returns null for it instead.
        str.getClass();
        return (String) this.map.get(str);
    }

    @Override
    public final String get(Object obj) {
        // Non-String or null keys yield null, the same answer as an absent key.
        if (!(obj instanceof String)) {
            return null;
        }
        return get((String) obj);
    }

    public ProviderMetadata(Map map, int i, DefaultMarker marker) {
        // Bit 0 of i set means take the Constraints.EMPTY default and ignore map; clear means use
        // map, which the one-argument constructor then null-checks.
        this((i & 1) != 0 ? Constraints.EMPTY : map);
    }

    public ProviderMetadata(int i, Map map, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 0 of the seen mask tells whether deserialize decoded map; when it is clear the
        // Constraints.EMPTY default is used. This path makes no null check.
        if ((i & 1) == 0) {
            this.map = Constraints.EMPTY;
        } else {
            this.map = map;
        }
    }
}
