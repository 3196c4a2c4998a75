/*
 * Receives a broadcast listing names separated by newlines, passes the non-blank ones to
 * ManualAxisBridge.drop, and then refreshes the manual axis.
 */
package com.vallatia.lyricon.hyper.root

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vallatia.lyricon.hyper.root.manual.ManualAxisBridge

/**
 * 槽位释放通道：广播携带以换行分隔的事件名，本端交由 ManualAxisBridge 删除，
 * 再刷新手动轴。
 */
class AxisDropReceiver(private val ctx: Application) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing keys extra ends handling with no drop and no refresh.
        val keys = intent?.getStringExtra("keys") ?: return
        val names = keys.split('\n').filter { it.isNotBlank() }
        ManualAxisBridge.drop(context ?: ctx, names)
        LyriconDataBridge.refreshManualAxis()
    }
}
