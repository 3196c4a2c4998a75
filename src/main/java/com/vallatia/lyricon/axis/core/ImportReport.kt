/*
 * Turns import counts into one label: full success, partial success with skips, or failure citing
 * the first reason.
 */
package com.vallatia.lyricon.axis.core

/** Result of a lyric import. */
data class ImportReport(val ok: Int, val skipped: Int, val reasons: List<String>) {
    fun label(): String = when {
        ok > 0 && skipped == 0 -> "导入成功 $ok 首"
        // Reached only when skipped is nonzero, e.g. ok 3, skipped 1.
        ok > 0                 -> "导入 $ok 首，跳过 $skipped 首"
        else                   -> "没有导入：" + (reasons.firstOrNull() ?: "文件里没有可用的轴")
    }
}
