/*
 * Resyncs island display state after the screen turns on or the user unlocks. Each such event
 * schedules a pass 600 ms later on the main thread. That pass updates compact mode for every
 * active host and then tells the background, blur and outline hooks to reapply their config.
 */
package com.vallatia.lyricon.hyper.root

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator
import com.vallatia.lyricon.hyper.root.island.sizing.IslandCompactModeController
import com.vallatia.lyricon.hyper.root.island.upstream.IslandBackgroundHook
import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook
import com.vallatia.lyricon.hyper.root.island.upstream.IslandOutlineHook
import com.vallatia.lyricon.hyper.root.utils.HookLogger

class ScreenStateReceiver(
    private val entry: HookEntry,
    private val app: Application
) : BroadcastReceiver() {

    companion object {
        private const val TAG = "HookEntry"
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // 亮屏或解锁后延迟同步；熄屏不处理
            Intent.ACTION_SCREEN_ON,
            Intent.ACTION_USER_PRESENT -> {
                // Each matching broadcast posts its own delayed run, so a screen-on followed by an
                // unlock triggers two passes.
                Handler(Looper.getMainLooper()).postDelayed({ refreshAfterScreenOn() }, 600L)
            }
        }
    }

    /**
     * The steps run in order inside one runCatching, so a throw stops the remaining steps and is
     * logged instead of reaching the looper.
     */
    private fun refreshAfterScreenOn() = runCatching {
        // 逐个活动宿主更新紧凑模式
        IslandContentUpdateCoordinator.forEachActiveHost { host, _, prefs, config ->
            IslandCompactModeController.maybeUpdate(host, prefs, config)
        }
        // 灵动岛背景 / 灵动岛模糊 / 灵动岛描边
        IslandBackgroundHook.onConfigChanged()
        IslandBlurHook.onConfigChanged()
        IslandOutlineHook.onConfigChanged()
        HookLogger.i(TAG, "亮屏后紧凑模式 + 玻璃材质同步完成")
    }.onFailure {
        HookLogger.e(TAG, "亮屏后同步失败", it)
    }
}
