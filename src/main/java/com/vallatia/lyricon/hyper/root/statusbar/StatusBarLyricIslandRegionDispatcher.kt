package com.vallatia.lyricon.hyper.root.statusbar

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.vallatia.lyricon.hyper.root.WhitelistClassLoadBridge
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 超级岛在屏幕上的可见区域：状态栏歌词（宽度避让）与通知图标右移（左边界）都读它。
 *
 * 区域来自岛的窗口视图：[hook] 在 SystemUI 插件里的岛窗口视图挂到窗口时调用 [attachIslandView]，
 * 之后它每次布局、显隐都重新上报；岛部分也可以直接 [report]。坐标是屏幕坐标（状态栏窗口在屏幕顶端，
 * 与状态栏的窗口坐标相同）。
 */
object StatusBarLyricIslandRegionDispatcher {
    private const val TAG = "StatusBarIslandRegion"
    const val ISLAND_WINDOW_VIEW = "miui.systemui.dynamicisland.window.DynamicIslandWindowView"

    private val listeners = CopyOnWriteArrayList<(Rect?) -> Unit>()
    private var region: Rect? = null
    private var island: WeakReference<View>? = null
    private val location = IntArray(2)

    private val layoutListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> reportFrom(v) }
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        island?.get()?.let(::reportFrom)
        true
    }
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            v.viewTreeObserver.addOnPreDrawListener(preDrawListener)
            reportFrom(v)
        }
        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            report(null)
        }
    }

    /** 岛当前可见时的区域（副本），不可见或未知时为 null。 */
    @JvmStatic
    fun visibleIslandBounds(): Rect? = synchronized(this) { region?.let(::Rect) }

    /** 上报岛区域；null 表示岛不可见。区域变化时通知监听者。 */
    @JvmStatic
    fun report(bounds: Rect?) {
        val next = bounds?.takeIf { !it.isEmpty }?.let(::Rect)
        synchronized(this) {
            if (next == region) return
            region = next
        }
        for (listener in listeners) runCatching { listener(next) }.onFailure { HookLogger.w(TAG, "listener failed", it) }
    }

    fun addListener(listener: (Rect?) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Rect?) -> Unit) {
        listeners.remove(listener)
    }

    /** 跟踪一个岛视图：它的屏幕区域随布局、显隐与挂窗变化上报。 */
    @JvmStatic
    fun attachIslandView(view: View) {
        island?.get()?.let {
            if (it === view) return reportFrom(view)
            it.removeOnLayoutChangeListener(layoutListener)
            it.removeOnAttachStateChangeListener(attachListener)
            it.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
        island = WeakReference(view)
        view.addOnLayoutChangeListener(layoutListener)
        view.addOnAttachStateChangeListener(attachListener)
        if (view.isAttachedToWindow) attachListener.onViewAttachedToWindow(view) else reportFrom(view)
    }

    private fun reportFrom(view: View) {
        if (!view.isAttachedToWindow || !view.isShown || view.width <= 0 || view.height <= 0) {
            report(null)
            return
        }
        view.getLocationOnScreen(location)
        report(Rect(location[0], location[1], location[0] + view.width, location[1] + view.height))
    }

    /** 岛窗口视图在插件 ClassLoader 里加载后，hook 它的 onAttachedToWindow，挂窗即开始跟踪。 */
    fun hook(module: XposedModule) {
        WhitelistClassLoadBridge.watch(ISLAND_WINDOW_VIEW) { cls ->
            runCatching {
                val attached = findMethod(cls, "onAttachedToWindow") ?: error("no onAttachedToWindow")
                module.hook(attached).intercept(XposedInterface.Hooker { chain ->
                    val result = chain.proceed()
                    (chain.thisObject as? View)?.let(::attachIslandView)
                    result
                })
                HookLogger.i(TAG, "hook ${cls.name}.onAttachedToWindow OK")
            }.onFailure { HookLogger.w(TAG, "岛区域跟踪未安装: ${it.message}") }
        }
    }

    private fun findMethod(cls: Class<*>, name: String): java.lang.reflect.Method? {
        var c: Class<*>? = cls
        while (c != null) {
            c.declaredMethods.firstOrNull { it.name == name && it.parameterCount == 0 }?.let { return it }
            c = c.superclass
        }
        return null
    }
}
