package com.vallatia.lyricon.hyper.root.utils

import com.vallatia.lyricon.xposed.BuildConfig

/**
 * 诊断日志：手动打轴、实时状态推送等链路的逐步记录。开关默认取 BuildConfig.DIAG_LOGGING_DEFAULT，
 * HookEntry 按配置的 debugLog 打开；打开时经 [HookLogger] 输出，标签前加 "Diag/"。
 */
object DiagnosticsLog {
    @JvmStatic
    @Volatile
    var enabled: Boolean = BuildConfig.DIAG_LOGGING_DEFAULT

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (enabled) HookLogger.i("Diag/$tag", msg)
    }
}
