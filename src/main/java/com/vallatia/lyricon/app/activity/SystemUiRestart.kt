/*
 * Restarts SystemUI through a root shell: a probe runs su with id, and only on success is the
 * SystemUI process killed so it comes back up. request drives the flow, running the probe on the
 * IO dispatcher, then either calling onDenied or caching the grant in the volatile knownGranted
 * flag, running restart and handing its result to onDone. Later probes in the same process skip su
 * once that flag is set. The root manager helpers pick the first listed package that has a launch
 * intent.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import android.content.Intent
import com.vallatia.lyricon.bridge.BridgeSender
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 通过 root（`su`）重开 SystemUI 进程。
 */
object SystemUiRestart {

    /**
     * Caps on how long su may block: 6 s for the id probe and 10 s for the kill command.
     */
    private const val PROBE_TIMEOUT_MS = 6_000L
    private const val RESTART_TIMEOUT_MS = 10_000L

    /** The su binary: the system property chidao.su points at another one (stubs.root.RootShell's), default su on PATH. */
    private val SU: String get() = System.getProperty("chidao.su", "su")

    /**
     * 已知的 Root 管理器包名。
     */
    private val ROOT_MANAGERS: List<String> = listOf(
        "com.topjohnwu.magisk",
        "me.weishu.kernelsu",
        "me.tool.passkey",
        "eu.chainfire.supersu"
    )

    /**
     * 当前进程内已确认的 root 授权缓存。
     */
    @Volatile
    private var knownGranted = false

    /**
     * 在 IO 线程上检查 root 授权（有缓存时直接返回 true）。
     */
    suspend fun grantedNow(): Boolean = withContext(Dispatchers.IO) {
        probe(knownGranted)
    }

    /**
     * 执行 `su -c id`，输出含 uid=0 时视为已取得 root。
     */
    internal fun probe(cachedGranted: Boolean): Boolean {
        // A cached grant returns at once, without spawning su.
        if (cachedGranted) return true
        return runCatching {
            val p = ProcessBuilder(SU, "-c", "id")
                .redirectErrorStream(true)
                .start()
            // On timeout the process is killed, and this return leaves probe itself with false,
            // because runCatching is inline.
            if (!p.waitFor(PROBE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                p.destroyForcibly()
                return false
            }
            // stderr is merged into stdout, so "uid=0" anywhere in the combined output counts as
            // root.
            val out = p.inputStream.bufferedReader().use { it.readText() }
            out.contains("uid=0")
        }.getOrDefault(false)
    }

    /**
     * 执行「强杀 systemui」以立即重起；返回命令是否在超时前结束。
     */
    internal fun restart(): Boolean = runCatching {
        // 重启前先把待发送的内容推出去；失败不影响重启
        runCatching { BridgeSender.INSTANCE.flushPendingNow() }
        // The result is waitFor's Boolean: true when su finishes within the timeout, whatever its
        // exit code; any exception gives false.
        ProcessBuilder(SU, "-c", "killall com.android.systemui")
            .start()
            .waitFor(RESTART_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    }.getOrDefault(false)

    /**
     * 打开已安装的 Root 管理器；找不到或启动失败时返回 false。
     */
    fun openRootManager(context: Context): Boolean {
        val manager = rootManagerPackage(context) ?: return false
        val intent = context.packageManager.getLaunchIntentForPackage(manager) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return runCatching { context.startActivity(intent) }.isSuccess
    }

    /**
     * Only a successful probe sets knownGranted, so after a denial the next request asks su again.
     */
    fun request(
        context: Context,
        scope: CoroutineScope,
        onDenied: () -> Unit,
        onDone: (Boolean) -> Unit = { }
    ) {
        context.applicationContext
        scope.launch {
            val granted = withContext(Dispatchers.IO) { probe(knownGranted) }
            if (!granted) {
                onDenied()
                return@launch
            }
            knownGranted = true
            val restarted = withContext(Dispatchers.IO) { restart() }
            onDone(restarted)
        }
    }

    /**
     * The first package in ROOT_MANAGERS order with a launch intent wins; a lookup that throws
     * counts as not installed.
     */
    fun rootManagerPackage(context: Context): String? = ROOT_MANAGERS.firstOrNull { pkg ->
        runCatching { context.packageManager.getLaunchIntentForPackage(pkg) != null }.getOrDefault(false)
    }
}
