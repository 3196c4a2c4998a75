package com.vallatia.lyricon.hyper.root.island.renderer

import android.content.SharedPreferences
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.common.data.LyricDataListener
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.config.IslandSlotRuntimeConfig
import com.vallatia.lyricon.hyper.root.island.config.IslandSlotRuntimeConfigReader
import com.vallatia.lyricon.hyper.root.island.content.IslandContentProviderManager
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentMode
import com.vallatia.lyricon.hyper.root.island.host.IslandViewHelper
import com.vallatia.lyricon.hyper.root.island.host.IslandViewRegistry
import com.vallatia.lyricon.hyper.root.island.presentation.IslandPresentationCoordinator
import com.vallatia.lyricon.hyper.root.island.sizing.IslandDynamicWidthCoordinator
import com.vallatia.lyricon.hyper.root.island.structure.IslandSlotStructureInjector
import com.vallatia.lyricon.hyper.lyric.model.interfaces.ILyricLine
import com.vallatia.lyricon.lyric.render.view.Highlight
import com.vallatia.lyricon.lyric.render.view.LyricLineView
import com.vallatia.lyricon.lyric.render.view.TextLook
import com.vallatia.lyricon.lyric.render.view.WordMotion

/**
 * Fills the island slots. Each side shows what the app set for it (`island_left_content_mode`,
 * `island_right_content_mode`, as IslandContentMode codes; left defaults to the lyric, right to the
 * song info; `island_left_enabled` / `island_right_enabled`): the current lyric line, the song
 * info, or an info content mode through IslandContentProviderManager. The lyric feed ([feed], on
 * LyricDataHub) calls [onContentUpdate] / [onLyricLine] with each new line and hands play/pause to
 * IslandPlaybackStateCoordinator.
 */
object IslandContentUpdateCoordinator {
    const val KEY_LEFT_MODE = "island_left_content_mode"
    const val KEY_RIGHT_MODE = "island_right_content_mode"
    private const val TEXT_TAG = "lyricon_slot_text"
    private const val LINE_TAG = "lyricon_slot_line"

    @Volatile
    var lyric: String = ""
        private set

    @Volatile
    var secondary: String = ""
        private set

    /** The timed line (words) of the lyric, drawn by the lyric line view; null for plain text. */
    @Volatile
    var lyricLine: ILyricLine? = null
        private set

    @Volatile
    var positionMs: Long = 0
        private set

    /**
     * The program's lyric feed: LyricDataHub's events (main thread) as island content. The line
     * shown is the last one begun at the position; a new line is rendered, the same line only
     * follows the position. RealIslandHooker registers it when the island starts.
     */
    @JvmField
    val feed: LyricDataListener = object : LyricDataListener {
        private var shown: Any? = Unit

        override fun onSongChanged(song: Song?) { shown = Unit; follow(LyricDataHub.currentPosition) }
        override fun onPositionChanged(position: Long) = follow(position)
        override fun onSeekTo(position: Long) = follow(position)
        override fun onReceiveText(text: String?) { shown = Unit; onContentUpdate(text.orEmpty(), songInfo()) }
        override fun onPlaybackStateChanged(playing: Boolean) = IslandPlaybackStateCoordinator.onPlaybackStateChanged(playing)

        private fun follow(position: Long) {
            val line = LyricDataHub.currentSong?.lyrics?.lastOrNull { it.begin <= position }
            if (line === shown) return IslandContentUpdateCoordinator.onPositionChanged(position)
            shown = line
            when {
                line == null -> onContentUpdate("", songInfo())
                line.words.isNullOrEmpty() -> onContentUpdate(line.text.orEmpty(), songInfo())
                else -> onLyricLine(line, songInfo(), position)
            }
        }

        private fun songInfo(): String = LyricDataHub.currentSong
            ?.let { listOf(it.name, it.artist).filterNot { s -> s.isNullOrBlank() }.joinToString(" - ") }.orEmpty()
    }

    /** A new lyric line and the secondary text (song info): every attached host shows them. */
    fun onContentUpdate(lyric: String, secondary: String) {
        this.lyric = lyric
        this.secondary = secondary
        this.lyricLine = null
        forEachActiveHost { host, _, _, _ -> render(host) }
    }

    /** A timed lyric line at a playback position: the lyric slot draws it word by word. */
    fun onLyricLine(line: ILyricLine, secondary: String, positionMs: Long) {
        this.lyric = line.text.orEmpty()
        this.secondary = secondary
        this.lyricLine = line
        this.positionMs = positionMs
        forEachActiveHost { host, _, _, _ -> render(host) }
    }

    /** The playback position moved: the lyric line views follow. */
    fun onPositionChanged(positionMs: Long) {
        this.positionMs = positionMs
        forEachActiveHost { host, _, _, _ ->
            for (slot in listOf(IslandSlotStructureInjector.LEFT, IslandSlotStructureInjector.RIGHT)) {
                IslandSlotStructureInjector.slotOf(host, slot)
                    ?.findViewWithTag<LyricLineView>(LINE_TAG)?.updatePosition(positionMs, 1f)
            }
        }
    }

    /** Runs [block] for each attached host, with the module prefs and the slot config. */
    fun forEachActiveHost(block: (ViewGroup, IslandViewRegistry.HostToken, SharedPreferences, IslandSlotRuntimeConfig) -> Unit) {
        val prefs = HookEntry.instance?.prefs ?: return
        val config = IslandSlotRuntimeConfigReader.fromPrefs(prefs)
        for (token in IslandPresentationCoordinator.snapshotAttachedHosts()) {
            val root = token.rootOrNull ?: continue
            runCatching { block(root, token, prefs, config) }
        }
    }

