/*
 * Round-trips a bridge SongDto through the relay's Json, reads the same text as SystemUI's Song,
 * and goes back again. It then checks Song.normalize and how unknown keys and nulls are read. The
 * relay Json ignores unknown keys and coerces nulls in non-nullable fields to their defaults,
 * which the last test relies on.
 */
package com.vallatia.lyricon.hyper.lyric.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.LyricMetadata as BridgeMetadata
import unnamed.LyricWord as BridgeWord
import unnamed.RichLyricLine as BridgeLine
import unnamed.SongDto

/** A bridge song goes to JSON and comes back, and SystemUI reads it as its own Song (the hub relay's way). */
class SongJsonTest {
    // HubLyricRelay's Json
    private val relayJson = Json { ignoreUnknownKeys = true; coerceInputValues = true }

    /**
     * Builds a word whose duration is its span, e.g. 1000..1500 gives 500.
     */
    private fun word(b: Long, e: Long, t: String) = BridgeWord().apply { begin = b; end = e; duration = e - b; text = t }

    private fun bridgeSong() = SongDto().apply {
        id = "42"; name = "晴天"; artist = "周杰伦"; album = "叶惠美"; duration = 269_000
        metadata = BridgeMetadata(mapOf("source" to "qq"))
        lyrics = listOf(
            BridgeLine().apply {
                begin = 1000; end = 3000; duration = 2000; text = "故事的小黄花"
                words = listOf(word(1000, 1500, "故事"), word(1500, 2000, "的"), word(2000, 3000, "小黄花"))
                translation = "The little yellow flower of the story"; roma = "gu shi de xiao huang hua"
                metadata = BridgeMetadata(mapOf("TitleLine" to "true"))
            },
            BridgeLine().apply { begin = 3000; end = 5000; text = "从出生那年就飘着"; isAlignedRight = true },
        )
    }

    @Test
    fun bridgeSongRoundTripsAndReachesTheSystemUiModel() {
        val dto = bridgeSong()
        // the serializer that kotlinx finds at run time (RemoteResultSender's way) is the Companion's
        val found = Json.serializersModule.serializer(typeOf<SongDto>())
        // An identity check: the serializer found by type at run time must be the very object the
        // Companion exposes.
        assertTrue(found === SongDto.Companion.serializer())
        val json = relayJson.encodeToString(SongDto.serializer(), dto)
        // Decoding with the found serializer must give a DTO equal to the source, field by field.
        assertEquals(dto, relayJson.decodeFromString(found, json))
        // Fields left at their default value are not written, so no key named secondary appears in
        // the text.
        assertFalse("defaults are left out", json.contains("secondary"))

        // The same text decodes straight into SystemUI's Song, so the field names and types of
        // both models must line up.
        val song = relayJson.decodeFromString(Song.serializer(), json)
        assertEquals("晴天", song.name)
        assertEquals("叶惠美", song.album)
        assertEquals(269_000L, song.duration)
        assertEquals("qq", song.metadata?.getString("source"))
        val first = song.lyrics!![0]
        assertEquals(listOf("故事", "的", "小黄花"), first.words!!.map { it.text })
        assertEquals(1500L, first.words!![1].begin)
        assertEquals("gu shi de xiao huang hua", first.roma)
        assertTrue(first.metadata!!.getBoolean("TitleLine"))
        // the second line had no duration: normalize takes it from the span
        assertEquals(2000L, song.normalize().lyrics!![1].duration)
        assertTrue(song.lyrics!![1].isAlignedRight)

        // and back: SystemUI's Song in JSON reads as the bridge's
        val back = relayJson.decodeFromString(SongDto.serializer(), relayJson.encodeToString(Song.serializer(), song))
        assertEquals(dto.lyrics!![0], back.lyrics!![0])
        assertEquals("从出生那年就飘着", back.lyrics!![1].text)
    }

    @Test
    fun normalizeDropsInvalidLinesAndSortsByBegin() {
        val song = Song(
            name = "x",
            lyrics = listOf(
                RichLyricLine(begin = 5000, end = 6000, text = "b"),
                RichLyricLine(begin = 1000, end = 900, text = "bad span"),
                RichLyricLine(begin = 2000, end = 3000, text = "  "),
                RichLyricLine(begin = 1000, end = 2000, text = "a"),
            ),
        )
        val n = song.normalize()
        // The line that ends before it begins and the blank line are dropped, and the rest sort by
        // begin: a at 1000, then b at 5000.
        assertEquals(listOf("a", "b"), n.lyrics!!.map { it.text })
        // normalize returns a new song; the original still holds all four lines in their first
        // order.
        assertEquals(4, song.lyrics!!.size)
        // A song without lyrics keeps lyrics null rather than getting an empty list.
        assertNull(Song().normalize().lyrics)
    }

    @Test
    fun unknownKeysAndNullsFollowTheRelayConfig() {
        val song = relayJson.decodeFromString(
            Song.serializer(),
            """{"name":"n","duration":null,"future":1,"lyrics":[{"begin":1,"end":2,"text":"t","words":null}]}""",
        )
        // coerceInputValues turns the null duration into its default of 0, and ignoreUnknownKeys
        // skips the future key.
        assertEquals(0L, song.duration)
        assertEquals("t", song.lyrics!![0].text)
        // words is nullable, so its null is kept as null rather than coerced.
        assertNull(song.lyrics!![0].words)
    }
}
