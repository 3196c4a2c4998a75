/*
 * Builds art theme packs as in-memory zips of generated PNGs and JSON and feeds them through
 * runThemeImport from a registered content Uri. It reads the outcome from the latest toast, the
 * files under filesDir/themes, and the store and loader. One test follows a valid pack through
 * listing, selection, loading and removal. The other feeds four packs that each break one rule and
 * expect the same refusal toast, then one pack that passes.
 */
package com.vallatia.lyricon.app.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A [w] x [h] PNG of one [color]: an art theme's picture. */
internal fun png(w: Int, h: Int, color: Int): ByteArray {
    // The bitmap is filled with eraseColor and compressed losslessly, so the exact color survives;
    // the pixel check on the loaded asset relies on this.
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    return ByteArrayOutputStream().also { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}

/** A zip of the named [entries]: an art theme pack as the picker hands it over. */
internal fun zip(vararg entries: Pair<String, ByteArray>): ByteArray = ByteArrayOutputStream().also { out ->
    ZipOutputStream(out).use { z -> entries.forEach { (name, bytes) -> z.putNextEntry(ZipEntry(name)); z.write(bytes); z.closeEntry() } }
}.toByteArray()

/** Art themes: a zip from a content Uri -> runThemeImport -> ArtThemeImporter; then ArtThemeStore and ArtThemeLoader. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArtThemeImportTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // Registering the stream under the Uri makes the shadow content resolver open these bytes. The
    // import's outcome is then read from the latest toast.
    private fun import(name: String, bytes: ByteArray): String? {
        val uri = Uri.parse("content://picker/$name")
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        runBlocking { runThemeImport(app, uri) }
        return ShadowToast.getTextOfLatestToast()
    }

    // The canvas of 1000 by 2000 is expected to load as ratio 2. bg.light names day.png, which the
    // zip never contains. textPrimary has no '#' and is read as ARGB 0x80112233.
    private val theme = """{"id":"neon_2","name":"霓虹","dark":true,"canvas":[1000,2000],"bg":{"dark":"night.png","light":"day.png"},
        "palette":{"accent":"#FF0000","cardBgAlpha":0.5,"textPrimary":"80112233"}}"""
    // Only the first two of the four nodes load. The node with an empty type and the image without
    // a rect are dropped, and the first image's width of 1.5 is clamped to 1.
    private val nodes = """{"nodes":[{"type":"image","rect":[0,0,1.5,0.5],"src":"cover.png"},{"type":"text","rect":[0.1,0.6,0.9,-1]},
        {"type":"","rect":[0,0,1,1]},{"type":"image","src":"x.png"}]}"""

    @Test
    fun importListSelectLoadAndRemove() {
        // The pack sits under a pack/ folder, and two entries use ../ segments to try to leave the
        // extraction folder.
        val toast = import("neon.zip", zip(
            "pack/theme.json" to theme.toByteArray(), "pack/nodes.json" to nodes.toByteArray(),
            "pack/night.png" to png(20, 40, Color.BLUE), "pack/assets/cover.png" to png(8, 8, Color.RED),
            "../escaped.txt" to "x".toByteArray(), "pack/a/../../escaped2.txt" to "x".toByteArray(),
        ))
        assertEquals("已导入主题：霓虹，可到首页主题条切换", toast)
        // The pack/ prefix is stripped, so files land directly in themes/<id>, and the
        // theme_import work folder in the cache is gone after import.
        val dir = File(app.filesDir, "themes/neon_2")
        assertTrue(File(dir, "nodes.json").isFile)
        assertFalse(File(app.cacheDir, "escaped.txt").exists() || File(app.cacheDir, "theme_import").exists())
        assertFalse(File(dir, "../escaped2.txt").exists())

        assertEquals(listOf(ImportedTheme("neon_2", "霓虹")), ArtThemeStore.INSTANCE.list(app))
        // Import makes the new theme current, but the home skin stays DEFAULT until setCurrent
        // runs. That call switches the skin to LAYOUT_ART and raises the loader's revision by
        // exactly one.
        assertEquals("neon_2", ArtThemeStore.INSTANCE.currentId(app))
        val revision = ArtThemeLoader.INSTANCE.revision
        assertEquals(HomeSkins.DEFAULT, HomeSkins.INSTANCE.read(app))
        ArtThemeStore.INSTANCE.setCurrent(app, "neon_2")
        assertEquals(HomeSkins.LAYOUT_ART, HomeSkins.INSTANCE.read(app))
        assertEquals(revision + 1, ArtThemeLoader.INSTANCE.revision)

        // pack.bg is the dark background night.png, which is 20 pixels wide. Assets are keyed by
        // file name, without the assets/ folder.
        val pack = ArtThemeLoader.INSTANCE.load(app, "neon_2")!!
        assertEquals("霓虹", pack.meta.name)
        assertEquals("night.png", pack.meta.bgName)
        assertEquals(2f, pack.meta.ratio)
        assertEquals(20, pack.bg.width)
        assertEquals(listOf("image", "text"), pack.nodes.map { it.type })
        assertEquals(listOf(0f, 0f, 1f, 0.5f), pack.nodes[0].rect.toList())
        assertEquals(setOf("cover.png"), pack.assets.keys)
        assertEquals(Color.RED, pack.assets["cover.png"]!!.getPixel(1, 1))
        // Compose keeps an sRGB color's ARGB in the upper 32 bits of its value, so #FF0000 reads
        // back as 0xFFFF0000, with full alpha added.
        assertEquals(0xFFFF0000.toInt(), pack.meta.palette.accent.value.shr(32).toInt())
        assertEquals(0x80112233.toInt(), pack.meta.palette.textPrimary.value.shr(32).toInt())
        assertEquals(0.5f, pack.meta.palette.cardBgAlpha)
        // The palette gives no cardBorderAlpha, so it takes the default of 0.26.
        assertEquals(0.26f, pack.meta.palette.cardBorderAlpha)

        // Removing the current theme deletes its folder and clears the current id, after which the
        // name falls back to a fixed label and loading gives null.
        assertTrue(ArtThemeStore.INSTANCE.remove(app, "neon_2"))
        assertFalse(dir.exists())
        assertNull(ArtThemeStore.INSTANCE.currentId(app))
        assertEquals("艺术主题", ArtThemeStore.INSTANCE.currentName(app))
        assertNull(ArtThemeLoader.INSTANCE.load(app, "neon_2"))
    }

    @Test
    fun packagesBreakingARuleAreRefused() {
        val bg = png(4, 4, Color.BLACK)
        // Every refused pack must give this same toast and store nothing; the empty list after the
        // four failures checks the second part.
        val refused = "导入失败：不是有效的主题包"
        // the id must be 2-32 of [a-z0-9_]
        assertEquals(refused, import("a.zip", zip("theme.json" to """{"id":"Neon"}""".toByteArray(),
            "nodes.json" to "{}".toByteArray(), "bg_dark.webp" to bg)))
        // nodes.json is required
        assertEquals(refused, import("b.zip", zip("theme.json" to """{"id":"ok_id"}""".toByteArray(), "bg_dark.webp" to bg)))
        // the dark background named by bg.dark (default bg_dark.webp) is required
        assertEquals(refused, import("c.zip", zip("theme.json" to """{"id":"ok_id","bg":{"dark":"d.png"}}""".toByteArray(),
            "nodes.json" to "{}".toByteArray(), "bg_dark.webp" to bg)))
        // theme.json deeper than two folders is not found
        assertEquals(refused, import("d.zip", zip("a/b/c/theme.json" to """{"id":"ok_id"}""".toByteArray(),
            "a/b/c/nodes.json" to "{}".toByteArray(), "a/b/c/bg_dark.webp" to bg)))
        assertEquals(emptyList<ImportedTheme>(), ArtThemeStore.INSTANCE.list(app))
        // two folders down, with no name: the id names it
        assertEquals("已导入主题：ok_id，可到首页主题条切换", import("e.zip", zip("a/b/theme.json" to """{"id":"ok_id"}""".toByteArray(),
            "a/b/nodes.json" to "{}".toByteArray(), "a/b/bg_dark.webp" to bg)))
        // it lacks a "nodes" array, so it loads as null, and the failure is cached until invalidated
        assertNull(ArtThemeLoader.INSTANCE.load(app, "ok_id"))
        // The import still made ok_id current, even though its pack fails to load.
        assertNotNull(ArtThemeStore.INSTANCE.currentId(app))
    }
}
