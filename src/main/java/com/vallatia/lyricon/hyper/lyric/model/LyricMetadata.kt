package com.vallatia.lyricon.hyper.lyric.model

import kotlinx.serialization.Serializable

/**
 * 歌词扩展元数据：只读的字符串键值表（例如 CountdownLine、TitleLine、lyricon_hide_primary）。
 *
 * In JSON it is `{"map": {...}}`, the form the lyric bridge sends.
 */
@Serializable
data class LyricMetadata(val map: Map<String, String> = emptyMap()) : Map<String, String> by map {

    fun getString(key: String, default: String? = null): String? = map[key] ?: default

    /** "true" (any case) and "1" read as true; a missing or other value gives [default]. */
    fun getBoolean(key: String, default: Boolean = false): Boolean {
        val v = map[key] ?: return default
        return v.equals("true", ignoreCase = true) || v == "1"
    }

    fun getLong(key: String, default: Long = 0L): Long = map[key]?.trim()?.toLongOrNull() ?: default

    fun getInt(key: String, default: Int = 0): Int = map[key]?.trim()?.toIntOrNull() ?: default

    override fun toString(): String = "LyricMetadata($map)"
}
