/*
 * Robolectric tests of the axis library under filesDir/lyrics/manual. They drive
 * ManualAxisResolver.store, ManualAxisApi and AxisExporter, then check the files on disk, the
 * lookups, the broadcast intents and the exported zip or json documents. Every test starts from
 * AppStart.settle() and builds its axes with axis(). tearDown clears the resolver's root override,
 * so a mirror set in one test doesn't redirect the next.
 */
package com.vallatia.lyricon.axis.core

import com.vallatia.lyricon.app.AppStart
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.vallatia.lyricon.axis.TestDocs
import com.vallatia.lyricon.axis.api.ManualAxisApi
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The axis library on disk: store, resolver, export/import and the broadcasts to SystemUI. */
@RunWith(RobolectricTestRunner::class)
class AxisStorageTest {
    @org.junit.Before fun settle() = AppStart.settle()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the path is built from the app's filesDir each time it is read.
     */
    private val dir get() = File(app.filesDir, "lyrics/manual")

    private fun axis(title: String, artist: String, dur: Long, created: Long = 1000, origin: String = ManualAxis.ORIGIN_MANUAL, lines: Int = 2) =
        ManualAxis(songKey = SongKey.of(title, artist, dur), title = title, artist = artist, durationMs = dur, leadMs = 40,
            createdAt = created, origin = origin, lines = (0 until lines).map { AxisLine(it, "句$it", it * 1000L, it * 1000L + 900) })

    private fun broadcasts(): List<Intent> = shadowOf(app).broadcastIntents

    @After fun tearDown() = ManualAxisResolver.setRootOverride(null)

    @Test
    fun storeSavesKeepsBakRekeysAndProtectsManualAxes() {
        val store = ManualAxisResolver.store(app)
        val a = axis("歌", "人", 200_000)
        val e = store.save(a)
        // The file name is the key's 32-bit hashCode as unsigned hex. The mask turns a negative
        // hash into its 0..2^32-1 value, so the name never holds a minus sign.
        assertEquals("axis-" + (a.songKey.hashCode().toLong() and 0xFFFFFFFFL).toString(16) + ".json", e.fileName)
        store.save(a.copy(createdAt = 2000))
        // Saving the same key a second time keeps the previous file as .bak beside the new one.
        assertTrue(File(dir, e.fileName + ".bak").isFile)
        // rename: the old key's file is reused, the old index entry goes
        val renamed = a.copy(title = "新歌", songKey = SongKey.of("新歌", "人", 200_000), createdAt = 3000)
        // With the old key passed in, the save stays in the old file name and the old key drops
        // out of the index.
        assertEquals(e.fileName, store.save(renamed, a.songKey).fileName)
        assertEquals(listOf(renamed.songKey), store.list().map { it.songKey })
        // an online axis never replaces a hand-made one
        val online = renamed.copy(origin = ManualAxis.ORIGIN_ONLINE, lines = emptyList(), createdAt = 9000)
        // updatedAt stays at the manual save's 3000, and its two lines are still what load
        // returns.
        assertEquals(3000L, store.save(online).updatedAt)
        assertEquals(2, store.load(renamed.songKey)!!.lines.size)
        assertTrue(store.delete(renamed.songKey))
        // The second delete finds nothing and returns false.
        assertFalse(store.delete(renamed.songKey))
        assertEquals(emptyList<AxisIndexEntry>(), store.list())
    }

    @Test
    fun resolverFindsByKeyToleranceTitleArtistAndFuzzy() {
        val store = ManualAxisResolver.store(app)
        store.save(axis("晴天", "周杰伦", 269_000))
        store.save(axis("Love Story", "Taylor Swift", 235_000, created = 2000, lines = 3))
        assertEquals("晴天", ManualAxisApi.resolve(app, "晴天", "周杰伦", 269_400)?.title)        // exact key
        assertEquals("晴天", ManualAxisApi.resolve(app, "晴天 (Live)", "某人", 272_000)?.title)   // same title within 5 s
        assertEquals("晴天", ManualAxisResolver.find(app, "晴天|周杰伦|999")?.title)             // title + artist
        assertEquals(3, ManualAxisApi.resolve(app, "Love-Story", "taylor swift", 238_000)?.lines?.size) // fuzzy: loose title, 3 s off
        assertNull(ManualAxisApi.resolve(app, "Love-Story", "taylor swift", 250_000))                // 15 s off
        // Both the artist and the duration differ, by 131 s, so no rule matches.
        assertNull(ManualAxisApi.resolve(app, "晴天", "别人", 400_000))
        assertEquals(2, ManualAxisApi.summary(app))
        // recent puts the newest createdAt first: Love Story's 2000 beats 晴天's 1000.
        assertEquals(listOf("Love Story"), ManualAxisResolver.recent(app, 1).map { it.title })
        assertEquals(listOf("Love Story", "晴天"), ManualAxisApi.list(app).map { it.title })
        val json = ManualAxisApi.lookupJsonByKey(app, SongKey.of("晴天", "周杰伦", 269_000))!!
        assertEquals("周杰伦", Json.parseToJsonElement(json).jsonObject["artist"]!!.jsonPrimitive.content)
        // the SystemUI side points the resolver at its mirror
        val mirror = File(app.cacheDir, "mirror").apply { mkdirs() }
        // The mirror directory is empty, so even an exact key is no longer found.
        ManualAxisResolver.setRootOverride(mirror)
        assertNull(ManualAxisApi.resolve(app, "晴天", "周杰伦", 269_000))
    }

