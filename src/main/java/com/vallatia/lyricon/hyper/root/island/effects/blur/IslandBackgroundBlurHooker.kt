/*
 * Intercepts attach and detach of the SystemUI island background view and, after the original
 * callback returns, posts work to the main thread. If the view has left its window, that work
 * releases blurs on state views that are no longer attached. Otherwise it walks every attached
 * island host: maybeAttach finds a state view by breadth-first search, then gives it a cover
 * drawable, soft glass or a native blur, depending on preferences and the material config.
 * attachedBlurs maps each state view to its blur so that repeat passes update the blur in place,
 * and lastApplyStamp throttles repeat passes per view. The first attach registers a preference
 * listener that re-runs the same host walk.
 */
package com.vallatia.lyricon.hyper.root.island.effects.blur

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.effects.blur.softglass.SoftGlassConfig
import com.vallatia.lyricon.hyper.root.island.effects.blur.softglass.SoftGlassController
import com.vallatia.lyricon.hyper.root.island.presentation.IslandPresentationCoordinator
import com.vallatia.lyricon.hyper.root.island.upstream.IslandCoverBackgroundController
import com.vallatia.lyricon.hyper.root.utils.HookLogger

import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule

import org.json.JSONObject

import java.util.WeakHashMap

/**
 * 灵动岛背景模糊：hook SystemUI 岛背景类 `DynamicIslandBackgroundView` 的
 * `onAttachedToWindow` / `onDetachedFromWindow`，在岛宿主的状态视图上挂载原生模糊或官方柔光玻璃。
 *
 * 偏好项变化后在主线程重新挂载，无需重启 SystemUI。
 */
@Suppress("PrivateApi", "KotlinRedundantDiagnosticSuppress")
object IslandBackgroundBlurHooker : XposedInterface.Hooker {

    private const val TAG = "IslandBackgroundBlur"
    /**
     * Loaded through the SystemUI class loader in hook, and both lifecycle methods of this class
     * are intercepted by this object.
     */
    private const val BG_CLASS = "miui.systemui.dynamicisland.DynamicIslandBackgroundView"
    /**
     * Read by applyCoverBackground, where a missing value counts as off.
     */
    private const val KEY_COVER_BG = "island_cover_bg_enabled"

    /** 为 true 时拦截直接放行，不再挂载背景模糊 */
    @Volatile
    private var supersededByUpstream: Boolean = false
    private val renderer = NativeBlurRenderer()
    /**
     * attachBlur and maybeAttach reload this from prefs before reading; applySoftGlass reads it
     * without reloading and relies on the reload done by its caller.
     */
    private val configReader = IslandMaterialConfigReader()

    /**
     * 记录每个状态视图当前挂载的模糊，配置变化时更新已有模糊，而不是再叠一层
     */
    private val attachedBlurs = WeakHashMap<View, OwnedBlur>()
    /**
     * Holds the uptimeMillis at which an apply last started for each state view. It is written
     * only in maybeAttach and never cleared; weak keys let dropped views be collected.
     */
    private val lastApplyStamp = WeakHashMap<View, Long>()

    /**
     * The root view also serves as the message token for throttled retries, so
     * removeCallbacksAndMessages(root) cancels only that root's pending retry.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 防重复注册偏好监听 */
    @Volatile
    private var prefsRegistered = false

    /**
     * Not reset, so dumpViewTree logs at most 12 times for the life of the process.
     */
    private var viewTreeDiagCount = 0