    fun modeFor(prefs: SharedPreferences?, slot: String): IslandContentMode {
        val key = if (slot == IslandSlotStructureInjector.LEFT) KEY_LEFT_MODE else KEY_RIGHT_MODE
        val def = if (slot == IslandSlotStructureInjector.LEFT) IslandContentMode.LYRIC else IslandContentMode.SONG_INFO
        val code = runCatching { prefs?.getInt(key, def.toInt()) }.getOrNull() ?: def.toInt()
        return IslandContentMode.values().firstOrNull { it.toInt() == code } ?: IslandContentMode.LYRIC
    }

    /** The lyric (left) slot of a host. */
    @JvmStatic
    fun findContentTarget(root: ViewGroup): FrameLayout? = IslandSlotStructureInjector.slotOf(root, IslandSlotStructureInjector.LEFT)

    /** The song-info (right) slot of a host. */
    @JvmStatic
    fun findSecondaryTarget(root: ViewGroup): FrameLayout? = IslandSlotStructureInjector.slotOf(root, IslandSlotStructureInjector.RIGHT)

    /** The module's album cover. */
    @JvmStatic
    fun findTertiaryTarget(root: ViewGroup): View? = IslandViewHelper.findViewByName(root, "album_art")

    /** Renders both slots of one host. */
    fun render(root: ViewGroup) {
        val prefs = HookEntry.instance?.prefs
        val runtime = IslandSlotRuntimeConfigReader.read(null, IslandSlotRuntimeConfigReader.fromPrefs(prefs))
        for (slot in listOf(IslandSlotStructureInjector.LEFT, IslandSlotStructureInjector.RIGHT)) {
            val frame = IslandSlotStructureInjector.slotOf(root, slot) ?: continue
            val enabled = prefs?.getBoolean("island_${slot}_enabled", true) ?: true
            frame.visibility = if (enabled) View.VISIBLE else View.GONE
            if (!enabled) continue
            val mode = modeFor(prefs, slot)
            val config = IslandContentProviderManager.buildConfig(runtime).copy(
                leftCustomText = prefs?.getString("island_left_custom_text", "").orEmpty(),
                rightCustomText = prefs?.getString("island_right_custom_text", "").orEmpty(),
                // The slot's text is never wider than the island's max (0 = no bound).
                maxWidthPx = (IslandDynamicWidthCoordinator.maxWidthDp * root.resources.displayMetrics.density).toInt(),
            )
            if (IslandContentProviderManager.isProviderMode(mode.toInt())) {
                showProvider(frame, mode, config, slot)
            } else {
                val line = lyricLine
                if (mode == IslandContentMode.LYRIC && line != null) {
                    showLine(frame, line, config.textSize, config.maxWidthPx)
                } else {
                    val text = if (mode == IslandContentMode.SONG_INFO) secondary else lyric
                    showText(frame, text, config.textSize, slot)
                }
            }
        }
        // Playing or paused: the slots' alpha and the album cover's rotation.
        IslandPlaybackStateCoordinator.applyTo(IslandViewRegistry.tokenOf(root), root)
        IslandDynamicWidthCoordinator.requestRefresh(root, false)
    }

    private fun showProvider(frame: FrameLayout, mode: IslandContentMode, config: com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig, slot: String) {
        val current = if (frame.childCount > 0) frame.getChildAt(0) else null
        if (current != null && IslandContentProviderManager.isBoundWithMode(current, mode)) {
            IslandContentProviderManager.updateProviderView(current, config, slot)
            return
        }
        IslandContentProviderManager.destroyAllIn(frame)
        frame.removeAllViews()
        val view = IslandContentProviderManager.createProviderView(frame.context, mode, config, slot)
        frame.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL))
    }

    private fun showLine(frame: FrameLayout, line: ILyricLine, sizeSp: Float, maxWidthPx: Int) {
        var view = frame.findViewWithTag<LyricLineView>(LINE_TAG)
        if (view == null) {
            IslandContentProviderManager.destroyAllIn(frame)
            frame.removeAllViews()
            view = LyricLineView(frame.context).apply { tag = LINE_TAG }
            val px = sizeSp * frame.resources.displayMetrics.scaledDensity
            view.configureWith(
                TextLook(intArrayOf(0xB3FFFFFF.toInt()), px, null),
                Highlight(intArrayOf(0x80FFFFFF.toInt()), intArrayOf(Color.WHITE)),
                false, false, false, WordMotion(false),
            )
            frame.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        }
        view.setLyric(line, false)
        view.updatePosition(positionMs, 1f)
    }

    private fun showText(frame: FrameLayout, text: String, size: Float, slot: String) {
        var tv = frame.findViewWithTag<TextView>(TEXT_TAG)
        if (tv == null) {
            IslandContentProviderManager.destroyAllIn(frame)
            frame.removeAllViews()
            tv = TextView(frame.context).apply {
                tag = TEXT_TAG
                setTextColor(if (slot == IslandSlotStructureInjector.LEFT) Color.WHITE else 0xFFB8B8B8.toInt())
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_VERTICAL
            }
            frame.addView(tv, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL))
        }
        tv.textSize = if (slot == IslandSlotStructureInjector.LEFT) size else size * 0.85f
        tv.text = text
    }
}