    @Test
    fun notifySavedPushesTheAxisAndIndexAndDropsAreBroadcast() {
        val a = axis("歌", "人", 200_000)
        ManualAxisResolver.store(app).save(a)
        ManualAxisApi.notifySaved(app, a)
        val sent = broadcasts()
        // One save sends SAVED and then PUSH, and every broadcast is addressed to the SystemUI
        // package.
        assertEquals(listOf(ManualAxisApi.ACTION_AXIS_SAVED, ManualAxisApi.ACTION_AXIS_PUSH), sent.map { it.action })
        assertTrue(sent.all { it.`package` == "com.android.systemui" })
        // The files extra is a JSON array of objects with a name. Here it holds the axis file and
        // index.json.
        val files = Json.parseToJsonElement(sent[1].getStringExtra(ManualAxisApi.EXTRA_FILES)!!).jsonArray.map { it.jsonObject["name"]!!.jsonPrimitive.content }
        assertEquals(2, files.size); assertTrue("index.json" in files)
        ManualAxisApi.notifyDropped(app, emptyList())
        ManualAxisApi.notifyDropped(app, listOf("a|b|1", "c|d|2"))
        // Several dropped keys travel in one extra, joined by newlines.
        assertEquals("a|b|1\nc|d|2", broadcasts().last().getStringExtra(ManualAxisApi.EXTRA_KEYS))
        assertEquals(ManualAxisApi.ACTION_AXIS_DROP, broadcasts().last().action)
    }

    @Test
    fun pushAllSendsTheWholeLibraryInBatches() {
        val store = ManualAxisResolver.store(app)
        // Six small axes plus the 2000-line one make seven axis files; with index.json that is the
        // eight names counted below.
        repeat(6) { store.save(axis("歌$it", "人", 100_000L + it * 1000)) }
        // one big axis goes out alone
        store.save(axis("长歌", "人", 300_000, lines = 2000))
        ManualAxisApi.pushAllToSystemUi(app)
        val batches = broadcasts().filter { it.action == ManualAxisApi.ACTION_AXIS_PUSH }
            .map { Json.parseToJsonElement(it.getStringExtra("files")!!).jsonArray.map { f -> f.jsonObject["name"]!!.jsonPrimitive.content } }
        assertEquals(8, batches.flatten().size)
        // Across the batches the names come out sorted, no batch holds more than four, and at
        // least one batch holds a single file.
        assertEquals(batches.flatten().sorted(), batches.flatten())
        assertTrue(batches.all { it.size <= 4 })
        assertTrue(batches.any { it.size == 1 })
    }

    @Test
    fun exportAndImportTheLibraryAndSingleAxes() {
        val store = ManualAxisResolver.store(app)
        store.save(axis("一", "人", 100_000, created = 5))
        store.save(axis("二", "人", 120_000, created = 5))
        val docs = TestDocs(app)
        val zip = docs.uri("all.zip")
        assertTrue(AxisExporter.exportAll(app, zip))
        // The zip holds the two axis files and index.json.
        val names = ZipInputStream(docs.files["all.zip"]!!.inputStream()).use { z -> generateSequence { z.nextEntry?.name }.toList() }
        assertEquals(names.toString(), 3, names.size); assertTrue("index.json" in names)
        // into an empty library: both come back; again: nothing newer, both skipped
        store.delete(SongKey.of("一", "人", 100_000)); store.delete(SongKey.of("二", "人", 120_000))
        assertEquals("导入成功 2 首", AxisExporter.importAll(app, zip).label())
        // The second import skips both. The skip messages carry the hashed file names, so the
        // regex reduces them to "axis-" before comparing with ImportReport(0, 2, ...).
        assertEquals(ImportReport(0, 2, listOf("axis-", "axis-")).label(), AxisExporter.importAll(app, zip).label().replace(Regex("axis-\\w+\\.json: 已存在更新的轴，跳过"), "axis-"))
        // a single file whose key doesn't fit its metadata is rejected
        val one = docs.uri("one.json")
        // The key "x|y|1" is not SongKey.of("三", "人", 90000), so the import is refused.
        assertTrue(AxisExporter.exportOne(app, one, axis("三", "人", 90_000).copy(songKey = "x|y|1")))
        val r = AxisExporter.importOne(app, one)
        assertEquals(0, r.ok); assertTrue(r.label(), r.label().startsWith("没有导入：命中键不符"))
        assertTrue(AxisExporter.exportOne(app, one, axis("三", "人", 90_000, created = 7)))
        assertEquals("导入成功 1 首", AxisExporter.importOne(app, one).label())
        assertNotNull(store.load(SongKey.of("三", "人", 90_000)))
        // missing.json has no bytes, so TestDocs throws FileNotFoundException, and the import
        // reports a parse failure.
        assertTrue(AxisExporter.importOne(app, docs.uri("missing.json")).label().startsWith("没有导入：文件解析失败"))
    }
}
