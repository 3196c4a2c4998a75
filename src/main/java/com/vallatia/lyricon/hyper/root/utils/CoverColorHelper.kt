/*
 * Picks text colours from a cover bitmap, lightens dark ones until they read on a dark background,
 * and caches work at three levels. updateSession records the current cover and stores a downscaled
 * copy under its key. getCachedColors and extractArtworkColors both go through colors, which tries
 * the finished result by key and gradient flag, then the raw palette by key, and only then runs
 * the extractor. extractArtworkColors also stores the single-colour result under a key chosen by
 * the caller.
 */
package com.vallatia.lyricon.hyper.root.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.util.LruCache
import androidx.core.graphics.ColorUtils
import com.vallatia.lyricon.hyper.common.color.ColorExtractor

/**
 * 封面取色：从正在播放的封面取出显著色（按像素数从多到少），提亮到在深色状态栏/岛上可读，
 * 按封面键缓存。
 *
 * [getCachedColors] 返回 (字色, 辅助色)：单色时字色只有第一种，渐变时取前四种；辅助色是全部可读色。
 * 当前封面由播放方（状态栏歌词、岛）经 [updateSession] 告知，[currentSession] 读出。
 */
object CoverColorHelper {
    private const val TAG = "CoverColorHelper"
    /**
     * Number of colours asked of the extractor; it bounds the readable array only as far as the
     * extractor keeps to it.
     */
    private const val MAX_COLORS = 8
    private const val GRADIENT_COLORS = 4
    /**
     * Longest edge in px of the copy that gets sampled; for example, a 1000x500 cover becomes
     * 112x56.
     */
    private const val SAMPLE_EDGE = 112
    /** 低于这个亮度的颜色逐步混入白色，直到在深色背景上可读。 */
    private const val MIN_LUMINANCE = 0.3

    /** 正在播放的媒体的封面；[key] 标识这张封面（歌名、歌手、媒体 id 等）。 */
    class ColorSession(val key: String, val artwork: Bitmap?)

    /** 指定一张封面取色（不影响当前会话）。 */
    class ArtworkRequest(val key: String, val artwork: Bitmap)

    /**
     * colorCache holds finished (text, readable) pairs, coverCache holds up to four downscaled
     * covers, and paletteCache holds raw palettes per cover key; each is built on first use.
     */
    private val colorCache by lazy(::provideColorCache)
    private val coverCache by lazy(::provideCoverCache)
    private val paletteCache by lazy(::providePaletteCache)

    @Volatile
    private var session: ColorSession? = null

    @JvmStatic
    fun currentSession(): ColorSession? = session

    /** 换了封面（或没有封面，artwork 为 null）。返回新的当前会话。 */
    @JvmStatic
    fun updateSession(key: String?, artwork: Bitmap?): ColorSession? {
        if (artwork == null) {
            session = null
            return null
        }
        // Without a key, the same Bitmap object always maps to the same session key, while a new
        // object gets a new one.
        val sessionKey = key ?: "cover@${System.identityHashCode(artwork)}"
        // Same key: the existing session is returned and no resampling happens, even if a
        // different bitmap was passed.
        session?.takeIf { it.key == sessionKey }?.let { return it }
        // The scaled copy is stored before the session is published, so the first getCachedColors
        // for it finds the copy.
        coverCache.put(sessionKey, sample(artwork))
        return ColorSession(sessionKey, artwork).also { session = it }
    }

    @JvmStatic
    fun getCachedColors(gradient: Boolean, session: ColorSession): Pair<IntArray?, IntArray?>? =
        colors(gradient, session.key, coverCache.get(session.key) ?: session.artwork)

    @JvmStatic
    fun getCachedColors(gradient: Boolean, request: ArtworkRequest): Pair<IntArray?, IntArray?>? =
        colors(gradient, request.key, request.artwork)

    /** 后台取色任务的主体：取 [request] 的封面色存入 [cacheKey]（单色），失败时返回 [fallback]。 */
    @JvmStatic
    fun extractArtworkColors(
        request: ArtworkRequest,
        cacheKey: String,
        fallback: Pair<IntArray?, IntArray?>
    ): Pair<IntArray?, IntArray?> {
        // An exception and a null result (no palette) both return fallback, and nothing is cached
        // for them.
        val result = runCatching { colors(false, request.key, request.artwork) }
            .onFailure { HookLogger.w(TAG, "取色失败: ${it.message}") }
            .getOrNull() ?: return fallback
        colorCache.put(cacheKey, result)
        return result
    }

    @JvmStatic
    fun provideColorCache(): LruCache<String, Pair<IntArray?, IntArray?>> = LruCache(32)

    @JvmStatic
    fun provideCoverCache(): LruCache<String, Bitmap> = LruCache(4)

    @JvmStatic
    fun providePaletteCache(): LruCache<String, IntArray> = LruCache(32)

    private fun colors(gradient: Boolean, key: String, artwork: Bitmap?): Pair<IntArray?, IntArray?>? {
        val cacheKey = "$key|$gradient"
        colorCache.get(cacheKey)?.let { return it }
        // The palette is shared by both gradient modes; a failed extraction is not cached, so the
        // next call tries again.
        val swatches = paletteCache.get(key) ?: artwork?.let(::extractPalette)?.also { paletteCache.put(key, it) }
        if (swatches == null || swatches.isEmpty()) return null
        val readable = swatches.map(::readableOnDark).toIntArray()
        // Gradient mode gets the first min(4, size) colours, so 6 readable colours give 4 and 2
        // give 2; readable[0] exists because an empty palette returned early.
        val text = if (gradient) readable.copyOf(minOf(GRADIENT_COLORS, readable.size)) else intArrayOf(readable[0])
        return (text to readable).also { colorCache.put(cacheKey, it) }
    }

    private fun sample(bitmap: Bitmap): Bitmap {
        val edge = maxOf(bitmap.width, bitmap.height)
        // A small cover is used as is, not copied.
        if (edge <= SAMPLE_EDGE) return bitmap
        val scale = SAMPLE_EDGE.toFloat() / edge
        // maxOf(1, …) keeps thin images at least 1 px: 2000x10 scales by 0.056, and its height
        // 0.56 would truncate to 0.
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
    }

    private fun extractPalette(bitmap: Bitmap): IntArray? = runCatching {
        // Pixels of a HARDWARE bitmap can't be read by software, so it is copied to ARGB_8888
        // first.
        val source = if (bitmap.config == Bitmap.Config.HARDWARE) bitmap.copy(Bitmap.Config.ARGB_8888, false) else bitmap
        // 封面主题色（按像素数从多到少）；可读性由 readableOnDark 调整
        ColorExtractor.INSTANCE.extractThemePalette(sample(source), MAX_COLORS).colors.toIntArray()
    }.onFailure { HookLogger.w(TAG, "封面调色板失败: ${it.message}") }.getOrNull()

    private fun readableOnDark(color: Int): Int {
        // Alpha is forced opaque so luminance is judged on the full colour.
        var c = color or (0xFF shl 24)
        var step = 0
        // Each pass blends 10% toward white, and the 20-step cap bounds the loop.
        while (ColorUtils.calculateLuminance(c) < MIN_LUMINANCE && step < 20) {
            c = ColorUtils.blendARGB(c, Color.WHITE, 0.1f)
            step++
        }
        return c
    }
}
