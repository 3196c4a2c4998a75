/*
 * Keeps each source's last-used time and player package as one JSON string in MasterPrefs.
 * recordActive reads the map through snapshot, updates one entry, trims it and writes the whole
 * map back. clear empties the string, which snapshot then reads as an empty map.
 */
package com.vallatia.lyricon.app.lyricsource

import android.content.Context

import com.vallatia.lyricon.app.util.MasterPrefs

import org.json.JSONObject

/**
 * 记录各歌词来源最近一次"在用"的时间和对应播放器。
 *
 * 存储:单 key 的 JSON → { "pkg": { "t": lastSeenEpochMs, "player": playerPackage } } 最多 [MAX_ENTRIES] 条。
 */
object SourceUsage {
  private const val KEY = "lyric_source_usage_v1"

  /** 最多保留的条目数。 */
  private const val MAX_ENTRIES = 30

  /** 同一来源两次写入之间的最小间隔:**30 秒**。 */
  const val THROTTLE_MS = 30_000L

  data class Entry(val lastSeenMs: Long, val playerPackage: String)

  /** 记录"这条来源刚刚在用";距上次记录不足 [THROTTLE_MS] 时不写入。 */
  fun recordActive(context: Context, packageName: String, player: String, nowMs: Long = System.currentTimeMillis()) {
    if (packageName.isBlank()) return
    val current = snapshot(context).toMutableMap()
    val older = current[packageName]
    // 距上次记录不足 THROTTLE_MS 不写入,节流减少 IO
    if (nowMs - (older?.lastSeenMs ?: 0L) < THROTTLE_MS) return
    current[packageName] = Entry(nowMs, player)
    // 超上限时丢最旧的
    if (current.size > MAX_ENTRIES) {
      // Sorting newest first and taking 30 keeps the latest; with 31 entries the single oldest is
      // dropped.
      val keep = current.entries.sortedByDescending { it.value.lastSeenMs }.take(MAX_ENTRIES)
      current.clear()
      keep.forEach { current[it.key] = it.value }
    }
    val obj = JSONObject()
    for ((pkg, e) in current) {
      obj.put(pkg, JSONObject().put("t", e.lastSeenMs).put("player", e.playerPackage))
    }
    MasterPrefs.INSTANCE.setString(context, KEY, obj.toString())
  }

  /** 读取全部记录;为空或解析失败时返回空表。 */
  fun snapshot(context: Context): Map<String, Entry> {
    val raw = MasterPrefs.INSTANCE.getString(context, KEY, "") ?: ""
    if (raw.isBlank()) return emptyMap()
    return runCatching {
      val obj = JSONObject(raw)
      val out = LinkedHashMap<String, Entry>()
      val keys = obj.keys()
      while (keys.hasNext()) {
        val k = keys.next()
        val v = obj.optJSONObject(k) ?: continue
        val t = v.optLong("t", 0L)
        // Values that are not JSON objects or lack a positive t are skipped rather than failing
        // the whole read.
        if (t > 0L) out[k] = Entry(t, v.optString("player"))
      }
      out
    }.getOrDefault(emptyMap())
  }

  /** 清空全部"最近在用"记录。 */
  fun clear(context: Context) {
    MasterPrefs.INSTANCE.setString(context, KEY, "")
  }
}
