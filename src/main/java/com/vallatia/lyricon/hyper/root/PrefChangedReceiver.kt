/*
 * Handles the settings-changed broadcast. On Android 14 and later it rejects a sender whose UID
 * differs from the app's. It then feeds the bundle to PrefHotReload.applyKeyedBundle and, if any
 * key applied, calls the onPrefChanged callback with the last key.
 */
package com.vallatia.lyricon.hyper.root

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.vallatia.lyricon.bridge.BridgeConstants
import com.vallatia.lyricon.hyper.root.utils.HookLogger

class PrefChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != BridgeConstants.ACTION_PREF_CHANGED) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+：校验广播发送者 UID，拒绝伪造设置广播。
            val senderUid = runCatching { sentFromUid }.getOrDefault(-1)
            if (PrefHotReload.appUid >= 0 && senderUid >= 0 && senderUid != PrefHotReload.appUid) {
                HookLogger.w("PrefHotReload", "拒绝非本应用的设置广播: sender=$senderUid expected=${PrefHotReload.appUid}")
                return
            }
        }

        val bundle = runCatching { intent.getBundleExtra(BridgeConstants.EXTRA_PREF_BUNDLE) }.getOrNull() ?: return
        // 按类型写入 overrides，返回应用键数与末键
        val (applied, lastKey) = PrefHotReload.applyKeyedBundle(bundle)
        if (applied > 0) {
            HookLogger.i("PrefHotReload", "收到 $applied 个设置的即时更新，末键=$lastKey")
            // A null last key becomes an empty string, and a throwing callback is logged rather
            // than propagated.
            runCatching { PrefHotReload.onPrefChanged?.invoke(lastKey.orEmpty()) }
                .onFailure { HookLogger.e("PrefHotReload", "设置即时刷新回调失败", it) }
        }
    }
}
