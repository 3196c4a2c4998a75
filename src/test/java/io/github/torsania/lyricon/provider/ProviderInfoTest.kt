/*
 * Sends a fully filled ProviderInfo through kotlinx JSON and through Parcel. It checks equality,
 * read-only metadata and the logo's toString, and that decoding fails without name. An
 * ActiveProviderInfo goes through JSON, both full and decoded from providerPackage alone.
 */
package io.github.torsania.lyricon.provider

import android.os.Parcel
import kotlin.reflect.typeOf
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ActiveProviderInfo
import unnamed.ProviderInfo
import unnamed.ProviderLogo
import unnamed.ReadOnlyStringMap
import unnamed.SubscriberProviderLogo

/** Provider and subscriber side: the bridge's provider classes through JSON (their Companions' serializers) and Parcel. */
@RunWith(RobolectricTestRunner::class)
class ProviderInfoTest {
    private fun provider() = ProviderInfo().apply {
        id = "com.example.provider"; name = "com.example.player"; summary = ":lyric"
        logo = ProviderLogo().apply { data = byteArrayOf(1, 2, 3); type = 1; colorful = true }
        metadata = ReadOnlyStringMap().apply { map = linkedMapOf("version" to "3", "kind" to "qq") }
    }

    @Test
    fun providerInfoThroughJsonAndParcel() {
        val info = provider()
        // The serializer is found by type in the default module and must be the very instance from
        // ProviderInfo's Companion.
        val serializer = Json.serializersModule.serializer(typeOf<ProviderInfo>())
        assertTrue(serializer === ProviderInfo.Companion.serializer())
        val json = Json.encodeToString(serializer, info)
        assertEquals(info, Json.decodeFromString(serializer, json))

        val parcel = Parcel.obtain()
        info.writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so it must be rewound to 0 before
        // createFromParcel reads.
        parcel.setDataPosition(0)
        val back = ProviderInfo.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(info, back)
        assertEquals("3", back.metadata["version"])
        // A type of 1 prints as SVG, and the data prints as its length, 3 bytes, rather than its
        // contents.
        assertEquals("ProviderLogo(type=SVG, colorful=true, data=3 bytes)", back.logo.toString())

        // the metadata is read-only
        runCatching { back.metadata.put("x", "y") }.let { assertTrue(it.exceptionOrNull() is UnsupportedOperationException) }
        // id and name are required
        runCatching { Json.decodeFromString(serializer, """{"id":"x"}""") }
            .let { assertTrue(it.exceptionOrNull() is SerializationException) }
    }

    @Test
    fun activeProviderAsSubscribersSeeIt() {
        val active = ActiveProviderInfo().apply {
            providerPackage = "com.example.provider"; playerPackage = "com.example.player"
            logo = SubscriberProviderLogo().apply { data = byteArrayOf(9); type = 0 }
            metadata = io.github.torsania.lyricon.subscriber.ProviderMetadata(mapOf("a" to "b"))
        }
        val serializer = Json.serializersModule.serializer(typeOf<ActiveProviderInfo>())
        val json = Json.encodeToString(serializer, active)
        assertEquals(active, Json.decodeFromString(serializer, json))
        // Only providerPackage is given, so every other field of ActiveProviderInfo must be
        // optional; the missing playerPackage decodes to null.
        val bare = Json.decodeFromString(serializer, """{"providerPackage":"p"}""") as ActiveProviderInfo
        assertEquals("p", bare.providerPackage)
        assertNull(bare.playerPackage)
    }
}
