/*
 * Forwards one usage record to SourceUsage, which may skip it under its throttle.
 */
package com.vallatia.lyricon.app.lyricsource

import android.content.Context

/** 记录"该来源刚刚在用"。 */
internal suspend fun recordUsage(context: Context, packageName: String, player: String, nowMs: Long) {
    SourceUsage.recordActive(context, packageName, player, nowMs)
}
