package com.vallatia.lyricon.hyper.root.statusbar

import android.app.ActivityOptions
import android.app.Application
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.GestureDetector
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.common.data.LyricDataListener
import com.vallatia.lyricon.common.data.ProviderInfo
import com.vallatia.lyricon.hyper.common.LyricTextColorStylePolicy
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.utils.CoverColorHelper
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import com.vallatia.lyricon.hyper.root.utils.LyricStyleHelper
import com.vallatia.lyricon.lyric.render.view.RichLyricLineView
import io.github.libxposed.api.XposedInterface
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 状态栏歌词：hook SystemUI 状态栏视图（PhoneStatusBarView）的 onFinishInflate，把歌词行
 * （[RichLyricLineView]，前后可带封面/应用图标）放进状态栏：叠加在状态栏根上，或插在时钟前后。
 *
 * - 内容：歌词（[LyricDataHub] 的当前歌曲按播放位置取行）、音乐信息（歌名 - 歌手）或不显示。
 * - 样式：[LyricStyleHelper.buildStyle] 读 [StatusBarStylePrefs]，即状态栏设置组（字号、字体、
 *   彩虹/封面取色/自定义色、反色、动画效果、换句动画）盖在主设置组（动画、逐字、音节选项）之上。
 * - 反色：开启时字色随 [StatusBarInvertTracker] 报告的状态栏明暗在黑白之间切换。
 * - 时钟与通知图标：播放时按设置隐藏时钟、隐藏通知图标或把通知图标移到岛右侧
 *   （[StatusBarNotificationIconPosition]）；宽度按横竖屏上限，并可避让超级岛。
 * - 手势：单击、双击、长按、左右滑按设置执行播放控制、临时显示时钟/隐藏歌词、打开音乐 App、
 *   小窗打开，或打开控制面板（经典卡片 [StatusBarLyricControlPanel]、下拉媒体卡
 *   [StatusBarLyricMediaPanel]、词岛卡片 [StatusBarLyricLightPanel]）。
 */
object StatusBarLyricHooker {
    private const val TAG = "StatusBarLyric"
    const val STATUS_BAR_VIEW = "com.android.systemui.statusbar.phone.PhoneStatusBarView"
    private const val SYSTEM_UI = "com.android.systemui"
    private const val TICK_MS = 250L
    private const val IDLE_TICK_MS = 1000L
    private const val TEMPORARY_MS = 3000L

