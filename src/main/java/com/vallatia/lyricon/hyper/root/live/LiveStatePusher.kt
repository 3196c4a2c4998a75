/*
 * Runs a 500 ms polling loop and a 3 s heartbeat on one background HandlerThread, pushing playback
 * and lyric state to the app's ContentProvider through ContentResolver.call. Each poll reads song
 * data from LyriconDataBridge, CurrentMediaInfo and LyriconSource, and builds a signature string.
 * It sends a full bundle only when that signature changes or a freshly encoded cover is ready.
 * Alongside the live push, the cur* fields track the current song's start time, furthest position
 * and duration for a separate finalize bundle. start must run first: until it sets lastContext,
 * both loops only reschedule themselves.
 */
package com.vallatia.lyricon.hyper.root.live

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import com.vallatia.lyricon.app.live.LiveStateProvider
import com.vallatia.lyricon.hyper.root.LyriconDataBridge
import com.vallatia.lyricon.hyper.root.media.CurrentMediaInfoResolver
import com.vallatia.lyricon.hyper.root.perf.HookPerfMonitor
import com.vallatia.lyricon.hyper.root.source.LyriconSource
import com.vallatia.lyricon.hyper.root.utils.DiagnosticsLog
import com.vallatia.lyricon.xposed.systemui.util.CurrentMediaInfo
import java.io.ByteArrayOutputStream

/**
 * 实时状态推送：
 *  - 每 500ms 在后台 HandlerThread 轮询当前歌曲信息 + 最新歌词，变化才推送；另每 3s 发送一次心跳。
 *  - 播放停止 / 换歌时发一次「完成」信号（含开始时间、收听时长、总时长），供 App 结算。
 *  - 通过 ContentProvider 把数据写给 App。
 */
object LiveStatePusher {

    private const val TAG = "LiveStatePusher"
    private const val AUTHORITY = LiveStateProvider.AUTHORITY
    private const val METHOD_PUBLISH = LiveStateProvider.METHOD_PUBLISH
    /**
     * Covers are scaled to a fixed 160x160 square, so non-square art is stretched rather than
     * cropped.
     */
    private const val COVER_PX = 160

    // 常见音乐/有声书播放器包名。换歌靠 title 变化触发，包名只用于判定是否计入进度。
    private val MUSIC_PACKAGES = setOf(
        "com.luna.music", "com.netease.cloudmusic", "com.tencent.qqmusic", "com.kugou.android",
        "com.kugou.android.lite", "cn.kuwo.player", "com.migu.music", "cmccwm.mobilemusic",
        "cn.toside.music.mobile", "cn.tinyhappydog.musicfree", "com.salt.music", "cn.wenyu.bodian",
        "com.xuncorp.qinalt.music", "com.spotify.music", "com.apple.android.music",
        "com.google.android.apps.youtube.music", "com.amazon.mp3", "com.ximalaya.ting.android",
        "com.qingting.fm", "com.lizhi.fm", "com.tencent.karaoke", "com.miui.player",
        "com.huawei.music", "com.qianqian.music",
        "com.leguandev.sollin.v2", "com.hihonor.cloudmusic", "com.hihonor.music", "com.xiaomi.music",
        "com.tencent.qqmusicpad", "com.tencent.freemusic",
        "com.maxmpz.audioplayer", "ink.trantor.coneplayer", "ink.trantor.coneplayer.gp", "ink.trantor.coneplayer.go",
        "app.symfonik.music.player", "org.akanework.gramophone", "code.name.monkey.retromusic",
        "top.imsyy.splayer.android", "com.trim.music", "com.meizu.media.music", "com.lxwalnut.music.mobile",
        "com.ikunshare.music.mobile", "com.lxnetease.music.mobile"
    )

    private val uri: Uri = Uri.parse("content://$AUTHORITY")
    /**
     * The thread is started as soon as the object initializes and is never quit; poll, the
     * heartbeat and the cover encoding all run on its looper.
     */
    private val handlerThread = HandlerThread("LyriconLivePusher").apply { start() }
    private val handler = Handler(handlerThread.looper)

