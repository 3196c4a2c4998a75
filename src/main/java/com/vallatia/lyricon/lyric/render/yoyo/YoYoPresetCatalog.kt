/*
 * Lists the selectable animation presets, each tying an integer value to a string id and a display
 * label, in a fixed order. Callers read the whole list or look up an id or label by value, getting
 * null when no entry has that value.
 */
package com.vallatia.lyricon.lyric.render.yoyo

object YoYoPresetCatalog {

    /**
     * Offset added to each preset's index. Values run from BASE + 0 to BASE + 24 with gaps, so 104
     * or 108 match no entry.
     */
    const val BASE: Int = 100

    data class Entry(val value: Int, val id: String, val label: String)

    private val entries = listOf(
        Entry(BASE + 0, "default", "左淡出·右淡入"),
        Entry(BASE + 1, "fade_out_fade_in", "淡出·淡入"),
        Entry(BASE + 2, "fade_out_up_fade_in_up", "上淡出·上淡入"),
        Entry(BASE + 3, "fade_out_down_fade_in_down", "下淡出·下淡入"),
        Entry(BASE + 5, "fade_out_left_zoom_in", "左淡出·放大入场"),
        Entry(BASE + 6, "fade_out_left_landing", "左淡出·落地弹入"),
        Entry(BASE + 7, "fade_out_right_fade_in_left", "右淡出·左淡入"),
        Entry(BASE + 11, "slide_out_left_slide_in_right", "左滑出·右滑入"),
        Entry(BASE + 13, "slide_out_left_zoom_in", "左滑出·放大入场"),
        Entry(BASE + 15, "slide_out_right_slide_in_left", "右滑出·左滑入"),
        Entry(BASE + 19, "flip_out_x_flip_in_x", "横轴翻转"),
        Entry(BASE + 20, "flip_out_y_flip_in_y", "纵轴翻转"),
        Entry(BASE + 21, "rotate_out_rotate_in", "旋转切换"),
        Entry(BASE + 23, "fade_out_left_zoom_in_right", "左淡出·右放大入场"),
        Entry(BASE + 24, "fade_out_right_zoom_in_left", "右淡出·左放大入场"),
    )

    fun all(): List<Entry> = entries

    /**
     * Returns the first entry whose value matches, by linear scan. For example, 111 yields the
     * left-slide label and 104 yields null.
     */
    fun labelForValue(value: Int): String? = entries.find { it.value == value }?.label

    fun idForValue(value: Int): String? = entries.find { it.value == value }?.id
}
