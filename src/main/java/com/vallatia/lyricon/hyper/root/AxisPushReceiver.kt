/*
 * Receives a broadcast carrying a files string, hands it unchanged to ManualAxisBridge.acceptPush,
 * and then refreshes the manual axis.
 */
package com.vallatia.lyricon.hyper.root

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vallatia.lyricon.hyper.root.manual.ManualAxisBridge

/**
 * 接管文件推送通道：广播携带文件名，交由 ManualAxisBridge 接收后刷新手动轴。
 */
class AxisPushReceiver(private val ctx: Application) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val files = intent?.getStringExtra("files") ?: return
        // The broadcast's context is used first, and the Application given at construction stands
        // in when it is null.
        ManualAxisBridge.acceptPush(context ?: ctx, files)
        LyriconDataBridge.refreshManualAxis()
    }
}
