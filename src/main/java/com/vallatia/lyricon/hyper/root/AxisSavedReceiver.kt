/*
 * Reacts to any broadcast it is registered for by logging and re-reading the manual axis through
 * LyriconDataBridge, without reading the intent's contents.
 */
package com.vallatia.lyricon.hyper.root

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vallatia.lyricon.hyper.root.utils.DiagnosticsLog

/** 打轴保存通知接收器：收到后重新读盘刷新手动轴。 */
class AxisSavedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        DiagnosticsLog.i("ManualAxis", "收到打轴保存通知，重新读盘")
        LyriconDataBridge.refreshManualAxis()
    }
}
