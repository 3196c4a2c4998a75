/*
 * Talks to LiveStateProvider through ContentResolver.call, the way SystemUI does, then reads the
 * stored state back through the app-side readers. publish_live carries three kinds of bundle: a
 * live track state with lyric lines, position and cover, a heartbeat flagged hb, and a finalize
 * flag that turns a finished listen into a listen record. publish_perf stores a JSON snapshot, and
 * any other method name gets null. The record database is a process-wide singleton, so each test
 * empties it before running.
 */
package com.vallatia.lyricon.app.live

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What SystemUI sends through content://io.github.exampledev.chidao.live-state, read back by the app. */
@RunWith(RobolectricTestRunner::class)
class LiveStateProviderTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * The URI holds only the authority; the method name passed to call() picks the operation.
     */
    private val uri = Uri.parse("content://${LiveStateProvider.AUTHORITY}")

    @Before
    fun emptyDatabase() {
        ListenRecordDb.clear(ctx) // the database helper is a process singleton
    }

    /**
     * Returns the provider's reply; the tests read non-null as accepted and null as an unknown
     * method.
     */
    private fun send(method: String, b: Bundle, arg: String? = null): Bundle? =
        ctx.contentResolver.call(uri, method, arg, b)

    private fun coverB64(): String {
        // A 160x160 single-colour JPEG at quality 82, Base64-encoded without line breaks, in the
        // form the cover_b64 field carries.
        val bmp = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        val out = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 82, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    private fun live(title: String, artist: String, playing: Boolean, pos: Long, cover: String? = null) = Bundle().apply {
        putString("title", title); putString("artist", artist); putBoolean("playing", playing)
        putString("package", "com.salt.music"); putString("lyric", "第一句"); putString("next", "第二句")
        putLong("duration_ms", 200_000L); putLong("position_ms", pos)
        putString("provider_pkg", "io.github.sample.provider"); putString("provider_player", "com.salt.music")
        // The cover tag joins title and artist, e.g. title T and artist A give T|A; a blank title
        // gives an empty tag.
        putLong("provider_at", 1234L); putString("cover_tag", if (title.isBlank()) "" else "$title|$artist")
        cover?.let { putString("cover_b64", it) }
    }

    /**
     * Sends only the finalize fields; started defaults to listened ms before now, so the listen
     * seems to have just ended.
     */
    private fun finalize(title: String, artist: String, pkg: String, listened: Long, started: Long = System.currentTimeMillis() - listened) =
        send("publish_live", Bundle().apply {
            putBoolean("finalize", true); putString("title", title); putString("artist", artist); putString("package", pkg)
            putLong("f_started_at", started); putLong("f_listened_ms", listened); putLong("f_duration_ms", 200_000L)
        })

    @Test
    fun publishLiveIsReadBackAsNowPlaying() {
        assertNotNull(send("publish_live", live("晴天", "周杰伦", playing = false, pos = 42_000L, cover = coverB64())))
        val np = NowPlayingReader.read(ctx)
        assertEquals("晴天", np.title)
        assertEquals("周杰伦", np.artist)
        assertFalse(np.playing)
        assertEquals(42_000L, np.positionMs) // paused: no extrapolation
        assertEquals(200_000L, np.durationMs)
        assertEquals("io.github.sample.provider", np.providerPackage)
        assertEquals("第一句", NowPlayingReader.mainLine(np))
        assertEquals("第二句", NowPlayingReader.subLine(np))
        val cover = NowPlayingReader.coverFile(ctx, np)
        assertNotNull(cover)
        assertTrue(cover!!.length() > 0)
        // a cover tagged for another track is not shown
        assertNull(NowPlayingReader.coverFile(ctx, np.copy(title = "七里香")))

        // playing: the position runs on for at most 2 s past the write
        send("publish_live", live("晴天", "周杰伦", playing = true, pos = 10_000L))
        val p = NowPlayingReader.read(ctx)
        assertTrue(p.positionMs in 10_000L..12_000L)

        // nothing playing: the idle lines
        send("publish_live", live("", "", playing = false, pos = 0L).apply { putString("lyric", ""); putString("next", "") })
        val idle = NowPlayingReader.read(ctx)
        // Blank title and artist make hasTrack false, which switches mainLine and subLine to the
        // idle texts.
        assertFalse(idle.hasTrack)
        assertEquals("未在播放", NowPlayingReader.mainLine(idle))
        assertEquals("打开音乐 App 播放即可实时显示", NowPlayingReader.subLine(idle))
    }

    @Test
    fun heartbeatDrivesModuleHealth() {
        // The boolean is the module's enabled state; with it false and no heartbeat, the state is
        // INACTIVE.
        assertEquals(ModuleHealth.State.INACTIVE, ModuleHealth.read(ctx, false).state)
        // enabled in LSPosed but SystemUI never wrote a heartbeat: restart needed
        assertEquals(ModuleHealth.State.NEED_RESTART, ModuleHealth.read(ctx, true).state)

        // The shadow package info lets the test move lastUpdateTime relative to the
        // sysui_started_at that SystemUI reports.
        val pkg = shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName)
        pkg.lastUpdateTime = 1_000L
        // With lastUpdateTime 1 000 before a SystemUI start at 5 000, SystemUI runs the current
        // code, so a fresh heartbeat gives ACTIVE.
        send("publish_live", Bundle().apply { putBoolean("hb", true); putLong("sysui_started_at", 5_000L) })
        val info = ModuleHealth.read(ctx, false)
        assertEquals(ModuleHealth.State.ACTIVE, info.state)
        assertEquals("已激活", info.title)
        assertEquals(5_000L, info.sysuiStartedAt)

        // the app was updated after SystemUI started: SystemUI still runs the old code
        pkg.lastUpdateTime = 9_000L
        assertEquals(ModuleHealth.State.NEED_RESTART, ModuleHealth.read(ctx, false).state)

        // a heartbeat older than 6.5 s: the module stopped
        LiveStateProvider.livePrefs(ctx).edit().putLong("hb_at", System.currentTimeMillis() - 7_000L).commit()
        assertEquals(ModuleHealth.State.INACTIVE, ModuleHealth.read(ctx, true).state)
    }

    @Test
    fun finalizeWritesListenRecordsWithCoversAndAggregates() {
        // The live publish supplies a cover, which the finalize of the same title and artist then
        // attaches to its record.
        send("publish_live", live("晴天", "周杰伦", playing = true, pos = 1_000L, cover = coverB64()))
        assertNotNull(finalize("晴天", "周杰伦", "com.salt.music", 90_000L))
        // the same song again within 30 minutes adds to the same record, capped at the duration
        finalize("晴天", "周杰伦", "com.salt.music", 150_000L)
        finalize("稻香", "周杰伦", "com.netease.cloudmusic", 60_000L)
        finalize("夜曲", "周杰伦", "com.netease.cloudmusic", 0L)         // never played: no record
        finalize("Podcast", "Host", "com.example.video", 60_000L)      // not a music app: no record

        val today = ListenRecordsStore.load(ctx)
        assertEquals(setOf("稻香", "晴天"), today.map { it.title }.toSet())
        val sunny = today.single { it.title == "晴天" }
        // Worked cap: 90 000 + 150 000 = 240 000 ms, held at the 200 000 ms duration.
        assertEquals(200_000L, sunny.listenedMs)
        assertEquals(CoverStore.nameOf("晴天", "周杰伦"), sunny.cover)
        assertNotNull(CoverStore.bitmap(ctx, sunny.cover, 64))
        // No live publish carried a cover for this title, so its record's cover name is empty.
        assertEquals("", today.single { it.title == "稻香" }.cover)
        // 200 000 ms is 3 min 20 s, shown as 3:20.
        assertEquals("听了 3:20", ListenRecordsStore.listenedLabel(sunny.listenedMs))

        val daily = ListenRecordsStore.loadDaily(ctx)
        assertEquals(1, daily.size)
        // Two records, not five finalizes: the zero-length and non-music calls wrote nothing and
        // the repeat merged into the first.
        assertEquals(2, daily[0].count)
        // 260 000 = the capped 200 000 + 60 000.
        assertEquals(260_000L, daily[0].ms)
        assertEquals("周杰伦", daily[0].topArtist)
        assertEquals("晴天", daily[0].topSong)
        val totals = ListenRecordsStore.loadTotals(ctx)
        // firstAt is taken from the result itself, so only the other three fields are pinned: 2,
        // 260 000 and 1.
        assertEquals(RecordTotals(2L, 260_000L, 1L, totals.firstAt), totals)

        // Built from the daily aggregates, the totals and every record, unlike the list-only build
        // used for the poster.
        val stats = ListenStats.build(daily, totals, ListenRecordsStore.loadAll(ctx), ListenStats.RANGE_WEEK)
        assertEquals(2, stats.playCount)
        assertEquals(2, stats.uniqueSongs)
        // The number paired with the artist is 1 although two records share that artist.
        assertEquals(listOf("周杰伦" to 1), stats.topArtists)
        // Sources are reported by display name, not by package name.
        assertEquals(setOf("Salt Player", "网易云音乐"), stats.topSources.map { it.first }.toSet())

        // records off: nothing more is written
        ListenRecordsStore.setEnabled(ctx, false)
        finalize("七里香", "周杰伦", "com.salt.music", 60_000L)
        // Still 2: the finalize sent while records were off wrote nothing.
        assertEquals(2, ListenRecordsStore.countAll(ctx))
        ListenRecordsStore.setEnabled(ctx, true)

        ListenRecordsStore.remove(ctx, sunny)
        assertEquals(1, ListenRecordsStore.countAll(ctx))
        assertNull(CoverStore.file(ctx, sunny.cover)) // its cover went with it
        ListenRecordsStore.clearAll(ctx)
        assertEquals(0, ListenRecordsStore.countAll(ctx))
        // clearAll empties the daily aggregates as well as the records.
        assertTrue(ListenRecordsStore.loadDaily(ctx).isEmpty())
    }

    @Test
    fun legacyRecordsMigrateOnTheNextFinalize() {
        // Three days back, so the legacy record falls on an earlier day than the new one.
        val old = System.currentTimeMillis() - 3 * ListenRecordDb.DAY_MS
        LiveStateProvider.recordsPrefs(ctx).edit()
            .putString("records", """[{"title":"老歌","artist":"某人","pkg":"com.salt.music","time":$old,"listenedMs":30000,"durationMs":180000}]""")
            .putString("records_day", "x").commit()
        // The finalize is what moves the legacy JSON stored under records into the database.
        finalize("新歌", "某人", "com.salt.music", 30_000L)
        assertEquals(setOf("老歌", "新歌"), ListenRecordsStore.loadAll(ctx).map { it.title }.toSet())
        // Once migrated, the legacy key is removed from recordsPrefs.
        assertFalse(LiveStateProvider.recordsPrefs(ctx).contains("records"))
    }

    @Test
    fun perfSnapshotIsKeptAndUnknownMethodsFail() {
        // The JSON is stored verbatim under perf_json in livePrefs.
        assertNotNull(send("publish_perf", Bundle().apply { putString("json", """{"hooks":[]}"""); putLong("at", 77L) }))
        assertEquals("""{"hooks":[]}""", LiveStateProvider.livePrefs(ctx).getString("perf_json", null))
        // An unknown method name yields null rather than an empty bundle.
        assertNull(send("no_such_method", Bundle()))
    }
}