    private const val KEY_TITLE = "title"
    private const val KEY_ARTIST = "artist"
    private const val KEY_PLAYING = "playing"
    private const val KEY_PKG = "package"
    private const val KEY_LYRIC = "lyric"
    private const val KEY_NEXT = "next"
    private const val KEY_SONG = "song"
    private const val KEY_SRC_SONG = "src_song"
    private const val KEY_DURATION_MS = "duration_ms"
    private const val KEY_POSITION_MS = "position_ms"
    private const val KEY_PROVIDER_PKG = "provider_pkg"
    private const val KEY_PROVIDER_PLAYER = "provider_player"
    private const val KEY_PROVIDER_AT = "provider_at"
    private const val KEY_COVER_TAG = "cover_tag"
    private const val KEY_COVER_B64 = "cover_b64"
    private const val KEY_SYSUI_START = "sysui_started_at"

    private const val HB_INTERVAL_MS = 3_000L
    private const val NOT_PLAYING = "未在播放"

    /**
     * An empty value never matches a built signature, so clearing it forces the next poll to push.
     */
    private var lastSignature = ""
    private var lastCoverTag = ""
    /**
     * Counts encoding attempts for lastCoverTag; after a success it is set to 3 so the same cover
     * is not encoded again.
     */
    private var coverTries = 0
    private var lastContext: Context? = null
    private var curTitle = ""
    private var curArtist = ""
    private var curPkg = ""
    /**
     * curTitle blank means no song is being measured; curStartedAt is wall-clock milliseconds
     * taken when the title was first seen.
     */
    private var curStartedAt = 0L
    private var curMaxPosition = 0L
    private var curDuration = 0L

    /**
     * runCatching swallows any poll exception so the postDelayed still runs and polling never
     * stops after one failure.
     */
    private val tick = object : Runnable {
        override fun run() {
            runCatching { poll() }
            handler.postDelayed(this, 500L)
        }
    }

    /**
     * Does nothing until start has set lastContext, but keeps rescheduling every 3 s either way.
     */
    private val heartbeat = object : Runnable {
        override fun run() {
            runCatching {
                val ctx = lastContext
                if (ctx != null) {
                    call(ctx, Bundle().apply {
                        putBoolean("hb", true)
                        putLong(KEY_SYSUI_START, sysuiStartedAt())
                    })
                }
            }
            handler.postDelayed(this, HB_INTERVAL_MS)
        }
    }

    /**
     * Returns true only when the provider returns a non-null Bundle; any thrown exception is
     * logged and counted as failure. The timing sample is taken in finally, so failed calls are
     * measured too.
     */
    private fun call(context: Context, bundle: Bundle): Boolean {
        val perfStart = if (HookPerfMonitor.INSTANCE.enabledFlag) System.nanoTime() else 0L
        return try {
            runCatching { context.contentResolver.call(uri, METHOD_PUBLISH, null, bundle) != null }
                .onFailure { t -> Log.w(TAG, "推送实时状态失败: ${t.javaClass.simpleName} ${t.message}") }
                .getOrDefault(false)
        } finally {
            if (perfStart != 0L) HookPerfMonitor.INSTANCE.recordSample("live.push", System.nanoTime() - perfStart)
        }
    }

