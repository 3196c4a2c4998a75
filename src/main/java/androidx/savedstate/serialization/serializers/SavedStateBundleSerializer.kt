/*
 * Converts an Android Bundle to and from a serializable map of string keys to typed holder
 * objects, so any encoder that supports ValueMapSerializer can write a Bundle. serialize reads the
 * Bundle into a map, picks one holder class for each value by its runtime type, and passes the
 * boxed map to the encoder. deserialize reverses this: it decodes the boxed map, takes the raw
 * value out of each holder, and rebuilds a Bundle with bundleOf. The two directions share only
 * ValueMapSerializer and the holder classes, so a type added to one when must also be handled in
 * the other for it to round-trip.
 */
package androidx.savedstate.serialization.serializers

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.read
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import unnamed.BooleanArrayValue
import unnamed.BooleanValue
import unnamed.Box
import unnamed.BundleListValue
import unnamed.BundleValue
import unnamed.CharArrayValue
import unnamed.CharHolder
import unnamed.CharSequenceArrayValue
import unnamed.CharSequenceListValue
import unnamed.CharSequenceValue
import unnamed.DoubleArrayValue
import unnamed.DoubleValue
import unnamed.FloatArrayValue
import unnamed.FloatValue
import unnamed.IntArrayValue
import unnamed.IntListValue
import unnamed.IntValue
import unnamed.LongArrayValue
import unnamed.LongValue
import unnamed.SavedStateArrayValue
import unnamed.StringArrayValue
import unnamed.StringListValue
import unnamed.StringValue
import unnamed.ValueMapSerializer
import unnamed.throwUnsupportedType

