/*
 * Gathers every setting the lyric view draws with into one immutable data class, so a changed look
 * is made with copy rather than by mutation. The text looks, highlight, gradient, word motion,
 * line display, transition config and both alignment flags must be passed; all other fields fall
 * back to defaults. The companion supplies the style for initial rendering.
 */
package com.vallatia.lyricon.lyric.render.view

/**
 * 歌词视图样式。
 *
 * 包含文本外观、排版、渲染效果、占位行、标题区域、动画参数与横向滚动参数。
 */
data class LyricViewStyle(
    // ── 文本外观 ──────────────────────────────────────────────
    val primary: TextLook,
    val secondary: TextLook,
    val highlight: Highlight,
    val gradient: Boolean,
    val wordMotion: WordMotion,
    val lineDisplay: Boolean,
    val transitionConfig: String?,

    // ── 排版 ───────────────────────────────────────────────
    val centerIfPossible: Boolean,
    val rightIfPossible: Boolean,
    val mirror: Boolean = false,

    // ── 渲染效果 ────────────────────────────────────────────
    /** 歌词渲染效果类型，默认为 0。 */
    val lyricEffect: Int = 0,

    /** 渲染效果使用的纯色，默认为白色。 */
    val effectSolidColor: Int = 0xFFFFFFFF.toInt(),

    // ── 省略行 / 占位行 ──────────────────────────────────
    val placeholder: Placeholder = Placeholder(),

    // ── 标题区域 ─────────────────────────────────────────
    val titleSlot: TitleSlot = TitleSlot(),

    // ── 动画参数 ──────────────────────────────────────
    val animParams: AnimParams = AnimParams(),

    // ── 高亮行发光 ───────────────────────────────────
    /** 是否为当前高亮行启用发光效果。 */
    val emphasisGlow: Boolean = false,

    // ── 横向滚动（单行跑马灯） ────────────────────
    /** 横向溢出滚动的速度，单位为像素/秒。 */
    val marqueePacePxPerSec: Float = 120f,
    val marqueeStartDelayMs: Int = 400,
    val marqueeLoopDelayMs: Long = 800,
    val marqueeSpacingPx: Float = 70f,
) {
    /**
     * defaultStyle builds new color arrays on each call, so separate callers never share one
     * array.
     */
    companion object {
        /** 用于初始渲染的默认样式。 */
        fun defaultStyle(): LyricViewStyle {
            // The hex literals are Longs beyond Int range, so toInt keeps the low 32 ARGB bits;
            // 0xFFFFFFFF becomes -1. Fields left out here keep their constructor defaults, such as
            // a 120 px/s marquee.
            return LyricViewStyle(
                primary = TextLook(intArrayOf(0xFFFFFFFF.toInt()), 16f, null),
                secondary = TextLook(intArrayOf(0xFFCCCCCC.toInt()), 13f, null),
                highlight = Highlight(
                    intArrayOf(0xFFFFFFFF.toInt()),
                    intArrayOf(0xFF69DB7C.toInt())
                ),
                gradient = true,
                wordMotion = WordMotion(),
                lineDisplay = false,
                transitionConfig = null,
                centerIfPossible = false,
                rightIfPossible = false
            )
        }
    }
}