    /** 偏好变化时把所有背景视图上的模糊换成新配置 */
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        refreshAll()
    }


    /**
     * 把柔光玻璃应用到状态视图。返回 true 表示柔光玻璃已接管，
     * 调用方不应再挂高斯模糊；返回 false 时调用方可降级到高斯模糊。
     */
    private fun applySoftGlass(stateView: View, prefs: SharedPreferences): Boolean {
        // A missing or unparsable config becomes an empty object, so SoftGlassConfig is then built
        // from the base material alone.
        val root = runCatching {
            JSONObject(prefs.getString("pref_island_material_big_config", "").orEmpty())
        }.getOrNull() ?: JSONObject()
        val base = configReader.materialFor(IslandType.BIG)
        val config = SoftGlassConfig.fromMaterial(root, base)

        // An exception thrown by apply counts as not applied, which sends maybeAttach down the
        // native blur fallback.
        val applied = runCatching { SoftGlassController.apply(stateView, config) }.getOrDefault(false)
        if (applied) {
            // A failure here is only logged; applied stays true, so the caller does not fall back.
            runCatching {
                SoftGlassController.beginRendering(stateView)
            }.onFailure {
                HookLogger.w(TAG, "柔光渲染租约失败: ${it.message}")
            }
            HookLogger.i(TAG, "官方柔光玻璃已应用到状态视图")
            clearBlackShade(stateView)
            dumpViewTree(stateView)
        } else {
            // SoftGlass 实际不可用时，回退到普通高斯模糊
            HookLogger.w(TAG, "柔光玻璃 Bionics 不可用，回退高斯模糊")
        }
        return applied
    }

    /** 读配置、找所有岛宿主视图，重新挂载/更新背景模糊 */
    private fun attachBlur(prefs: SharedPreferences) {
        // maybeAttach reloads again for each host, so this reload mainly covers the case where no
        // host is attached.
        configReader.reload(prefs)
        val roots = IslandPresentationCoordinator.snapshotAttachedHosts()
        if (roots.isEmpty()) {
            HookLogger.d(TAG, "毛玻璃：当前无已挂载岛宿主")
            return
        }
        // Each host goes through the full maybeAttach checks, including the per-view one-second
        // throttle.
        for (token in roots) {
            maybeAttach(token.root)
        }
    }

    private fun attachNativeBlur(stateView: View, blurConfig: BlurConfig) {
        // The lock covers the whole lookup, create and insert sequence, so two callers cannot
        // create two blurs for one view.
        synchronized(attachedBlurs) {
            val existing = attachedBlurs[stateView]
            if (existing == null) {
                // If prefs are unavailable or the renderer returns null, nothing is recorded and
                // the next call tries to create the blur again.
                val prefs = HookEntry.instance?.prefs ?: return
                // The background image is loaded only when a blur is created; the update branch
                // below passes none.
                val bitmap = IslandBackgroundImage.INSTANCE.load(prefs, "pref_island_bg_big_path")
                val blur = renderer.create(
                    stateView,
                    IslandType.BIG,
                    blurConfig.materialType,
                    bitmap,
                ) ?: return
                // The blur is recorded before the drawable is assigned, so if setting the
                // background fails, later calls still take the update branch for this view.
                attachedBlurs[stateView] = blur
                blur.setActive(true)
                renderer.update(stateView, blur, blurConfig)
                runCatching {
                    stateView.background = blur.drawable
                }.onFailure {
                    HookLogger.e(TAG, "设置岛背景毛玻璃失败: ${it.message}", it)
                }
                // 同样清除官方内容视图上的黑色遮罩
                clearBlackShade(stateView)
                HookLogger.i(TAG, "毛玻璃已挂载到状态视图：radius=${blurConfig.radius} bg=${bitmap != null}")
            } else {
                renderer.update(stateView, existing, blurConfig)
                existing.setActive(true)
            }
        }
    }


    /**
     * 从状态视图向上最多 8 层查找官方灵动岛内容视图（`DynamicIsland*`），
     * 清除其 `container` / `mask` 的背景与模糊混色，找到一处即停止。
     */
    private fun clearBlackShade(stateView: View) {
        runCatching {
            var candidate: View? = stateView
            var depth = 0
            // Depth runs from 0 to 7, so the walk checks the state view and at most seven
            // ancestors.
            while (candidate != null && depth < 8) {
                val current: View = candidate
                val owner = current.javaClass.name
                if (owner.startsWith("miui.systemui.dynamicisland.window.content.DynamicIsland")) {
                    // getMethod sees only public methods; a missing getter or a non-View result
                    // yields null.
                    val container = runCatching {
                        current.javaClass.getMethod("getContainer").apply { isAccessible = true }.invoke(current) as? View
                    }.getOrNull()
                    val mask = runCatching {
                        current.javaClass.getMethod("getMask").apply { isAccessible = true }.invoke(current) as? View
                    }.getOrNull()
                    // A matching class with neither getter keeps the walk climbing; the walk stops
                    // at the first one that yields a view.
                    if (container != null || mask != null) {
                        container?.let { clearMaskForView(it) }
                        mask?.let { clearMaskForView(it) }
                        HookLogger.i(TAG, "官方玻璃挂载后已轻量清黑罩（container/mask）")
                        break
                    }
                }
                candidate = current.parent as? View
                depth++
            }
        }.onFailure {
            HookLogger.w(TAG, "清黑罩失败: ${it.message}")
        }
    }

    /**
     * Each step has its own runCatching, so a failure to clear the background does not skip the
     * MiBlurCompat calls.
     */
    private fun clearMaskForView(view: View) {
        // 1. 置空 background
        runCatching {
            view.background = null
        }
        // 2. 通过 MiBlurCompat 关闭视图模糊模式并清除背景混色
        runCatching {
            // The class is resolved through the view's own class loader, and the first of the two
            // names that loads is used.
            val compat = view.javaClass.classLoader?.let { loader ->
                sequenceOf(
                    "miui.systemui.util.MiBlurCompat",
                    "miui.util.MiBlurCompat"
                ).mapNotNull { name -> runCatching { loader.loadClass(name) }.getOrNull() }.firstOrNull()
            }
            if (compat != null) {
                val setMode = compat.getDeclaredMethod(
                    "setMiViewBlurModeCompat",
                    View::class.java, Int::class.javaPrimitiveType
                )
                val clearBlend = compat.getDeclaredMethod(
                    "clearMiBackgroundBlendColorCompat",
                    View::class.java
                )
                // Both are static methods, so the receiver is null; a failure in one invoke does
                // not skip the other.
                runCatching { setMode.invoke(null, view, 0) }
                runCatching { clearBlend.invoke(null, view) }
            }
        }
    }

    /** 最多输出 12 次视图树诊断日志，用于定位黑块视图 */
    private fun dumpViewTree(root: View) {
        // The counter is checked and bumped before any work, so a pass that throws still uses up
        // one of the 12 dumps.
        if (viewTreeDiagCount >= 12) return
        viewTreeDiagCount++
        val sb = StringBuilder()
        sb.appendLine("黑块定位视图树（root=${root.javaClass.simpleName}）:")
        var cur: View? = root
        var depth = 0
        // Logs the root and at most five ancestors.
        while (cur != null && depth < 6) {
            val bg = cur.background
            val bgColor = (bg as? ColorDrawable)?.color
            sb.appendLine(
                "UP$depth ${cur.javaClass.simpleName} bg=${bg?.javaClass?.simpleName} bgColor=${bgColor?.let { String.format("#%08X", it) }} vis=${cur.visibility} alpha=${cur.alpha}"
            )
            cur = cur.parent as? View
            depth++
        }
        dumpViewTreeChildren(sb, root, 0)
        HookLogger.i(TAG, sb.toString())
    }

    private fun dumpViewTreeChildren(sb: StringBuilder, view: View, depth: Int) {
        if (view !is ViewGroup) return
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            val bg = child.background
            val bgColor = (bg as? ColorDrawable)?.color
            sb.appendLine(
                "${"  ".repeat(depth + 1)}DOWN$depth ${child.javaClass.simpleName} bg=${bg?.javaClass?.simpleName} bgColor=${bgColor?.let { String.format("#%08X", it) }} vis=${child.visibility} alpha=${child.alpha}"
            )
            // Recursion stops after depth 2, so the dump covers children up to three levels below
            // the root.
            if (depth < 2) dumpViewTreeChildren(sb, child, depth + 1)
        }
    }

    /**
     * 在已 attach 的岛宿主里广度优先查找可挂背景模糊的「状态视图」：
     * 资源 entry 名含 big_island / small_island / expanded，或类名含 ExpandedView，
     * 且宽高都 > 0、可见。最多访问 600 个视图，未找到返回 null。
     */
    @SuppressLint("DiscouragedApi")
    private fun findStateView(root: ViewGroup): View? {
        // Breadth-first order returns the shallowest matching view. The 600 limit counts every
        // dequeued view, matching or not.
        val queue: ArrayDeque<View> = ArrayDeque<View>().apply { addLast(root) }
        var visited = 0
        val limit = 600
        while (queue.isNotEmpty() && visited < limit) {
            visited++
            val v = queue.removeFirst()
            // A view without a resolvable id name gets an empty name, which leaves only the
            // ExpandedView class check.
            val name = runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull().orEmpty()
            val hasHint = name.contains("big_island") ||
                name.contains("small_island") ||
                name.contains("expanded") ||
                v.javaClass.name.contains("ExpandedView")
            // A hinted view that is hidden or has zero size is not returned, but its children are
            // still queued.
            val alive = v.width > 0 && v.height > 0 && v.visibility == View.VISIBLE
            if (hasHint && alive) return v
            if (v is ViewGroup) {
                for (i in 0 until v.childCount) queue.addLast(v.getChildAt(i))
            }
        }
        return null
    }

    /**
     * 初始化柔光玻璃控制器：绑定 Bionics runtime 并监听岛窗口生命周期。
     *
     * 失败也不阻塞高斯模糊
     */
    private fun initSoftGlass(module: XposedModule, classLoader: ClassLoader) {
        // Loading with initialize=false avoids running static initializers. Each class that is
        // missing ends the setup quietly, without a log line.
        val contentClass = runCatching {
            Class.forName(
                "miui.systemui.dynamicisland.window.content.DynamicIslandBaseContentView",
                false,
                classLoader,
            )
        }.getOrNull()
        if (contentClass == null) return
        val windowClass = runCatching {
            Class.forName(
                "miui.systemui.dynamicisland.window.DynamicIslandWindowView",
                false,
                classLoader,
            )
        }.getOrNull()
        if (windowClass == null) return
        val miBlurCompatClass = sequenceOf(
            "miui.systemui.util.MiBlurCompat",
            "miui.util.MiBlurCompat",
        )
            .mapNotNull { className -> runCatching { Class.forName(className, false, classLoader) }.getOrNull() }
            .firstOrNull()
        if (miBlurCompatClass == null) return
        // If binding fails, observeWindowLifecycle is never installed.
        if (!SoftGlassController.bindRuntime(module, contentClass, miBlurCompatClass)) {
            HookLogger.w(TAG, "柔光玻璃 runtime 不可用（OS3 或无 Bionics），继续高斯")
            return
        }
        SoftGlassController.observeWindowLifecycle(module, windowClass)
        HookLogger.i(TAG, "柔光玻璃 Bionics runtime 已绑定")
    }

    /**
     * 偏好变化时刷新所有已挂载的背景模糊。
     *
     * post 到主线程执行，避免在 onSharedPreferenceChanged 回调里同步处理
     */
    private fun refreshAll() {
        // Prefs are fetched when the change fires; with no HookEntry instance, the change is
        // ignored.
        val prefs = HookEntry.instance?.prefs ?: return
        mainHandler.post { attachBlur(prefs) }
    }

    /** 注册偏好监听；首次调用生效 */
    private fun registerPrefsListener(prefs: SharedPreferences) {
        if (prefsRegistered) return
        // The flag is set before registering, so a registration that throws is not tried again.
        prefsRegistered = true
        runCatching { prefs.registerOnSharedPreferenceChangeListener(prefsListener) }
    }

    /**
     * 移除该状态视图上的模糊，并清空其 background。
     */
    private fun releaseNativeBlur(stateView: View) {
        // The map entry is removed under the lock, while the blur is released outside it.
        val old = synchronized(attachedBlurs) { attachedBlurs.remove(stateView) } ?: return
        runCatching { old.release() }
        // This clears whatever background the view has, not only the blur drawable.
        runCatching { stateView.background = null }
        HookLogger.i(TAG, "系统模糊毛玻璃已释放并还原背景")
    }

    /** 释放所有已脱离窗口的状态视图上的模糊 */
    private fun releaseDetachedBlurs() {
        // Keys are copied to a list under the lock, because releaseNativeBlur takes the same lock
        // and removes entries.
        val detached = synchronized(attachedBlurs) { attachedBlurs.keys.filter { !it.isAttachedToWindow } }
        detached.forEach { releaseNativeBlur(it) }
    }

    /**
     * 为 true 时停止挂载背景模糊，让原版岛背景正常渲染
     */
    fun setSupersededByUpstream(value: Boolean) {
        // This only changes future intercepts; blurs that are already attached stay until
        // something releases them.
        supersededByUpstream = value
    }

    /** 是否已停止挂载背景模糊 */
    fun getSupersededByUpstream(): Boolean = supersededByUpstream

    /** 安装背景视图 attach/detach hook，并初始化柔光玻璃 */
    fun hook(module: XposedModule, classLoader: ClassLoader) {
        // If the class is absent, neither hook is installed and soft glass is not initialized.
        val bg = runCatching { classLoader.loadClass(BG_CLASS) }.getOrNull() ?: run {
            HookLogger.w(TAG, "未找到背景类 $BG_CLASS（跳过毛玻璃）")
            return
        }
        runCatching {
            val attachMethod = SystemUiReflection.INSTANCE.findMethod(bg, "onAttachedToWindow")
                ?: throw IllegalStateException("onAttachedToWindow not found")
            attachMethod.isAccessible = true
            // Deoptimizing makes calls from optimized callers also pass through the hook.
            module.deoptimize(attachMethod)
            // Attach and detach share this interceptor; the posted task tells them apart by
            // isAttachedToWindow.
            module.hook(attachMethod).intercept(this)
            HookLogger.i(TAG, "毛玻璃：背景视图已 hook")
        }.onFailure {
            HookLogger.e(TAG, "毛玻璃 hook 失败: ${it.message}", it)
        }
        // detach 时释放状态视图上的模糊
        runCatching {
            val detachMethod = SystemUiReflection.INSTANCE.findMethod(bg, "onDetachedFromWindow")
                ?: throw IllegalStateException("onDetachedFromWindow not found")
            detachMethod.isAccessible = true
            module.deoptimize(detachMethod)
            module.hook(detachMethod).intercept(this)
            HookLogger.i(TAG, "毛玻璃：背景视图 detach 已 hook")
        }.onFailure {
            HookLogger.e(TAG, "毛玻璃 detach hook 失败: ${it.message}", it)
        }
        // 柔光玻璃 runtime 失败不阻塞高斯模糊
        runCatching {
            initSoftGlass(module, classLoader)
        }.onFailure {
            HookLogger.e(TAG, "柔光玻璃 runtime 绑定失败: ${it.message}", it)
        }
    }

    override fun intercept(chain: XposedInterface.Chain): Any? {
        // When superseded, only the original runs; nothing is posted, not even the release of
        // detached blurs.
        if (supersededByUpstream) return chain.proceed()
        val view = chain.thisObject as? View
        // The original callback runs before any blur work is posted.
        val result = chain.proceed()
        if (view != null) {
            // The view still reports attached inside onDetachedFromWindow, so the state is read
            // after the callback has returned.
            mainHandler.post {
                if (!view.isAttachedToWindow) {
                    releaseDetachedBlurs()
                    return@post
                }
                // Nothing is registered or attached until HookEntry has prefs; a later attach
                // tries again.
                val prefs = HookEntry.instance?.prefs ?: return@post
                // 首次注册偏好监听
                registerPrefsListener(prefs)
                // 每次 attach 都主动重挂相应效果
                attachBlur(prefs)
            }
        }
        return result
    }

    /**
     * 封面背景（island_cover_bg_enabled）：当前歌曲有封面时，状态视图的背景换成药丸形封面，
     * 模糊与柔光玻璃让位；返回 true 表示封面已接管。开关关闭或没有封面时拿掉留下的封面。
     */
    fun applyCoverBackground(root: ViewGroup, stateView: View? = findStateView(root)): Boolean {
        val view = stateView ?: return false
        // Comparing with true makes missing prefs count as off.
        val on = HookEntry.instance?.prefs?.getBoolean(KEY_COVER_BG, false) == true
        val cover = if (on) IslandCoverBackgroundController.resolveCurrentCover(root.context) else null
        val shown = view.background as? IslandCoverBackgroundController.CoverDrawable
        if (cover == null) {
            // Only a cover drawable is removed here, so a blur or other background is left in
            // place.
            if (shown != null) view.background = null
            return false
        }
        // The cover takes precedence, so native blur and soft glass are released first.
        releaseNativeBlur(view)
        SoftGlassController.release(view, true)
        // The identity compare reuses the current CoverDrawable when it already wraps the same
        // bitmap instance.
        if (shown?.bitmap !== cover) view.background = IslandCoverBackgroundController.CoverDrawable(cover)
        return true
    }

    fun maybeAttach(root: ViewGroup?) {
        if (root == null) return
        if (!root.isAttachedToWindow) return
        // Hidden or detached roots are skipped without releasing anything; only the state view
        // checks below release.
        if (root.visibility != View.VISIBLE) return
        val prefs = HookEntry.instance?.prefs ?: return
        configReader.reload(prefs)
        val type = IslandType.BIG
        val blurConfig = configReader.blurFor(type)
        val stateView = findStateView(root)
        if (stateView == null) {
            HookLogger.d(TAG, "maybeAttach: 未找到状态视图（${root.javaClass.simpleName}）")
            return
        }
        // Gets a state view that reports attached and visible but is no longer either back to a
        // plain background.
        if (!stateView.isAttachedToWindow || stateView.visibility != View.VISIBLE) {
            releaseNativeBlur(stateView)
            SoftGlassController.release(stateView, true)
            return
        }
        // The cover check comes before isActive, so a cover shows even when blur is turned off.
        if (applyCoverBackground(root, stateView)) return
        if (!blurConfig.isActive) {
            releaseNativeBlur(stateView)
            SoftGlassController.release(stateView, true)
            return
        }
        // 节流：1 秒内对同一状态视图的重复挂载延后到 1 秒期满再执行
        val now = SystemClock.uptimeMillis()
        val last = lastApplyStamp[stateView]
        // Example: an apply at 10 000 ms makes one at 10 600 wait until 11 000, while one at 11 000
        // proceeds, since 1000 is not < 1000. The stamp is written before applying, so a failed
        // apply or a preference refresh also waits out the same second for this view. One retry
        // per root stays pending; a later call replaces it.
        if (last != null && (now - last) < 1000L) {
            // This keeps a single pending retry per root; the new delay covers the rest of the
            // second.
            mainHandler.removeCallbacksAndMessages(root)
            mainHandler.postDelayed({ maybeAttach(root) }, root, 1000L - (now - last))
            return
        }
        lastApplyStamp[stateView] = now
        // 非柔光材质走原生模糊
        if (configReader.materialFor(type).type != MaterialType.SOFT) {
            SoftGlassController.release(stateView, true)
            attachNativeBlur(stateView, blurConfig)
            return
        }
        // On the soft path, any native blur is released first; if soft glass then fails,
        // attachNativeBlur creates a new one, which reloads the background image.
        releaseNativeBlur(stateView)
        // 柔光玻璃不可用 / 应用失败时降级到高斯模糊
        if (!applySoftGlass(stateView, prefs)) {
            attachNativeBlur(stateView, blurConfig)
        }
    }
}
