/*
 * Seeds island preferences: two switches default to true only if absent, while lyric mode and
 * left/right content are rewritten on each call from the split-lyric flag.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import com.vallatia.lyricon.app.util.MasterPrefs

/** 未设置过时默认开启灵动岛相关开关，并按分段歌词模式写入歌词模式与左右内容。 */
internal fun applyDefaultPrefs(context: Context) {
    val prefs = MasterPrefs.INSTANCE
    // 超级岛默认开启
    if (!prefs.contains(context, "key_hook_enable_super_island")) {
        prefs.setBoolean(context, "key_hook_enable_super_island", true)
    }
    // 禁用灵动岛宽度限制默认开启
    if (!prefs.contains(context, "key_hook_island_disable_width_limit")) {
        prefs.setBoolean(context, "key_hook_island_disable_width_limit", true)
    }

    // An unset flag counts as true, giving mode 1 and left content 7; false gives mode 0 and left
    // content 8.
    val useBuiltInIsland = prefs.getBoolean(context, "island_split_lyric_mode", true)
    val islandLyricMode = if (useBuiltInIsland) 1 else 0
    prefs.setInt(context, "key_hook_lyric_mode", islandLyricMode)
    prefs.setInt(context, "key_hook_island_content_left", if (useBuiltInIsland) 7 else 8)
    // Right content is 7 in both cases.
    prefs.setInt(context, "key_hook_island_content_right", 7)
}
