/*
 * Renders a 1080×1620 listening-summary poster from ListenStats, then can write it to the shared
 * image collection and hand it to the system share sheet. generate wraps build, which runs on the
 * IO dispatcher. If the stored switch is on, build calls loadDailyBackground. That loads a photo
 * cached per calendar day, downloading it on a miss, then center-crops it with decodeCover and
 * keeps it only if isDarkEnough passes. A usable photo is drawn by drawPhotoBackdrop; otherwise
 * drawFallbackBackdrop paints gradients. drawTextLayer then always lays a dark readable zone and
 * the text on top. The only state kept between calls is the preference flag and the day-named
 * files under filesDir/poster_bg.
 */
package com.vallatia.lyricon.app.live

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ListenPoster {

    /**
     * Preference file name shared by the getter and setter, so both read and write the same key.
     */
    private const val PREF = "listen_poster"
    private const val KEY_DAILY_BG = "daily_bg" // 用户开关: 启用"每日一图"照片背景
    /**
     * W and H set the canvas size, the crop ratio in decodeCover and the size requested in the
     * download URL; 1080/1620 gives the 0.667 target ratio.
     */
    private const val W = 1080
    private const val H = 1620          // 高竖版 2:3
    /**
     * Left and right margin: left-aligned text starts at PAD and right-aligned text ends at W -
     * PAD, leaving 920 px of width.
     */
    private const val PAD = 80f

    /** 每日一图的图源；系统属性 chidao.poster.host 可改指（如本机的替身服务）。 */
    private val photoHost: String
        get() = System.getProperty("chidao.poster.host") ?: "https://picsum.photos"

    // --- 调色 ---
    private const val COLOR_FALLBACK_1 = "#0B0D12"   // 兜底背景 顶
    private const val COLOR_FALLBACK_2 = "#161C2A"   // 兜底背景 中
    private const val COLOR_FALLBACK_3 = "#0B0D12"   // 兜底背景 底
    private const val COLOR_GLOW = "#C6A6FF"         // 兜底紫辉
    private const val COLOR_BRAND = "#7BD8FF"        // 冷钴蓝（品牌/强调）
    private const val COLOR_MAIN = "#EEF2F7"         // 主文字
    private const val COLOR_SUB = "#9AA6B2"          // 次级标签
    private const val COLOR_LINE = "#33FFFFFF"       // 结构线（白 @ ~0.20）

    /** 每日一图开关（默认关：直接用兜底背景，不请求联网） */
    fun dailyBgEnabled(context: Context): Boolean =
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY_DAILY_BG, false)

    /**
     * Writes the same file and key that dailyBgEnabled reads, so the next build picks up the
     * change.
     */
    fun setDailyBgEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit().putBoolean(KEY_DAILY_BG, enabled).apply()
    }

    /**
     * 取"每日一图"真实照片背景：按自然日缓存到 filesDir/poster_bg，
     * 无图/下载失败/太亮返回 null（上层回退渐变，保证海报永远可用）。
     */
    private fun loadDailyBackground(context: Context): Bitmap? {
        // Locale.US keeps the digits ASCII, so the cache file name is the same whatever the device
        // language.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // The cleanup that follows deletes every entry not named exactly after today's file,
        // including any .tmp left by an interrupted download.
        val dir = File(context.filesDir, "poster_bg").apply { mkdirs() }
        // 丢弃旧日缓存
        dir.listFiles()?.forEach { if (it.name != "$day.jpg") it.delete() }
        val bg = File(dir, "$day.jpg")
        // A cached file under 20,000 bytes counts as incomplete and is fetched again; download
        // applies the same threshold.
        if (!bg.exists() || bg.length() < 20_000) {
            // On failure the target is removed so the next build retries instead of reusing a
            // partial file.
            if (!download(day, bg)) { bg.delete(); return null }
        }
        val photo = decodeCover(bg) ?: return null
        // A too-bright photo is recycled here because the caller never receives it; the cached
        // file stays, so later builds that day skip the network.
        if (!isDarkEnough(photo)) {
            photo.recycle()
            return null
        }
        return photo
    }

    /** 以日期字符串作 seed 下载一张照片：先写 .tmp，够大才替换目标文件。 */
    private fun download(seed: String, out: File): Boolean = try {
        // The date acts as the seed, so every build on the same day requests the same image at
        // exactly W×H.
        val conn = URL("$photoHost/seed/$seed/$W/$H")
            .openConnection() as HttpURLConnection
        conn.connectTimeout = 5_000
        conn.readTimeout = 12_000
        conn.requestMethod = "GET"
        conn.instanceFollowRedirects = true
        conn.setRequestProperty("User-Agent", "Chidao")
        // The body is written to a sibling .tmp and renamed over the target only when it reaches
        // 20,000 bytes; disconnect runs in finally either way.
        val ok = try { conn.inputStream.use { input ->
            val part = File(out.parentFile, out.name + ".tmp")
            part.outputStream().use { input.copyTo(it) }
            if (part.length() < 20_000) { part.delete(); false }
            else { if (out.exists()) out.delete(); part.renameTo(out) }
        } } finally { conn.disconnect() }
        ok
    } catch (e: Throwable) { false }

    /**
     * Counts UTF-16 chars, so clip("abcdef", 4) gives "abcd…" and results can be max + 1 long.
     */
    private fun clip(s: String, max: Int): String = if (s.length <= max) s else s.substring(0, max) + "…"

    private fun decodeCover(file: File): Bitmap? = runCatching {
        // runCatching is inline, so this return exits decodeCover with null when the file cannot
        // be decoded.
        val src = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        // center-crop 到目标竖版比例，避免源图拉伸变形
        val targetRatio = W.toFloat() / H
        val srcRatio = src.width.toFloat() / src.height
        val cropW: Int
        val cropH: Int
        // Example: a 1600×900 source has ratio 1.78 > 0.667, giving a 600×900 crop at x=500; a
        // 1000×2000 source gives a 1000×1500 crop at y=250.
        if (srcRatio > targetRatio) { cropH = src.height; cropW = (cropH * targetRatio).toInt() }
        else { cropW = src.width; cropH = (cropW / targetRatio).toInt() }
        val x = ((src.width - cropW) / 2).coerceAtLeast(0)
        val y = ((src.height - cropH) / 2).coerceAtLeast(0)
        // coerceAtMost keeps float rounding from asking for a region wider or taller than the
        // source.
        val cropped = Bitmap.createBitmap(src, x, y, cropW.coerceAtMost(src.width), cropH.coerceAtMost(src.height))
        val scaled = Bitmap.createScaledBitmap(cropped, W, H, true)
        // Both create calls may return the same instance they were given, so identity checks stop
        // the returned bitmap from being recycled.
        if (cropped !== scaled && cropped !== src) cropped.recycle()
        if (src !== scaled && src !== cropped) src.recycle()
        scaled
    }.getOrNull()

    /** 兜底背景：深色竖向渐变 + 两枚角落柔辉（冷钴 + 紫雾）。 */
    private fun drawFallbackBackdrop(canvas: Canvas) {
        // 1) 深黑竖向底色：天顶 → 中 → 地
        var p = Paint()
        // Three stops at 0, 0.55 and 1 run top to bottom; CLAMP holds the end colors.
        p.shader = LinearGradient(
            0f, 0f, 0f, H.toFloat(),
            intArrayOf(Color.parseColor(COLOR_FALLBACK_1), Color.parseColor(COLOR_FALLBACK_2), Color.parseColor(COLOR_FALLBACK_3)),
            floatArrayOf(0f, 0.55f, 1f), Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, W.toFloat(), H.toFloat(), p)

        // 2) 冷钴光晕（右上，品牌冷光）
        p = Paint()
        // A glow centered at (918, 291.6) with radius 520 that fades to transparent, so filling
        // the whole rect only tints that corner.
        p.shader = RadialGradient(
            W * 0.85f, H * 0.18f, 520f,
            intArrayOf(Color.parseColor("#4A7BD8FF"), Color.TRANSPARENT),
            floatArrayOf(0f, 1f), Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, W.toFloat(), H.toFloat(), p)

        // 3) 紫辉（左下，暖静氛围）
        p = Paint()
        // The same technique centered at (108, 1490.4) with radius 560 for the lower-left corner.
        p.shader = RadialGradient(
            W * 0.10f, H * 0.92f, 560f,
            intArrayOf(Color.parseColor("#3AC6A6FF"), Color.TRANSPARENT),
            floatArrayOf(0f, 1f), Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, W.toFloat(), H.toFloat(), p)
    }

    /** 发丝结构线：1px、白 @ ~0.20。 */
    private fun drawLine(canvas: Canvas, y: Float) {
        // A filled rect one stroke-width tall gives a crisp 1 px rule spanning PAD to W - PAD.
        val lp = Paint().apply { color = Color.parseColor(COLOR_LINE); strokeWidth = 1f }
        canvas.drawRect(PAD, y, W - PAD, y + lp.strokeWidth, lp)
    }

    /**
     * 真实照片背景：缩小再拉大抹平细节 + 去饱和 + 压暗 + 重暗角遮罩（边缘≈0.70 黑）+ 星沙颗粒。
     */
    private fun drawPhotoBackdrop(canvas: Canvas, photo: Bitmap, rndSeed: Long) {
        // 1) 把底图降到极小再拉大：大幅抹平细节，只留氛围
        val small = Bitmap.createScaledBitmap(photo, 77, 115, true)
        // The 77×115 thumbnail taken above keeps the 2:3 ratio at about 1/14 scale;
        // FILTER_BITMAP_FLAG smooths the upscale into a blur.
        val p = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // Saturation is applied first, then the post-concatenated matrix scales the channels; a
        // gray of 200 ends as R=G=140 and B=152, with alpha untouched.
        val cm = ColorMatrix().apply {
            setSaturation(0.32f)              // 去饱和：保留一点情绪色
            postConcat(ColorMatrix(floatArrayOf(
                0.70f, 0f, 0f, 0f, 0f,        // 整体下压，蓝通道略留
                0f, 0.70f, 0f, 0f, 0f,
                0f, 0f, 0.76f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )))
        }
        p.colorFilter = ColorMatrixColorFilter(cm)
        canvas.drawBitmap(small, null, RectF(0f, 0f, W.toFloat(), H.toFloat()), p)
        // Only the thumbnail is freed here; the full photo is recycled by build.
        small.recycle()
        // 2) 重暗角遮罩：中心 alpha 0 → 边缘 ≈0.70 黑
        val veil = Paint()
        // Centered at (540, 810) with radius 1026: clear out to about 431 px, then darkening
        // toward the edges. The corners, about 973 px out, get close to the full stop color.
        veil.shader = RadialGradient(
            W * 0.5f, H * 0.5f, W * 0.95f,
            intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.parseColor("#B3000000")),
            floatArrayOf(0f, 0.42f, 1f), Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, W.toFloat(), H.toFloat(), veil)
        // 3) 星沙：低不透明的细小颗粒
        val rnd = Random(rndSeed)
        val sp = Paint().apply { color = Color.parseColor("#18FFFFFF") }
        // 1400 faint dots with radii from 0.6 to 2.0 px.
        repeat(1400) {
            canvas.drawCircle(rnd.nextFloat() * W, rnd.nextFloat() * H, 0.6f + rnd.nextFloat() * 1.4f, sp)
        }
    }

    /**
     * 可读区安全带：围绕画布中心（文字所在中区）铺一层从近实心黑到全透的径向渐变。
     * 由 drawTextLayer 在画字前调用。
     */
    private fun drawReadableZone(canvas: Canvas) {
        // Radius W*0.86 ≈ 929 around the center; it is drawn over both backdrop kinds because
        // drawTextLayer always calls it first.
        val p = Paint().apply {
            shader = RadialGradient(
                W * 0.5f, H * 0.5f, W * 0.86f,
                intArrayOf(Color.parseColor("#B305070C"), Color.parseColor("#6605070C"), Color.TRANSPARENT),
                floatArrayOf(0f, 0.55f, 1f), Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, 0f, W.toFloat(), H.toFloat(), p)
    }

    /**
     * 判断照片能否压得住白字：抽样平均亮度，过亮即视为"对比不够"。
     */
    private fun isDarkEnough(bitmap: Bitmap): Boolean = runCatching {
        // Sampling a 24×24 thumbnail averages 576 pixels instead of the full bitmap.
        val s = 24
        val sm = Bitmap.createScaledBitmap(bitmap, s, s, true)
        var sum = 0.0
        for (y in 0 until s) for (x in 0 until s) {
            val px = sm.getPixel(x, y)
            sum += 0.299 * Color.red(px) + 0.587 * Color.green(px) + 0.114 * Color.blue(px)
        }
        sm.recycle()
        // Example: a uniform gray of 140 averages to 140 and is rejected, while 130 passes. Any
        // exception yields false, which counts as too bright.
        sum / (s * s) < 135.0               // Rec.601 亮度 0~255；低于 135 视为"能压得住白字"
    }.getOrElse { false }

    /**
     * 文字层（只画字，不画背景）：品牌、统计、最爱歌手、单曲循环、来源与落款。
     */
    private fun drawTextLayer(canvas: Canvas, stats: ListenStats) {
        drawReadableZone(canvas)     // 先铺可读区安全带，文字才有地压（全幅照片尤其需要）

        val textPrimary = Color.parseColor(COLOR_MAIN)
        val textSecondary = Color.parseColor(COLOR_SUB)
        val textBrand = Color.parseColor(COLOR_BRAND)

        // One Paint is reused and mutated by set, so every draw must set its typeface, size and
        // color first.
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        fun set(typeface: Typeface, size: Float, color: Int) {
            p.typeface = typeface
            p.textSize = size
            p.color = color
        }

        // Weight comes only from the family name.
        val sans = Typeface.create("sans-serif", Typeface.NORMAL)
        val sansBold = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        val sansHeavy = Typeface.create("sans-serif-black", Typeface.NORMAL)

        // ===== 顶部品牌 =====
        set(sansBold, 34f, textBrand)
        // All baselines are fixed y values laid out for H = 1620; changing H means moving every
        // one of them.
        canvas.drawText("词岛 · 听歌记录", PAD, 120f, p)
        set(sans, 28f, textSecondary)
        canvas.drawText("${stats.label} 的音乐小结", PAD, 168f, p)
        drawLine(canvas, 200f)         // 品牌区下结构线

        // ===== 统计块：轻 label + 重 value，左对齐；过宽时逐步缩小字号 =====
        fun statBlock(top: Float, label: String, value: String) {
            set(sans, 26f, textSecondary)
            canvas.drawText(label, PAD, top, p)
            set(sansHeavy, if (value.length > 6) 72f else 96f, textPrimary)
            // Starts at 72 for values over six chars, else 96, and steps down by 4 until the text
            // fits 920 px. The loop stops at 40 even if the text is still too wide.
            var s = p.textSize
            while (p.measureText(value) > W - PAD * 2 && s > 40f) {
                s -= 4f
                p.textSize = s
            }
            // The value baseline sits 96 px below its label's.
            canvas.drawText(value, PAD, top + 96f, p)
        }
        // Spaces are removed from the total so it stays compact at the heavy size.
        statBlock(258f, "累计收听", stats.totalLabel.replace(" ", ""))
        statBlock(428f, "有效播放", "${stats.playCount} 条")
        statBlock(598f, "听过曲目", "${stats.uniqueSongs} 首")

        drawLine(canvas, 738f)         // 数据区 → 内容区分隔

        // ===== 最爱歌手：top 3 =====
        set(sansBold, 32f, textPrimary)
        canvas.drawText("最爱歌手", PAD, 792f, p)
        if (stats.topArtists.isEmpty()) {
            set(sans, 28f, textSecondary)
            canvas.drawText("还没有足够数据", PAD, 850f, p)
        } else {
            // Each pair is a name and a count; at most three rows are drawn, with baselines at
            // 850, 908 and 966.
            stats.topArtists.take(3).forEachIndexed { i, (name, c) ->
                val y = 850f + i * 58f
                set(sans, 32f, textPrimary)
                canvas.drawText(clip(name, 16), PAD, y, p)
                val cnt = "$c 次"
                set(sans, 32f, textSecondary)
                // Right-aligned by measuring with the paint just set, so the text ends at W - PAD.
                canvas.drawText(cnt, W - PAD - p.measureText(cnt), y, p)
            }
        }

        // ===== 单曲循环：播放最多的一首 =====
        drawLine(canvas, 1014f)
        set(sansBold, 32f, textPrimary)
        canvas.drawText("单曲循环", PAD, 1066f, p)
        set(sans, 32f, textPrimary)
        // Only the first entry is used; its first is the title and its second the count.
        val loopTop = stats.topSongs.firstOrNull()
        if (loopTop == null) {
            set(sans, 28f, textSecondary)
            canvas.drawText("还没有足够数据", PAD, 1122f, p)
        } else {
            val name = "「${clip(loopTop.first, 18)}」"
            set(sans, 32f, textPrimary)
            canvas.drawText("$name ${loopTop.second} 次", PAD, 1122f, p)
        }

        // ===== 音乐来源：top 3 =====
        drawLine(canvas, 1170f)
        set(sansBold, 32f, textPrimary)
        canvas.drawText("都在哪听", PAD, 1222f, p)
        set(sans, 28f, textSecondary)
        val src = if (stats.topSources.isEmpty()) "—"
        else stats.topSources.take(3).joinToString("  ·  ") { it.first }
        canvas.drawText(src, PAD, 1274f, p)

        // ===== 落款 =====
        set(sans, 26f, textSecondary)
        // Locale.CHINA gives the Chinese month and day format and the full weekday name.
        val dateStamp = SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(Date())
        canvas.drawText(dateStamp, PAD, 1540f, p)
        val sign = "词岛"
        // The signature is right-aligned on the same baseline as the date.
        canvas.drawText(sign, W - PAD - p.measureText(sign), 1540f, p)
    }

    /**
     * Runs on IO because loading may hit disk and network. The ARGB_8888 canvas takes 1080×1620×4
     * ≈ 7 MB.
     */
    suspend fun build(context: Context, stats: ListenStats): Bitmap = withContext(Dispatchers.IO) {
        val photo = if (dailyBgEnabled(context)) loadDailyBackground(context) else null
        val bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        if (photo != null) {
            // The photo is recycled right after drawing because drawPhotoBackdrop reads it only to
            // make its thumbnail.
            drawPhotoBackdrop(canvas, photo, rndSeed = System.currentTimeMillis())
            photo.recycle()
        } else {
            drawFallbackBackdrop(canvas)
        }
        drawTextLayer(canvas, stats)
        bmp
    }

    /** 生成海报；失败返回 null（页面据此提示）。 */
    suspend fun generate(context: Context, stats: ListenStats): Bitmap? =
        runCatching { build(context, stats) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()

    /** 保存到相册 Pictures/词岛，返回 contentUri */
    fun saveToGallery(context: Context, bitmap: Bitmap, stats: ListenStats): Uri? {
        // The name has one-second resolution.
        val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val name = "词岛听歌报告_$ts.png"
        val cv = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/词岛"
            )
        }
        // If the row cannot be inserted, the method returns null without writing anything.
        val uri = context.contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv) ?: return null
        return runCatching {
            context.contentResolver.openOutputStream(uri)?.use {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            uri
        }.getOrNull()
    }

    /** 系统分享面板 */
    fun share(context: Context, uri: Uri) {
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content uri returned by
        // saveToGallery.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, "分享听歌报告"))
    }
}