    // 状态栏设置组的键（App 的 StatusBarLyricActivity 写入）
    const val SB_ENABLED = "key_hook_enable_status_bar_lyric"
    const val SB_ANCHOR_TARGET = "key_hook_status_bar_lyric_anchor_target"
    const val SB_INSERTION_ORDER = "key_hook_status_bar_lyric_insertion_order"
    const val SB_PORTRAIT_MAX_WIDTH = "key_hook_status_bar_lyric_portrait_dynamic_max_width"
    const val SB_LANDSCAPE_MAX_WIDTH = "key_hook_status_bar_lyric_landscape_dynamic_max_width"
    const val SB_PADDING_LEFT_DP = "key_hook_status_bar_lyric_padding_left_dp"
    const val SB_PADDING_RIGHT_DP = "key_hook_status_bar_lyric_padding_right_dp"
    const val SB_ADJUST_WIDTH = "key_hook_status_bar_lyric_adjust_width_for_super_island"
    const val SB_RAINBOW = "key_hook_status_bar_lyric_rainbow_enabled"
    const val SB_COVER_COLOR = "key_hook_status_bar_lyric_cover_color_enabled"
    const val SB_INVERT = "key_hook_status_bar_lyric_invert_enabled"
    const val SB_TEXT_SIZE = "key_hook_status_bar_lyric_text_size"
    const val SB_FONT_FAMILY = "key_hook_status_bar_lyric_font_family"
    const val SB_BOLD = "key_hook_status_bar_lyric_bold"
    const val SB_FONT_WEIGHT = "key_hook_status_bar_lyric_font_weight"
    const val SB_TEXT_COLOR = "key_hook_status_bar_lyric_text_color"
    const val SB_PROGRESS_ENABLED = "lyric_style_base_show_progress_bar"
    const val SB_PROGRESS_HEIGHT = "lyric_style_base_progress_bar_height"
    const val SB_PROGRESS_OFFSET_Y = "lyric_style_base_progress_bar_offset_y"
    const val SB_PROGRESS_COLOR_MODE = "lyric_style_base_progress_bar_color_mode"
    const val SB_PROGRESS_POSITION = "lyric_style_base_progress_bar_position"
    const val SB_CONTENT_MODE = "key_hook_status_bar_lyric_content_mode"
    const val SB_CLOCK_HIDE = "key_hook_status_bar_lyric_clock_hide_behavior"
    const val SB_NOTIFICATION_HIDE = "key_hook_status_bar_lyric_notification_icon_hide_behavior"
    const val SB_HIDE_LOCKSCREEN = "key_hook_status_bar_lyric_hide_on_lock_screen"
    const val SB_LYRIC_EFFECT = "key_hook_status_bar_lyric_effect"
    const val SB_SWITCH_ANIM = "key_hook_status_bar_lyric_switch_anim"
    const val SB_SINGLE_TAP = "key_hook_status_bar_lyric_single_tap_action"
    const val SB_DOUBLE_TAP = "key_hook_status_bar_lyric_double_tap_action"
    const val SB_LONG_PRESS = "key_hook_status_bar_lyric_long_press_action"
    const val SB_SWIPE_LEFT = "key_hook_status_bar_lyric_swipe_left_action"
    const val SB_SWIPE_RIGHT = "key_hook_status_bar_lyric_swipe_right_action"
    const val SB_HAPTIC = "key_hook_status_bar_lyric_gesture_haptic_feedback"
    const val SB_CONTROL_PANEL_STYLE = "key_hook_status_bar_lyric_control_panel_style"
    const val SB_ICON_ENABLED = "key_hook_status_bar_lyric_icon_enabled"
    const val SB_ICON_STYLE = "key_hook_status_bar_lyric_icon_style"
    const val SB_ICON_ORDER = "key_hook_status_bar_lyric_icon_order"
    const val SB_ICON_SIZE_DP = "key_hook_status_bar_lyric_icon_size_dp"
    const val SB_ICON_SPACING_DP = "key_hook_status_bar_lyric_icon_spacing_dp"

    /** 字体下拉框的第 N 项（StatusBarLyricActivity 的顺序）。 */
    private val FONT_FAMILIES = listOf(
        "sans-serif", "sans-serif-medium", "sans-serif-light", "serif",
        "monospace", "sans-serif-condensed", "sans-serif-black", "cursive",
    )

    /** 字重下拉框的第 N 项。 */
    private val FONT_WEIGHTS = listOf(100, 300, 400, 500, 600, 700, 900)

    // 手势动作（单击/双击/长按共用）
    const val ACTION_NONE = 0
    const val ACTION_PLAY_PAUSE = 1
    const val ACTION_SHOW_CLOCK = 2
    const val ACTION_OPEN_APP = 3
    const val ACTION_HIDE_LYRIC = 4
    const val ACTION_OPEN_APP_WINDOW = 5
    const val ACTION_CONTROL_PANEL = 6

    private val mainHandler = Handler(Looper.getMainLooper())
    private val controllers = CopyOnWriteArrayList<Controller>()
    private var entry: HookEntry? = null
    private var appContext: Context? = null
    private var installed = false

    /** 最近一次由 [LyricDataHub] 报告的播放位置与报告时刻（用于播放中的外推）。 */
    private var reportedPosition = 0L
    private var reportedAt = 0L
    private var extrapolating = false
    private var temporaryClockUntil = 0L
    private var temporaryHiddenUntil = 0L

    private val ticker = object : Runnable {
        override fun run() {
            mainHandler.removeCallbacks(this)
            refreshAll(restyle = false)
            // 播放中按帧外推位置，停着时只慢速跟一下会话
            if (controllers.isNotEmpty()) mainHandler.postDelayed(this, if (LyricDataHub.isPlaying) TICK_MS else IDLE_TICK_MS)
        }
    }