    /**
     * Returns null for a blank package, missing or recycled art, or a failed JPEG compression at
     * quality 82; otherwise Base64 without line breaks.
     */
    private fun encodeCover(context: Context, packageName: String): String? {
        if (packageName.isBlank()) return null
        val bitmap = CurrentMediaInfoResolver.getMediaInfo(context, packageName).albumArt
            ?.takeIf { !it.isRecycled } ?: return null
        val scaled = Bitmap.createScaledBitmap(bitmap, COVER_PX, COVER_PX, true)
        val out = ByteArrayOutputStream()
        if (!scaled.compress(Bitmap.CompressFormat.JPEG, 82, out)) return null
        // createScaledBitmap can hand back the source itself when it is already 160x160, so only a
        // distinct copy is recycled, leaving the resolver's bitmap intact.
        if (scaled !== bitmap) scaled.recycle()
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    private fun poll() {
        val context = lastContext ?: return
        val bridgeSong = LyriconDataBridge.currentSong
        // 标题、歌手、时长优先取桥上的歌曲对象；为空（或时长 <= 0）时再用 CurrentMediaInfo 补。
        val title = bridgeSong?.name?.takeIf { it.isNotBlank() } ?: CurrentMediaInfo.title
        val artist = bridgeSong?.artist?.takeIf { it.isNotBlank() } ?: CurrentMediaInfo.artist
        val packageName = CurrentMediaInfo.packageName
        val playing = CurrentMediaInfo.isPlayingNow()
        val positionMs = CurrentMediaInfo.livePosition()
        // A bridge duration of 0 or less falls back to CurrentMediaInfo, e.g. bridge 0 and media
        // 215000 gives 215000.
        val durationMs = if (bridgeSong != null) bridgeSong.duration.takeIf { it > 0L } ?: CurrentMediaInfo.duration
                         else CurrentMediaInfo.duration
        // 包名在列表中才放行；无包名默认放行。
        val musicConfirmed = packageName.isBlank() || packageName in MUSIC_PACKAGES

        // 仅音乐应用的播放才计入进度。
        if (musicConfirmed) {
            // Keeps the furthest position seen, so a seek back from 180000 to 5000 still reports
            // 180000 ms listened.
            if (positionMs > curMaxPosition) curMaxPosition = positionMs
            if (durationMs > 0L) curDuration = durationMs
            // 换歌只看 title（歌词变、title 没变不换）；NOT_PLAYING 当停播占位、不当真换歌。
            if (title != curTitle && title != NOT_PLAYING && (playing || positionMs > 0L)) {
                // Only an existing song is finalized; the very first song seen just starts
                // tracking.
                if (curTitle.isNotBlank()) {
                    DiagnosticsLog.i(TAG, "换歌结算上一首: title=$curTitle listened=${curMaxPosition}ms dur=${curDuration}ms")
                    pushFinalize(context, curTitle, curArtist, curPkg, curStartedAt, curMaxPosition, curDuration)
                }
                curTitle = title
                curArtist = artist
                curPkg = packageName
                curStartedAt = System.currentTimeMillis()
                curMaxPosition = 0L
                curDuration = if (durationMs > 0L) durationMs else 0L
                // Forces a push for the new song even if no other signature part changed.
                lastSignature = ""
            }
            // 停播结算：不在播放且进度 <= 0 时结算当前这首。
            if (!playing && curTitle.isNotBlank() && positionMs <= 0L) {
                DiagnosticsLog.i(TAG, "停播结算: title=$curTitle listened=${curMaxPosition}ms dur=${curDuration}ms")
                pushFinalize(context, curTitle, curArtist, curPkg, curStartedAt, curMaxPosition, curDuration)
                curTitle = ""
                curArtist = ""
                curPkg = ""
                curStartedAt = 0L
                curMaxPosition = 0L
                curDuration = 0L
            }
        }

        val lyric = LyriconDataBridge.currentLyricLine?.text.orEmpty()
        val nextLyric = LyriconDataBridge.currentNextLyricLine?.text.orEmpty()
        // 桥上当前的歌名。
        val providerSong = LyriconDataBridge.currentSongName.orEmpty()
        // 封面按 title|artist 标记；有标题才取封面，每首最多尝试 3 次，取到后不再重编码。
        val coverTag = if (title.isBlank() || title == NOT_PLAYING) "" else "$title|$artist"
        val coverB64: String? = if (coverTag.isEmpty()) null else {
            // A new title|artist pair resets the attempt count, giving each song its own 3 tries.
            if (coverTag != lastCoverTag) { lastCoverTag = coverTag; coverTries = 0 }
            if (coverTries < 3) {
                coverTries++
                runCatching { encodeCover(context, packageName) }.getOrNull()?.also { coverTries = 3 }
            } else null
        }

        // 实时下发源：下发歌词的 App、播放器及最近下发时间。
        val providerPkg = LyriconSource.liveProviderPackageName.orEmpty()
        val providerPlayer = LyriconSource.livePlayerPackageName.orEmpty()
        val providerAt = LyriconSource.liveProviderUpdatedAt
        val providerSongProbe = LyriconDataBridge.providerSongProbe

        // 签名任一部分变化才推送；位置按 500ms 量化。
        val signature = "$title|$artist|$playing|$packageName|$lyric|$nextLyric|$providerSong|" +
                "$curDuration|${positionMs / 500L}|$providerPkg|$providerPlayer|$providerAt|$providerSongProbe"
        // A new cover forces a push even when the signature is unchanged, so the cover is sent at
        // least once.
        if (signature != lastSignature || coverB64 != null) {
            lastSignature = signature
            val bundle = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_ARTIST, artist)
                putBoolean(KEY_PLAYING, playing)
                putString(KEY_PKG, packageName)
                putString(KEY_LYRIC, lyric)
                putString(KEY_NEXT, nextLyric)
                putString(KEY_SONG, providerSong)
                putLong(KEY_DURATION_MS, curDuration)
                // Negative positions are clamped to 0 here, but the unclamped value is still used
                // for the signature and the progress checks above.
                putLong(KEY_POSITION_MS, positionMs.coerceAtLeast(0L))
                putString(KEY_PROVIDER_PKG, providerPkg)
                putString(KEY_PROVIDER_PLAYER, providerPlayer)
                putLong(KEY_PROVIDER_AT, providerAt)
                // provider 探测到的歌名
                putString(KEY_SRC_SONG, LyriconDataBridge.providerSongProbe.orEmpty())
                putString(KEY_COVER_TAG, coverTag)
                coverB64?.let { putString(KEY_COVER_B64, it) }
            }
            // On failure the signature is cleared so the next poll retries. If this push carried a
            // cover, the attempt count is reset so the cover is encoded and sent again.
            if (!call(context, bundle)) {
                lastSignature = ""
                if (coverB64 != null) coverTries = 0
            }
        }
    }

    /**
     * The result of call is ignored, so a failed finalize is not retried and that song's listening
     * data is not resent.
     */
    private fun pushFinalize(
        context: Context,
        title: String,
        artist: String,
        pkg: String,
        startedAt: Long,
        listenedMs: Long,
        durationMs: Long
    ) {
        call(context, Bundle().apply {
            putBoolean("finalize", true)
            putString(KEY_TITLE, title)
            putString(KEY_ARTIST, artist)
            putString(KEY_PKG, pkg)
            putLong("f_started_at", startedAt)
            putLong("f_listened_ms", listenedMs)
            putLong("f_duration_ms", durationMs)
        })
    }

    /**
     * Converts the process start time from elapsed realtime to wall-clock time: now 1,000,000
     * minus elapsed 400,000 plus start 100,000 gives 700,000. Any exception yields 0.
     */
    private fun sysuiStartedAt(): Long = runCatching {
        System.currentTimeMillis() - SystemClock.elapsedRealtime() +
            android.os.Process.getStartElapsedRealtime()
    }.getOrDefault(0L)

    /**
     * Repeat calls return early, so the loops are posted only once. The application context is
     * kept so that no shorter-lived context is held by the singleton.
     */
    fun start(context: Context) {
        if (started) return
        started = true
        val appCtx = context.applicationContext ?: context
        lastContext = appCtx
        AxisMediaControl.INSTANCE.register(appCtx)
        handler.post(tick)
        handler.post(heartbeat)
        DiagnosticsLog.i(TAG, "实时状态推送已启动")
    }

    /**
     * Set only in start; it is neither volatile nor locked, so concurrent first calls from two
     * threads are not excluded.
     */
    private var started = false
}
