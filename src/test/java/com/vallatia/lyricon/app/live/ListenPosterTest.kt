/*
 * Exercises ListenPoster.generate against a local photo server whose address is handed over
 * through the chidao.poster.host system property. Each test writes a noisy 1200x1200 image around
 * one colour for the server to hand out. The colour of one poster pixel then tells whether the
 * photo or the drawn backdrop was used. Each test sets the property and starts its own server; the
 * @After hook clears the property and closes the server.
 */
package com.vallatia.lyricon.app.live

import android.content.Context
import android.graphics.Color
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.server.services.PhotoServer

/** The listening-report poster, on its own backdrop or on the photo of the day from the photo host. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListenPosterTest {
    /**
     * Each call to newFolder gives a fresh directory, deleted by the rule after the test.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Stays null when a test starts no server; stop() then skips close().
     */
    private var server: PhotoServer? = null

    @After
    fun stop() {
        // Cleared so a later test does not point at a closed server.
        System.clearProperty("chidao.poster.host")
        server?.close()
    }

    /** A noisy photo (so its JPEG is a real-sized one) around the given colour. */
    private fun photos(r: Int, g: Int, b: Int): File {
        val dir = tmp.newFolder()
        // The fixed seed 7 makes the noise, and so the encoded sizes, repeat from run to run.
        val rnd = Random(7)
        val img = BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB)
        // nextInt(41) gives 0..40, so each channel wanders up to 20 either way and is clamped,
        // e.g. 10 + 0 - 20 = -10 becomes 0.
        fun c(v: Int) = (v + rnd.nextInt(41) - 20).coerceIn(0, 255)
        for (y in 0 until 1200) for (x in 0 until 1200) img.setRGB(x, y, (c(r) shl 16) or (c(g) shl 8) or c(b))
        ImageIO.write(img, "png", File(dir, "a.png"))
        return dir
    }

    /**
     * Two records from two packages, built for a week range; the poster only needs some stats to
     * draw.
     */
    private val stats = ListenStats.build(listOf(
        ListenRecord("晴天", "周杰伦", "com.salt.music", System.currentTimeMillis(), System.currentTimeMillis(), 200_000, 240_000),
        ListenRecord("稻香", "周杰伦", "com.netease.cloudmusic", System.currentTimeMillis(), System.currentTimeMillis(), 100_000, 240_000),
    ), ListenStats.RANGE_WEEK)

    private fun redOverBlue(bmp: android.graphics.Bitmap): Boolean {
        // Samples one pixel near the top at the horizontal centre of the 1080-wide poster; the
        // photo around (200, 10, 10) makes it red over blue, while the drawn backdrop does not.
        val p = bmp.getPixel(540, 81)
        return Color.red(p) > Color.blue(p)
    }

    @Test
    fun posterUsesThePhotoOfTheDayOnlyWhenSwitchedOnAndDarkEnough() {
        server = PhotoServer(photos(200, 10, 10)).also { System.setProperty("chidao.poster.host", it.baseUrl()) }
        // The yyyy-MM-dd day string appears both in the requested path and in the cached file
        // name.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

        // off by default: the drawn backdrop, no request
        val plain = runBlocking { ListenPoster.generate(ctx, stats) }!!
        assertEquals(1080, plain.width)
        assertEquals(1620, plain.height)
        assertTrue(server!!.requests.isEmpty())
        assertTrue(!redOverBlue(plain))

        ListenPoster.setDailyBgEnabled(ctx, true)
        val photo = runBlocking { ListenPoster.generate(ctx, stats) }!!
        // The path carries the day and the poster size, 1080 by 1620.
        assertEquals(listOf("/seed/$day/1080/1620"), server!!.requests)
        // Noisy 1200x1200 content compresses to at least 20 000 bytes, so this length shows a real
        // image was kept under poster_bg.
        assertTrue(File(ctx.filesDir, "poster_bg/$day.jpg").length() >= 20_000)
        assertTrue(redOverBlue(photo))
        // the day's photo is kept: no second download
        runBlocking { ListenPoster.generate(ctx, stats) }
        assertEquals(1, server!!.requests.size)
    }

    @Test
    fun aBrightPhotoFallsBackToTheDrawnBackdrop() {
        // (240, 200, 200) is still red over blue, so a poster that is not red shows this bright
        // photo was fetched and then passed over.
        server = PhotoServer(photos(240, 200, 200)).also { System.setProperty("chidao.poster.host", it.baseUrl()) }
        ListenPoster.setDailyBgEnabled(ctx, true)
        val poster = runBlocking { ListenPoster.generate(ctx, stats) }!!
        assertEquals(1, server!!.requests.size)
        assertTrue(!redOverBlue(poster))
    }
}