    /** HookEntry 在 SystemUI 的 Application 就绪后调用：hook 状态栏视图并接上歌词数据与设置。 */
    fun hook(entry: HookEntry, loader: ClassLoader, app: Application) {
        if (installed) return
        this.entry = entry
        appContext = app
        val statusBarClass = loader.loadClass(STATUS_BAR_VIEW)
        val onFinishInflate = findMethod(statusBarClass, "onFinishInflate")
            ?: error("$STATUS_BAR_VIEW.onFinishInflate not found")
        entry.hook(onFinishInflate).intercept(XposedInterface.Hooker { chain ->
            val result = chain.proceed()
            (chain.thisObject as? ViewGroup)?.let { root ->
                runCatching { attach(root) }.onFailure { HookLogger.e(TAG, "状态栏歌词挂载失败", it) }
            }
            result
        })
        installed = true
        markPosition(LyricDataHub.currentPosition)
        extrapolating = LyricDataHub.isPlaying
        LyricDataHub.addListener(dataListener)
        entry.addSettingsListener { refreshAll(restyle = true) }
        StatusBarInvertTracker.INSTANCE.setOnBarLightChanged { _: Any? ->
            mainHandler.post { refreshAll(restyle = true) }
            Unit
        }
        StatusBarLyricIslandRegionDispatcher.addListener { mainHandler.post { refreshAll(restyle = false) } }
        runCatching {
            app.registerReceiver(screenReceiver, IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_USER_PRESENT)
            }, Context.RECEIVER_EXPORTED)
        }
        HookLogger.i(TAG, "hook $STATUS_BAR_VIEW.onFinishInflate OK")
    }

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = refreshAll(restyle = false)
    }

    private val dataListener = object : LyricDataListener {
        override fun onSongChanged(song: Song?) {
            markPosition(LyricDataHub.currentPosition)
            extrapolating = LyricDataHub.isPlaying
            refreshAll(restyle = false)
        }

        override fun onPlaybackStateChanged(isPlaying: Boolean) {
            markPosition(currentPosition())
            extrapolating = isPlaying
            mainHandler.post(ticker)
        }

        override fun onReceiveText(text: String?) = refreshAll(restyle = false)

        override fun onPositionChanged(position: Long) {
            markPosition(position)
            refreshAll(restyle = false)
        }

        override fun onSeekTo(position: Long) {
            markPosition(position)
            for (c in controllers) c.lyricView.seekTo(position)
            refreshAll(restyle = false)
        }

        override fun onCoverChanged(cover: Bitmap?) {
            CoverColorHelper.updateSession(LyricDataHub.currentSong?.let { "${it.name}|${it.artist}|${it.id}" }, cover)
            refreshAll(restyle = true)
        }

        override fun onActiveProviderChanged(provider: ProviderInfo?) = refreshAll(restyle = false)

        override fun onDisplayTranslationChanged(isDisplayTranslation: Boolean) = Unit

        override fun onDisplayRomaChanged(isDisplayRoma: Boolean) = Unit
    }

    private fun markPosition(position: Long) {
        reportedPosition = position
        reportedAt = SystemClock.uptimeMillis()
    }

    /** 当前播放位置：最近报告的位置，播放中按流逝时间外推。 */
    private fun currentPosition(): Long =
        if (extrapolating && reportedAt > 0L) reportedPosition + (SystemClock.uptimeMillis() - reportedAt)
        else reportedPosition

    /** 给一个状态栏根视图挂上歌词；同一根视图只挂一次。 */
    fun attach(root: ViewGroup) {
        if (controllers.any { it.root === root }) return
        val controller = Controller(root)
        controllers += controller
        controller.onCreate()
        mainHandler.post(ticker)
    }

    // ── 合并 lambda 的主体（unnamed.ProviderLambda / ViewGroupRunnable）──────────────

    /** 最近挂上的状态栏歌词视图。 */
    @JvmStatic
    fun provideLyricView(): RichLyricLineView? = controllers.lastOrNull()?.lyricView

    /** 最近挂上的状态栏歌词图标视图。 */
    @JvmStatic
    fun provideLogoView(): ImageView? = controllers.lastOrNull()?.logoView

    /**
     * 当前要控制的媒体会话：歌词来源的播放器优先，其次正在播放的，再次第一个活动会话。
     * SystemUI 持有 MEDIA_CONTENT_CONTROL，可以列出所有活动会话。
     */
    @JvmStatic
    fun findActiveMediaController(): MediaController? {
        val ctx = appContext ?: return null
        val sessions = runCatching {
            ctx.getSystemService(MediaSessionManager::class.java)?.getActiveSessions(null)
        }.onFailure { HookLogger.w(TAG, "列出媒体会话失败: ${it.message}") }.getOrNull().orEmpty()
        if (sessions.isEmpty()) return null
        val providerPackage = LyricDataHub.currentProvider?.packageName
        return sessions.firstOrNull { providerPackage != null && it.packageName == providerPackage }
            ?: sessions.firstOrNull { it.playbackState?.state == PlaybackState.STATE_PLAYING }
            ?: sessions.first()
    }

    /** 重新计算一个状态栏根视图上的歌词（内容、可见性、时钟与通知图标）。 */
    @JvmStatic
    fun refreshStatusBarLyric(root: ViewGroup) {
        controllers.firstOrNull { it.root === root }?.refresh(restyle = false)
    }

    fun refreshAll(restyle: Boolean) {
        for (controller in controllers) {
            if (!controller.root.isAttachedToWindow && controller.wasAttached) {
                controller.onDestroy()
                controllers.remove(controller)
                continue
            }
            runCatching { controller.refresh(restyle) }.onFailure { HookLogger.w(TAG, "刷新失败: ${it.message}") }
        }
    }

    private fun findMethod(cls: Class<*>, name: String): Method? {
        var c: Class<*>? = cls
        while (c != null) {
            c.declaredMethods.firstOrNull { it.name == name && it.parameterCount == 0 }?.let { return it }
            c = c.superclass
        }
        return null
    }

    private fun statusBarPrefs(): SharedPreferences? = entry?.statusBarPrefs

    private fun mainPrefs(): SharedPreferences? = entry?.prefs

    private fun sbInt(key: String, def: Int): Int = runCatching { statusBarPrefs()?.getInt(key, def) }.getOrNull() ?: def

    private fun sbBool(key: String, def: Boolean): Boolean =
        runCatching { statusBarPrefs()?.getBoolean(key, def) }.getOrNull() ?: def

    /**
     * 给 [LyricStyleHelper] 读的设置：状态栏设置组的值换成主设置组的键名盖在主设置组上，
     * 其余键照读主设置组。只读。
     */
    class StatusBarStylePrefs(
        private val statusBar: SharedPreferences?,
        private val main: SharedPreferences?,
        barLight: Boolean,
    ) : SharedPreferences {
        private val overrides: Map<String, Any> = HashMap<String, Any>().apply {
            fun sbInt(key: String, def: Int) = runCatching { statusBar?.getInt(key, def) }.getOrNull() ?: def
            fun sbBool(key: String, def: Boolean) = runCatching { statusBar?.getBoolean(key, def) }.getOrNull() ?: def
            put("key_hook_text_size", sbInt(SB_TEXT_SIZE, 13))
            val invert = sbBool(SB_INVERT, false)
            put(LyricTextColorStylePolicy.KEY, when {
                invert -> LyricTextColorStylePolicy.STYLE_SOLID
                sbBool(SB_RAINBOW, true) -> LyricTextColorStylePolicy.STYLE_RAINBOW
                sbBool(SB_COVER_COLOR, false) -> LyricTextColorStylePolicy.STYLE_COVER
                else -> LyricTextColorStylePolicy.STYLE_SOLID
            })
            put("key_hook_text_color", if (invert) (if (barLight) Color.BLACK else Color.WHITE) else sbInt(SB_TEXT_COLOR, Color.WHITE))
            put("island_lyric_effect", sbInt(SB_LYRIC_EFFECT, 0))
            put("key_hook_line_switch_anim", sbInt(SB_SWITCH_ANIM, 1))
            put("key_hook_font_family", FONT_FAMILIES.getOrElse(sbInt(SB_FONT_FAMILY, 0)) { FONT_FAMILIES[0] })
            put("key_hook_font_weight", if (sbBool(SB_BOLD, true)) FONT_WEIGHTS.getOrElse(sbInt(SB_FONT_WEIGHT, 5)) { 700 } else 400)
        }

        override fun getAll(): MutableMap<String, *> = HashMap<String, Any?>(main?.all.orEmpty()).apply { putAll(overrides) }
        override fun getString(key: String, defValue: String?): String? = overrides[key] as? String ?: main?.getString(key, defValue) ?: defValue
        override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? = main?.getStringSet(key, defValues) ?: defValues
        override fun getInt(key: String, defValue: Int): Int = overrides[key] as? Int ?: main?.getInt(key, defValue) ?: defValue
        override fun getLong(key: String, defValue: Long): Long = main?.getLong(key, defValue) ?: defValue
        override fun getFloat(key: String, defValue: Float): Float = main?.getFloat(key, defValue) ?: defValue
        override fun getBoolean(key: String, defValue: Boolean): Boolean = overrides[key] as? Boolean ?: main?.getBoolean(key, defValue) ?: defValue
        override fun contains(key: String): Boolean = key in overrides || main?.contains(key) == true
        override fun edit(): SharedPreferences.Editor = throw UnsupportedOperationException("read-only")
        override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit
        override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit
    }

    /** 一个状态栏根视图上的歌词：容器、图标、歌词行，以及对时钟和通知图标的处理。 */
    class Controller(val root: ViewGroup) : StatusBarViewController {
        private val context: Context = root.context
        private val density = context.resources.displayMetrics.density
        val container = MaxWidthLinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            tag = "lyricon_status_bar_lyric"
            visibility = View.GONE
        }
        val lyricView = RichLyricLineView(context, false, false, false, false, false)
        val logoView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        private val clock: View? = find("clock")
        private val notificationIcons: View? = find("notification_icon_area")
        private var iconPosition: StatusBarNotificationIconPosition? = null
        private var anchor = -1
        private var insertAfter = true
        private var styleKey: String? = null
        private var shownLine: RichLyricLine? = null
        private var shownSong: Song? = null
        private var clockHidden = false
        private var iconsHidden = false
        private var logoRotation: android.animation.ObjectAnimator? = null
        var wasAttached = false
            private set

        private val refresher = Runnable { refreshStatusBarLyric(root) }
        private val layoutListener = View.OnLayoutChangeListener { _, l, _, r, _, ol, _, or, _ ->
            if (r - l != or - ol) root.post(refresher)
        }

        private fun find(name: String): View? {
            val id = root.resources.getIdentifier(name, "id", SYSTEM_UI)
            return if (id == 0) null else root.findViewById(id)
        }

        override fun onCreate() {
            container.addView(lyricView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            installGestures()
            root.addOnLayoutChangeListener(layoutListener)
            refresh(restyle = true)
            HookLogger.i(TAG, "状态栏歌词已挂载: ${root.javaClass.name}")
        }

        override fun onDestroy() {
            root.removeOnLayoutChangeListener(layoutListener)
            iconPosition?.release()
            iconPosition = null
            logoRotation?.cancel()
            (container.parent as? ViewGroup)?.removeView(container)
            setClockHidden(false)
            setIconsHidden(false)
        }

        private fun placeContainer() {
            val wantAnchor = if (clock == null) 0 else sbInt(SB_ANCHOR_TARGET, 0)
            val wantAfter = sbInt(SB_INSERTION_ORDER, 1) == 1
            if (wantAnchor == anchor && wantAfter == insertAfter && container.parent != null) return
            anchor = wantAnchor
            insertAfter = wantAfter
            (container.parent as? ViewGroup)?.removeView(container)
            val left = (sbInt(SB_PADDING_LEFT_DP, 20) * density).toInt()
            val right = (sbInt(SB_PADDING_RIGHT_DP, 0) * density).toInt()
            val parent = clock?.parent as? ViewGroup
            if (anchor == 1 && parent != null) {
                val index = parent.indexOfChild(clock) + if (insertAfter) 1 else 0
                parent.addView(container, index, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    leftMargin = left
                    rightMargin = right
                })
            } else {
                root.addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL).apply {
                    leftMargin = left
                    rightMargin = right
                })
            }
        }

        fun refresh(restyle: Boolean) {
            if (root.isAttachedToWindow) wasAttached = true
            placeContainer()
            if (restyle || styleKey == null) applyStyle()
            val playing = LyricDataHub.isPlaying || findActiveMediaController()?.playbackState?.state == PlaybackState.STATE_PLAYING
            val content = content()
            val locked = sbBool(SB_HIDE_LOCKSCREEN, true) &&
                context.getSystemService(KeyguardManager::class.java)?.isKeyguardLocked == true
            val now = SystemClock.uptimeMillis()
            val show = sbBool(SB_ENABLED, true) && playing && content != null && !locked && now >= temporaryHiddenUntil &&
                now >= temporaryClockUntil
            if (content != null && content !== shownLine) {
                shownLine = content
                lyricView.line = content
            }
            if (show) {
                val position = currentPosition()
                lyricView.setPosition(position)
                val duration = LyricDataHub.currentSong?.duration ?: 0L
                lyricView.songDuration = duration
                lyricView.setPlaybackProgress(if (duration > 0) position.toFloat() / duration else 0f)
            }
            lyricView.setPlaybackActive(show)
            container.visibility = if (show) View.VISIBLE else View.GONE
            applyClockAndIcons(show)
            followClock()
            container.maxWidthPx = maxWidth()
            refreshLogo(show)
        }

        /** 叠加在状态栏根上时，时钟可见则从时钟右边开始，否则从状态栏左边开始。 */
        private fun followClock() {
            if (anchor != 0) return
            val lp = container.layoutParams as? FrameLayout.LayoutParams ?: return
            val padding = (sbInt(SB_PADDING_LEFT_DP, 20) * density).toInt()
            var left = padding
            val c = clock
            if (c != null && c.visibility == View.VISIBLE && c.width > 0) {
                var x = c.width
                var v: View = c
                while (v !== root) {
                    x += v.left
                    v = v.parent as? View ?: break
                }
                left = x + padding
            }
            if (lp.leftMargin != left) {
                lp.leftMargin = left
                container.layoutParams = lp
            }
        }

        /** 当前要显示的一行：歌词模式取当前歌词行（没有歌词时退回音乐信息），音乐信息模式取歌名 - 歌手。 */
        private fun content(): RichLyricLine? {
            val mode = sbInt(SB_CONTENT_MODE, 2)
            if (mode == 0) return null
            val song = LyricDataHub.currentSong
            if (song !== shownSong) {
                shownSong = song
                shownLine = null
            }
            if (mode == 2) lineAt(song, currentPosition())?.let { return it }
            return musicInfo(song)
        }

        private fun lineAt(song: Song?, position: Long): RichLyricLine? {
            val lines = song?.lyrics ?: return null
            var found: RichLyricLine? = null
            for (line in lines) {
                if (line.begin <= position) found = line else break
            }
            return found
        }

        private var infoLine: RichLyricLine? = null

        private fun musicInfo(song: Song?): RichLyricLine? {
            val meta = if (song == null) findActiveMediaController()?.metadata else null
            val title = song?.name ?: meta?.getString(MediaMetadata.METADATA_KEY_TITLE) ?: return null
            val artist = song?.artist ?: meta?.getString(MediaMetadata.METADATA_KEY_ARTIST)
            val text = if (artist.isNullOrBlank()) title else "$title - $artist"
            infoLine?.takeIf { it.text == text }?.let { return it }
            return RichLyricLine(begin = 0L, end = Long.MAX_VALUE / 4, duration = Long.MAX_VALUE / 4, text = text).also { infoLine = it }
        }

        private fun applyStyle() {
            val main = mainPrefs()
            val prefs = StatusBarStylePrefs(statusBarPrefs(), main, StatusBarInvertTracker.INSTANCE.isLight(context))
            val session = CoverColorHelper.currentSession()
            val key = prefs.all.toString() + "|" + session?.key
            if (key == styleKey) return
            styleKey = key
            lyricView.setStyle(LyricStyleHelper.buildStyle(prefs, context.resources, 0, session))
            lyricView.lineSwitchAnimation = LyricStyleHelper.readLineSwitchAnim(prefs)
            lyricView.applyProgressBar(
                sbBool(SB_PROGRESS_ENABLED, true),
                sbInt(SB_PROGRESS_HEIGHT, 1) * density,
                sbInt(SB_PROGRESS_OFFSET_Y, 0) * density,
                sbInt(SB_PROGRESS_POSITION, 0) == 1,
                sbInt(SB_PROGRESS_COLOR_MODE, 1),
            )
        }

        /** 宽度上限：横竖屏各自的 dp 上限（0 为不限）；避让超级岛时不越过岛的左边缘。 */
        private fun maxWidth(): Int {
            val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val limitDp = if (landscape) sbInt(SB_LANDSCAPE_MAX_WIDTH, 200) else sbInt(SB_PORTRAIT_MAX_WIDTH, 150)
            var limit = if (limitDp > 0) (limitDp * density).toInt() else -1
            val island = StatusBarLyricIslandRegionDispatcher.visibleIslandBounds()
            if (island != null && sbBool(SB_ADJUST_WIDTH, true) && container.isAttachedToWindow) {
                val loc = IntArray(2)
                container.getLocationOnScreen(loc)
                if (island.left > loc[0]) {
                    val room = island.left - loc[0] - (4 * density).toInt()
                    limit = if (limit > 0) minOf(limit, room) else room
                    if (limit <= 0) limit = 1
                }
            }
            return limit
        }

        private fun applyClockAndIcons(showing: Boolean) {
            val island = StatusBarLyricIslandRegionDispatcher.visibleIslandBounds() != null
            val clockMode = sbInt(SB_CLOCK_HIDE, 1)
            val temporaryClock = SystemClock.uptimeMillis() < temporaryClockUntil
            setClockHidden(!temporaryClock && when (clockMode) {
                1 -> showing
                2 -> showing && island
                else -> false
            })
            val iconMode = sbInt(SB_NOTIFICATION_HIDE, 1)
            setIconsHidden(showing && iconMode == 1)
            val move = showing && iconMode == 2
            if (move && iconPosition == null) iconPosition = StatusBarNotificationIconPosition(root)
            iconPosition?.setEnabled(move)
            if (move) iconPosition?.onLayoutUpdated()
        }

        private fun setClockHidden(hidden: Boolean) {
            val c = clock ?: return
            if (hidden == clockHidden) return
            clockHidden = hidden
            c.visibility = if (hidden) View.GONE else View.VISIBLE
        }

        private fun setIconsHidden(hidden: Boolean) {
            val icons = notificationIcons ?: return
            if (hidden == iconsHidden) return
            iconsHidden = hidden
            icons.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        }

        /** 图标：专辑封面、圆形封面、旋转封面、应用图标、单色图标；在歌词前或后。 */
        private fun refreshLogo(showing: Boolean) {
            val enabled = sbBool(SB_ICON_ENABLED, false)
            if (!enabled) {
                if (logoView.parent != null) container.removeView(logoView)
                logoRotation?.cancel()
                logoRotation = null
                return
            }
            val size = (sbInt(SB_ICON_SIZE_DP, 16) * density).toInt()
            val spacing = (sbInt(SB_ICON_SPACING_DP, 3) * density).toInt()
            val before = sbInt(SB_ICON_ORDER, 0) == 0
            val index = if (before) 0 else 1
            if (logoView.parent == null || container.indexOfChild(logoView) != index) {
                (logoView.parent as? ViewGroup)?.removeView(logoView)
                container.addView(logoView, index, LinearLayout.LayoutParams(size, size).apply {
                    if (before) rightMargin = spacing else leftMargin = spacing
                })
            } else {
                (logoView.layoutParams as LinearLayout.LayoutParams).apply {
                    width = size
                    height = size
                    rightMargin = if (before) spacing else 0
                    leftMargin = if (before) 0 else spacing
                }
            }
            val style = sbInt(SB_ICON_STYLE, 0)
            val controller = findActiveMediaController()
            val cover = LyricDataHub.currentCover
                ?: controller?.metadata?.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
                ?: controller?.metadata?.getBitmap(MediaMetadata.METADATA_KEY_ART)
            val pkg = LyricDataHub.currentProvider?.packageName ?: controller?.packageName
            val tint = if (style == 4) StatusBarStylePrefs(statusBarPrefs(), mainPrefs(),
                StatusBarInvertTracker.INSTANCE.isLight(context)).getInt("key_hook_text_color", Color.WHITE) else 0
            val logoKey = listOf(style, System.identityHashCode(cover), pkg, tint)
            if (logoKey != lastLogoKey) {
                lastLogoKey = logoKey
                showLogo(style, cover, pkg, tint)
            }
            val rotate = style == 2 && showing
            if (rotate && logoRotation == null) {
                logoRotation = android.animation.ObjectAnimator.ofFloat(logoView, View.ROTATION, 0f, 360f).apply {
                    duration = 12_000L
                    repeatCount = android.animation.ValueAnimator.INFINITE
                    interpolator = android.view.animation.LinearInterpolator()
                    start()
                }
            } else if (!rotate && logoRotation != null) {
                logoRotation?.cancel()
                logoRotation = null
                logoView.rotation = 0f
            }
        }

        private var lastLogoKey: List<Any?>? = null

        private fun showLogo(style: Int, cover: Bitmap?, pkg: String?, tint: Int) {
            val appIcon = pkg?.let { runCatching { context.packageManager.getApplicationIcon(it) }.getOrNull() }
            when (style) {
                3, 4 -> {
                    logoView.setImageDrawable(appIcon)
                    if (style == 4) logoView.setColorFilter(tint) else logoView.clearColorFilter()
                    logoView.clipToOutline = false
                }
                else -> {
                    logoView.clearColorFilter()
                    if (cover != null) logoView.setImageBitmap(cover) else logoView.setImageDrawable(appIcon)
                    logoView.outlineProvider = if (style == 0) RoundRectOutlineProvider((3 * density).toInt()) else CircleOutlineProvider()
                    logoView.clipToOutline = true
                }
            }
        }

        private fun installGestures() {
            val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean = true

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // 双击配了动作时单击等确认，不在这里执行
                    if (sbInt(SB_DOUBLE_TAP, 0) != ACTION_NONE) return false
                    return perform(sbInt(SB_SINGLE_TAP, 0))
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean =
                    sbInt(SB_DOUBLE_TAP, 0) != ACTION_NONE && perform(sbInt(SB_SINGLE_TAP, 0))

                override fun onDoubleTap(e: MotionEvent): Boolean = perform(sbInt(SB_DOUBLE_TAP, 0))

                override fun onLongPress(e: MotionEvent) {
                    perform(sbInt(SB_LONG_PRESS, 1))
                }

                override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    val dx = e2.x - (e1?.x ?: e2.x)
                    if (kotlin.math.abs(dx) < 24 * density || kotlin.math.abs(velocityX) < kotlin.math.abs(velocityY)) return false
                    val action = if (dx < 0) sbInt(SB_SWIPE_LEFT, 2) else sbInt(SB_SWIPE_RIGHT, 1)
                    val controls = findActiveMediaController()?.transportControls ?: return false
                    when (action) {
                        1 -> controls.skipToPrevious()
                        2 -> controls.skipToNext()
                        else -> return false
                    }
                    haptic()
                    return true
                }
            })
            container.isClickable = true
            container.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        }

        private fun haptic() {
            if (sbBool(SB_HAPTIC, true)) container.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        }

        /** 执行一个手势动作；返回是否做了什么。 */
        fun perform(action: Int): Boolean {
            val controller = findActiveMediaController()
            when (action) {
                ACTION_PLAY_PAUSE -> {
                    val controls = controller?.transportControls ?: return false
                    if (controller.playbackState?.state == PlaybackState.STATE_PLAYING) controls.pause() else controls.play()
                }
                ACTION_SHOW_CLOCK -> {
                    temporaryClockUntil = SystemClock.uptimeMillis() + TEMPORARY_MS
                    mainHandler.postDelayed({ refreshAll(restyle = false) }, TEMPORARY_MS + 1)
                }
                ACTION_HIDE_LYRIC -> {
                    temporaryHiddenUntil = SystemClock.uptimeMillis() + TEMPORARY_MS
                    mainHandler.postDelayed({ refreshAll(restyle = false) }, TEMPORARY_MS + 1)
                }
                ACTION_OPEN_APP, ACTION_OPEN_APP_WINDOW -> {
                    val pkg = LyricDataHub.currentProvider?.packageName ?: controller?.packageName ?: return false
                    val intent = context.packageManager.getLaunchIntentForPackage(pkg)?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ?: return false
                    if (action == ACTION_OPEN_APP_WINDOW) {
                        val metrics = context.resources.displayMetrics
                        val w = metrics.widthPixels * 3 / 4
                        val h = metrics.heightPixels / 2
                        val left = (metrics.widthPixels - w) / 2
                        val options = ActivityOptions.makeBasic().setLaunchBounds(Rect(left, h / 3, left + w, h / 3 + h))
                        context.startActivity(intent, options.toBundle())
                    } else {
                        context.startActivity(intent)
                    }
                }
                ACTION_CONTROL_PANEL -> when (sbInt(SB_CONTROL_PANEL_STYLE, 0)) {
                    1 -> StatusBarLyricMediaPanel.toggle(container, ::findActiveMediaController)
                    2 -> StatusBarLyricLightPanel.toggle(container, ::findActiveMediaController)
                    else -> StatusBarLyricControlPanel.toggle(container, ::findActiveMediaController)
                }
                else -> return false
            }
            haptic()
            refreshAll(restyle = false)
            return true
        }
    }
}
