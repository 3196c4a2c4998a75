/*
 * Checks SavedStateBundleSerializer by encoding Bundles to JSON with the default Json instance and
 * decoding them back, under Robolectric so that Bundle works on the JVM. The first test covers
 * primitives, a null value, arrays, lists, nested Bundles and an empty Bundle. The second covers
 * CharSequence and Parcelable arrays. The third requires that a value type the serializer does not
 * handle fails while encoding.
 */
package androidx.savedstate.serialization.serializers

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import kotlinx.serialization.json.Json
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A Bundle goes through JSON with each value boxed by type, and comes back with the same types. */
@RunWith(RobolectricTestRunner::class)
class SavedStateBundleSerializerTest {
    @Test
    fun bundleRoundTripsThroughJson() {
        val inner = bundleOf("on" to true)
        val bundle = bundleOf(
            "i" to 1, "l" to 5L, "s" to "x", "n" to null, "c" to 'c', "d" to 2.5, "f" to 1.5f, "z" to true,
            "ia" to intArrayOf(1, 2), "la" to longArrayOf(7L), "sa" to arrayOf("a", "b"),
            "sl" to arrayListOf("p", "q"), "il" to arrayListOf(3, 4), "b" to inner, "bl" to arrayListOf(inner),
        )
        val json = Json.encodeToString(SavedStateBundleSerializer, bundle)
        // The int must be written inside a wrapper whose serial name appears in the text. The JSON
        // itself is the failure message.
        assertTrue(json, json.contains("androidx.savedstate.serialization.serializers.IntValue"))
        val back = Json.decodeFromString(SavedStateBundleSerializer, json)

        assertEquals(bundle.keySet(), back.keySet())
        assertEquals(1, back.getInt("i"))
        assertEquals(5L, back.getLong("l"))
        assertEquals("x", back.getString("s"))
        // Key n holds null and must come back present but null, not dropped.
        assertTrue(back.containsKey("n"))
        assertNull(back.get("n"))
        assertEquals('c', back.getChar("c"))
        // A delta of 0.0 demands an exact match, which holds because 2.5 is exact in binary.
        assertEquals(2.5, back.getDouble("d"), 0.0)
        assertEquals(1.5f, back.getFloat("f"))
        assertTrue(back.getBoolean("z"))
        assertArrayEquals(intArrayOf(1, 2), back.getIntArray("ia"))
        assertArrayEquals(longArrayOf(7L), back.getLongArray("la"))
        assertArrayEquals(arrayOf("a", "b"), back.getStringArray("sa"))
        assertEquals(listOf("p", "q"), back.getStringArrayList("sl"))
        assertEquals(listOf(3, 4), back.getIntegerArrayList("il"))
        // The nested Bundle must come back as a Bundle with its own entry intact.
        assertTrue(back.getBundle("b")!!.getBoolean("on"))
        @Suppress("DEPRECATION")
        assertTrue((back.getParcelableArrayList<Bundle>("bl")!![0]).getBoolean("on"))
        // an empty Bundle too
        assertTrue(Json.decodeFromString(SavedStateBundleSerializer, Json.encodeToString(SavedStateBundleSerializer, Bundle())).isEmpty)
    }

    @Test
    fun charSequenceAndBundleArraysComeBackAsArrays() {
        val bundle = Bundle().apply {
            // assertArrayEquals compares with equals, so the StringBuilder must come back as the
            // String a for the expected array to match.
            putCharSequenceArray("cs", arrayOf<CharSequence>(StringBuilder("a"), "b"))
            putParcelableArray("ba", arrayOf<Parcelable>(bundleOf("on" to true)))
        }
        val back = Json.decodeFromString(SavedStateBundleSerializer, Json.encodeToString(SavedStateBundleSerializer, bundle))
        assertArrayEquals(arrayOf<CharSequence>("a", "b"), back.getCharSequenceArray("cs"))
        @Suppress("DEPRECATION")
        assertTrue((back.getParcelableArray("ba")!![0] as Bundle).getBoolean("on"))
    }

    @Test
    fun unsupportedValuesAreRefused() {
        // runCatching captures the failure instead of throwing. The test requires an
        // IllegalArgumentException whose message starts with the given prefix.
        val error = runCatching { Json.encodeToString(SavedStateBundleSerializer, bundleOf("x" to java.util.Date(0))) }.exceptionOrNull()
        assertTrue("$error", error is IllegalArgumentException && error.message!!.startsWith("Unsupported type in SavedState: "))
    }
}
