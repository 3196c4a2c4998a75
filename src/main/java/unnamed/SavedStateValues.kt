/*
 * Declares small serializable boxes, each holding one kind of saved-state value under a serial
 * name in the androidx.savedstate serializers package. It joins them with IntValue, LongValue and
 * the other boxes defined in Java into one polymorphic serializer for Box. That serializer is
 * built lazily on first use, writes each box tagged with its serial name, and serves as the value
 * serializer of ValueMapSerializer's string-keyed map. throwUnsupportedType reports a value type
 * that has no box. The opt-in is needed because SealedClassSerializer is marked as internal
 * serialization API.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import android.os.Bundle
import androidx.savedstate.serialization.serializers.NullValue
import androidx.savedstate.serialization.serializers.NullValueSerializerInit
import androidx.savedstate.serialization.serializers.SavedStateBundleSerializer
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.SealedClassSerializer

// The saved-state wrapper values that the checkout lacks (CharHolder, IntValue, LongValue,
// LongArrayValue, StringListValue, SavedStateArrayValue and SavedStateListValue are Java files
// with their own serializers). Serial names are the ones androidx.savedstate gives them.

private const val PKG = "androidx.savedstate.serialization.serializers"

/**
 * Each box keeps its single value in a mutable property with a default. The plugin therefore
 * treats "value" as optional: a missing key decodes to the default, and an encoder may leave the
 * key out when the value equals it.
 */
@Serializable @SerialName("$PKG.BooleanValue")
class BooleanValue : Box { var value: Boolean = false }

@Serializable @SerialName("$PKG.DoubleValue")
class DoubleValue : Box { var value: Double = 0.0 }

@Serializable @SerialName("$PKG.FloatValue")
class FloatValue : Box { var value: Float = 0f }

/**
 * Defaults to the empty string, so a StringValue decoded without "value" holds "".
 */
@Serializable @SerialName("$PKG.StringValue")
class StringValue : Box { var value: String = "" }

/**
 * Has the same layout as StringValue, since the text is stored as a String. Only the serial name
 * tells the two apart when read back.
 */
@Serializable @SerialName("$PKG.CharSequenceValue")
class CharSequenceValue : Box { var value: String = "" }

/**
 * Array boxes default to empty arrays, so a box decoded without "value" never holds null.
 */
@Serializable @SerialName("$PKG.BooleanArrayValue")
class BooleanArrayValue : Box { var value: BooleanArray = BooleanArray(0) }

@Serializable @SerialName("$PKG.CharArrayValue")
class CharArrayValue : Box { var value: CharArray = CharArray(0) }

@Serializable @SerialName("$PKG.DoubleArrayValue")
class DoubleArrayValue : Box { var value: DoubleArray = DoubleArray(0) }

@Serializable @SerialName("$PKG.FloatArrayValue")
class FloatArrayValue : Box { var value: FloatArray = FloatArray(0) }

@Serializable @SerialName("$PKG.IntArrayValue")
class IntArrayValue : Box { var value: IntArray = IntArray(0) }

/**
 * A String array, so each element is encoded with the plain String serializer.
 */
@Serializable @SerialName("$PKG.StringArrayValue")
class StringArrayValue : Box { var value: Array<String> = emptyArray() }

/**
 * Stores its elements as Strings, like StringArrayValue. The serial name is the only difference
 * between the two.
 */
@Serializable @SerialName("$PKG.CharSequenceArrayValue")
class CharSequenceArrayValue : Box { var value: Array<String> = emptyArray() }

/**
 * A List of Int, encoded through the built-in list and int serializers.
 */
@Serializable @SerialName("$PKG.IntListValue")
class IntListValue : Box { var value: List<Int> = emptyList() }

/**
 * A List of String. Like CharSequenceValue, it differs from StringListValue only by its serial
 * name.
 */
@Serializable @SerialName("$PKG.CharSequenceListValue")
class CharSequenceListValue : Box { var value: List<String> = emptyList() }

/**
 * Bundle has no serializer of its own, so each list element is annotated to go through
 * SavedStateBundleSerializer.
 */
@Serializable @SerialName("$PKG.BundleListValue")
class BundleListValue : Box { var value: List<@Serializable(with = SavedStateBundleSerializer::class) Bundle> = emptyList() }

/**
 * The annotation sits on the property, so the Bundle is encoded by SavedStateBundleSerializer.
 * Without a key it defaults to a new empty Bundle.
 */
@Serializable @SerialName("$PKG.BundleValue")
class BundleValue : Box { @Serializable(with = SavedStateBundleSerializer::class) var value: Bundle = Bundle() }

/** Every box kind with its serializer; a box is written with its serial name as the type. */
@Suppress("UNCHECKED_CAST")
private val boxSerializer: KSerializer<Box> by lazy {
    // SealedClassSerializer pairs classes with serializers by position, so the two arrays built
    // below must stay aligned; keeping each pair together in this list guarantees that. Each
    // serializer's serial name becomes its class's type tag. Two entries with the same serial name
    // make SealedClassSerializer throw IllegalStateException when the lazy value is first read.
    val kinds: List<Pair<KClass<out Box>, KSerializer<out Box>>> = listOf(
        BooleanValue::class to BooleanValue.serializer(),
        CharHolder::class to CharHolder.Companion.serializer(),
        DoubleValue::class to DoubleValue.serializer(),
        FloatValue::class to FloatValue.serializer(),
        IntValue::class to (IntValueSerializer.INSTANCE as KSerializer<IntValue>),
        LongValue::class to LongValue.Companion.serializer(),
        NullValue::class to (NullValueSerializerInit().invoke() as KSerializer<NullValue>),
        StringValue::class to StringValue.serializer(),
        CharSequenceValue::class to CharSequenceValue.serializer(),
        BooleanArrayValue::class to BooleanArrayValue.serializer(),
        CharArrayValue::class to CharArrayValue.serializer(),
        DoubleArrayValue::class to DoubleArrayValue.serializer(),
        FloatArrayValue::class to FloatArrayValue.serializer(),
        IntArrayValue::class to IntArrayValue.serializer(),
        LongArrayValue::class to (LongArrayValueSerializer.INSTANCE as KSerializer<LongArrayValue>),
        StringArrayValue::class to StringArrayValue.serializer(),
        CharSequenceArrayValue::class to CharSequenceArrayValue.serializer(),
        SavedStateArrayValue::class to SavedStateArrayValue.Companion.serializer(),
        SavedStateListValue::class to SavedStateListValue.Companion.serializer(),
        IntListValue::class to IntListValue.serializer(),
        StringListValue::class to (StringListValueSerializer.INSTANCE as KSerializer<StringListValue>),
        CharSequenceListValue::class to CharSequenceListValue.serializer(),
        BundleListValue::class to BundleListValue.serializer(),
        BundleValue::class to BundleValue.serializer(),
    )
    // The base is named "…serializers.Box". Encoding a box whose class is absent from the list
    // above throws a serialization exception instead of writing it.
    SealedClassSerializer("$PKG.Box", Box::class, kinds.map { it.first }.toTypedArray(), kinds.map { it.second }.toTypedArray())
}

/** A Bundle as a map of key to typed box. */
object ValueMapSerializer : KSerializer<Map<String, Box>> by MapSerializer(String.serializer(), boxSerializer)

/** A value the saved-state serializer cannot box. */
fun throwUnsupportedType(type: KClass<*>, message: String): Nothing =
    throw IllegalArgumentException(message + (type.qualifiedName ?: type.toString()))