/** Provides [KSerializer] for an Android [Bundle]. */
public object SavedStateBundleSerializer : KSerializer<Bundle> {
    /**
     * The descriptor has a fixed serial name and no elements; the real structure comes from
     * ValueMapSerializer.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("androidx.savedstate.SavedState")

    override fun deserialize(decoder: Decoder): Bundle {
        // The whole map is decoded first, so a malformed stream fails before any Bundle is built.
        val boxed = decoder.decodeSerializableValue(ValueMapSerializer)
        val savedState = buildMap<String, Any?>(boxed.size) {
            // Each holder is unwrapped to its raw value; a holder type not listed below ends in
            // NoWhenBranchMatchedException instead of being skipped.
            for ((key, value) in boxed) {
                // Unbox every value from its holder type
                val rawValue = when (value) {
                    is BooleanValue -> value.value
                    is CharHolder -> value.value
                    is DoubleValue -> value.value
                    is FloatValue -> value.value
                    is IntValue -> value.value
                    is LongValue -> value.value
                    NullValue -> null
                    is StringValue -> value.value
                    is CharSequenceValue -> value.value
                    is BooleanArrayValue -> value.value
                    is CharArrayValue -> value.value
                    is DoubleArrayValue -> value.value
                    is FloatArrayValue -> value.value
                    is IntArrayValue -> value.value
                    is LongArrayValue -> value.value
                    is StringArrayValue -> value.value
                    is CharSequenceArrayValue -> value.value
                    is SavedStateArrayValue -> value.value
                    is IntListValue -> value.value
                    is StringListValue -> value.value
                    is CharSequenceListValue -> value.value
                    is BundleListValue -> value.value
                    is BundleValue -> value.value
                    else -> throw NoWhenBranchMatchedException()
                }
                // A null rawValue is still put, so the key survives into the Bundle with a null
                // value.
                put(key, rawValue)
            }
        }

        // bundleOf takes vararg pairs; an empty map gives an empty array and an empty Bundle,
        // while a map holding "a" to 1 gives one pair and a Bundle with one Int entry.
        val pairs: Array<Pair<String, Any?>> = if (savedState.isEmpty()) {
            emptyArray()
        } else {
            savedState.map { (key, value) -> key to value }.toTypedArray()
        }
        return bundleOf(*pairs)
    }

    /**
     * The casts below trust the first element's type for the whole array or list, which the
     * compiler cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: Bundle) {
        // toMap inside read copies the Bundle's entries into a plain map that the loop walks.
        val entries = value.read { toMap() }
        val boxed = buildMap<String, Box>(entries.size) {
            for ((key, entryValue) in entries) {
                // Branch order matters: String is tested before CharSequence so plain strings get
                // StringValue, and primitive arrays are matched before the generic Array<*>
                // branch; other CharSequence values keep only their toString text.
                val box: Box = when (entryValue) {
                    null -> NullValue
                    is Boolean -> BooleanValue().apply { this.value = entryValue }
                    is Char -> CharHolder().apply { this.value = entryValue }
                    is Double -> DoubleValue().apply { this.value = entryValue }
                    is Float -> FloatValue().apply { this.value = entryValue }
                    is Int -> IntValue().apply { this.value = entryValue }
                    is Long -> LongValue().apply { this.value = entryValue }
                    is String -> StringValue().apply { this.value = entryValue }
                    is CharSequence -> CharSequenceValue().apply { this.value = entryValue.toString() }
                    is BooleanArray -> BooleanArrayValue().apply { this.value = entryValue }
                    is CharArray -> CharArrayValue().apply { this.value = entryValue }
                    is DoubleArray -> DoubleArrayValue().apply { this.value = entryValue }
                    is FloatArray -> FloatArrayValue().apply { this.value = entryValue }
                    is IntArray -> IntArrayValue().apply { this.value = entryValue }
                    is LongArray -> LongArrayValue().apply { this.value = entryValue }
                    is Array<*> -> if (entryValue.isEmpty()) {
                        // An empty array has no element to inspect, so it is boxed as an empty
                        // String array and decodes as Array<String>, whatever its element type
                        // was.
                        StringArrayValue().apply { this.value = emptyArray() }
                    } else {
                        // Only the first element picks the holder; a later element of another type
                        // fails its cast with ClassCastException, and a null first element fails
                        // at the !! below.
                        when (val first = entryValue.first()) {
                            is Int -> IntArrayValue().apply {
                                // Boxed Int elements are unboxed, so arrayOf(1, 2) decodes as
                                // IntArray [1, 2], not as Array<Int>.
                                this.value = entryValue.map { it as Int }.toIntArray()
                            }

                            is String -> StringArrayValue().apply {
                                this.value = entryValue as Array<String>
                            }

                            is CharSequence -> CharSequenceArrayValue().apply {
                                // Arrays of non-String CharSequence are stored as an array, so
                                // they decode as an array.
                                this.value = entryValue.map { it.toString() }.toTypedArray()
                            }

                            is Bundle -> SavedStateArrayValue().apply {
                                // Bundle arrays likewise decode as an array of Bundles.
                                this.value = entryValue.map { it as Bundle }.toTypedArray()
                            }

                            else -> {
                                throwUnsupportedType(first!!::class, "Unsupported Array type: ")
                                // The return ends serialize here, so no partial map is passed to
                                // the encoder.
                                return
                            }
                        }
                    }

                    is List<*> -> if (entryValue.isEmpty()) {
                        // An empty list likewise decodes as an empty String list.
                        StringListValue().apply { this.value = emptyList() }
                    } else {
                        when (val first = entryValue.first()) {
                            is Int -> IntListValue().apply { this.value = entryValue as List<Int> }
                            is String -> StringListValue().apply { this.value = entryValue as List<String> }
                            is CharSequence -> CharSequenceListValue().apply {
                                // Each element is cast and turned into its String text, as in the
                                // array branch.
                                this.value = entryValue.map { (it as CharSequence).toString() }
                            }

                            is Bundle -> BundleListValue().apply { this.value = entryValue as List<Bundle> }
                            else -> {
                                throwUnsupportedType(first!!::class, "Unsupported List type: ")
                                return
                            }
                        }
                    }

                    is Bundle -> BundleValue().apply { this.value = entryValue }
                    else -> {
                        throwUnsupportedType(entryValue!!::class, "Unsupported type in SavedState: ")
                        return
                    }
                }
                put(key, box)
            }
        }
        // The boxed map is encoded in one call, only after every entry has been converted.
        encoder.encodeSerializableValue(ValueMapSerializer, boxed)
    }
}
