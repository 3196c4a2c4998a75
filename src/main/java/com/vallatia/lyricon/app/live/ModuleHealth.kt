/*
 * Decides whether the hook module is live in SystemUI from a heartbeat time and a SystemUI start
 * time read from LiveStateProvider's shared preferences, compared with the app's own last update
 * time. read turns these into an Info, whose state selects fixed label and detail strings.
 */
package com.vallatia.lyricon.app.live

import android.content.Context

object ModuleHealth {
    /**
     * A heartbeat counts as fresh only while younger than 6.5 s: written at t, read at t+6 000 ms
     * it is fresh; at t+6 500 ms it is not.
     */
    private const val FRESH_MS = 6_500L

    data class Info(
        val state: State,
        val appVersion: String,
        val sysuiStartedAt: Long,
        val heartbeatAt: Long,
    ) {
        val title: String
            get() = when (state) {
                State.ACTIVE -> "已激活"
                State.NEED_RESTART -> "需要重启状态栏"
                State.INACTIVE -> "未激活"
            }

        val shortTitle: String
            get() = when (state) {
                State.ACTIVE -> "已激活"
                State.NEED_RESTART -> "需重启"
                State.INACTIVE -> "未激活"
            }

        val needsRestart: Boolean get() = state == State.NEED_RESTART

        val detail: String
            get() = when (state) {
                State.ACTIVE -> "已连上状态栏"
                State.NEED_RESTART -> "App 已更新，状态栏里仍是旧版本"
                State.INACTIVE -> "模块没在运行，检查 LSPosed 里是否勾选"
            }
    }

    enum class State { ACTIVE, NEED_RESTART, INACTIVE }

    /**
     * moduleEnabled alone matters only when no heartbeat was ever stored (hb_at is 0); then it
     * gives NEED_RESTART rather than INACTIVE.
     */
    fun read(context: Context, moduleEnabled: Boolean): Info {
        val sp = LiveStateProvider.livePrefs(context)
        val heartbeatAt = sp.getLong("hb_at", 0L)
        val sysuiStartedAt = sp.getLong("sysui_started_at", 0L)
        val fresh = heartbeatAt > 0L && System.currentTimeMillis() - heartbeatAt < FRESH_MS
        val active = fresh || moduleEnabled

        // A failed lookup or null versionName shows "-"; a failed lastUpdateTime lookup gives 0,
        // which never passes the restart check below.
        val appVersion = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: "-"
        val lastUpdateTime = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        }.getOrNull() ?: 0L

        // A stale heartbeat means the module stopped; an update newer than SystemUI's start needs a restart
        val state = when {
            heartbeatAt > 0L && !fresh -> State.INACTIVE
            !active -> State.INACTIVE
            heartbeatAt <= 0L -> State.NEED_RESTART
            // Example: SystemUI started at 1 000 and app updated at 2 000 gives NEED_RESTART; a
            // missing start time of 0 skips this test.
            sysuiStartedAt > 0L && lastUpdateTime > sysuiStartedAt -> State.NEED_RESTART
            else -> State.ACTIVE
        }
        return Info(
            state = state,
            appVersion = appVersion,
            sysuiStartedAt = sysuiStartedAt,
            heartbeatAt = heartbeatAt
        )
    }
}
