/*
 * Moves the SystemUI notification icon container out of its own parent into a clipping viewport,
 * and puts it back when the feature is turned off. The viewport sits inside a full-size overlay
 * added to status_bar_icons. setEnabled records the wanted state and calls reconcile. reconcile
 * either builds the overlay, saves the icons' original parent, index and layout params and
 * reparents them, or calls restore. The overlay's onLayout calls layoutRightArea, so the viewport
 * is resized on every layout pass. Any exception inside reconcile sets failed, which is never
 * cleared, so from then on reconcile only restores.
 */
package com.vallatia.lyricon.hyper.root.statusbar

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import java.lang.ref.WeakReference

/**
 * 将通知图标显示在状态栏 cutout 与右侧系统图标之间的区域。
 *
 * 启用时把通知图标容器移入覆盖在 status_bar_icons 上的视口（viewport），
 * 由 [layoutRightArea] 计算视口的位置与宽度；停用、脱离窗口或出错时恢复原位置。
 */
class StatusBarNotificationIconPosition(
    root: ViewGroup,
) {
    private companion object {
        const val TAG: String = "StatusBarNotificationIcons"
    }

    /**
     * The root is held weakly, and the anchor views are looked up only once, here. If SystemUI
     * later replaces one of them, the stale reference is kept. Only the icon container is looked
     * up again on each reconcile.
     */
    private val rootReference: WeakReference<ViewGroup> = WeakReference(root)

    private val cutoutReference: WeakReference<View?> =
        WeakReference(find(root, "cutout_space_view"))

    private val systemIconsReference: WeakReference<View?> =
        WeakReference(find(root, "statusIcons"))

    private val batteryReference: WeakReference<View?> = WeakReference(find(root, "battery"))

    private val privacyReference: WeakReference<View?> =
        WeakReference(find(root, "home_privacy_container"))

    private val overlayParentReference: WeakReference<FrameLayout?> =
        WeakReference(find(root, "status_bar_icons") as? FrameLayout)

    /**
     * The overlay and viewport exist only while isMoved is true. restore nulls them together with
     * the saved original position.
     */
    private var overlay: FrameLayout? = null
    private var viewport: FrameLayout? = null
    private var iconsReference: WeakReference<ViewGroup>? = null
    /**
     * These three values are saved when the icons are moved, so restore can re-add them at the
     * same parent, index and params.
     */
    private var originalParent: ViewGroup? = null
    private var originalIndex: Int = -1
    private var originalParams: ViewGroup.LayoutParams? = null

    // ── 公开 API ────────────────────────────────────────────────

    /** 当前通知图标是否已移入右侧视口。 */
    var isMoved: Boolean = false
        private set
    /**
     * requested is the state last passed to setEnabled. failed becomes true on the first exception
     * in reconcile and makes every later reconcile call restore.
     */
    private var requested: Boolean = false
    private var failed: Boolean = false
    /**
     * While restore is reparenting views, this flag stops onLayoutUpdated from re-entering
     * reconcile.
     */
    private var restoring: Boolean = false
    private var spacingPx: Int = 0

    /** 复用的位置缓冲区，避免频繁分配数组。 */
    private val location: IntArray = IntArray(2)
    /**
     * origin holds the overlay's window position for the current layoutRightArea pass.
     * boundaryBefore subtracts it, so it must be filled first.
     */
    private val origin: IntArray = IntArray(2)

    /**
     * On attach the move is re-applied; on detach the icons go back to their original parent.
     */
    private val rootAttachListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {

            override fun onViewAttachedToWindow(v: View) {
                reconcile()
            }

            override fun onViewDetachedFromWindow(v: View) {
                restore()
            }
        }

    init {
        root.addOnAttachStateChangeListener(rootAttachListener)
    }

    /**
     * Resolves an id name in the com.android.systemui package and searches for it under the given
     * root.
     */
    private fun find(root: View, idName: String): View? {
        val id: Int = root.resources.getIdentifier(idName, "id", "com.android.systemui")
        return root.findViewById(id)
    }

    private fun findNotificationIcons(root: ViewGroup): ViewGroup? {
        // The candidates are tried in order, and the first one that resolves to a ViewGroup is
        // used. If none resolves, reconcile leaves everything as it is.
        val candidates =
            listOf("notification_icon_area", "status_bar_notification_area", "system_icon_area")
        for (name in candidates) {
            val id: Int = root.resources.getIdentifier(name, "id", "com.android.systemui")
            if (id == 0) continue
            val view: View? = root.findViewById(id)
            if (view is ViewGroup) return view
        }
        return null
    }

    /**
     * 读取 SystemUI 的岛屿间距尺寸（status_bar_island_padding）。
     */
    private fun islandSpacingPx(anchor: View): Int {
        val resources: Resources = anchor.resources
        val id: Int = resources.getIdentifier("status_bar_island_padding", "dimen", "com.android.systemui")
        return if (id != 0) {
            resources.getDimensionPixelSize(id)
        } else {
            // 兜底：4dp
            (resources.displayMetrics.density * 4f).toInt()
        }
    }

    /**
     * 将 view 在窗口坐标系中的位置写入 out，不计入 translation 等变换。
     */
    private fun locationWithoutTransform(view: View, out: IntArray) {
        // Starts from the root view's window position, then adds each view's left/top while
        // walking up the parents and subtracts each parent's scroll. Example: a view at left 10
        // inside a parent at left 20 with scrollX 5, under a root at x 0, gives 10 - 5 + 20 = 25.
        // Translation is never read.
        val reference: View = view.rootView
        reference.getLocationInWindow(out)
        var current: View = view
        while (current !== reference) {
            out[0] += current.left
            out[1] += current.top
            val parent: ViewParent? = current.parent
            // The walk stops at the first parent that is not a View.
            current = parent as? View ?: break
            // 扣除父视图的滚动偏移
            out[0] -= current.scrollX
            out[1] -= current.scrollY
        }
    }

    /**
     * 计算通知图标视口的位置与宽度。
     *
     * - 左边界：cutout 右边缘；若岛屿与当前行垂直重叠，则推到岛屿右边缘 + 间距之后
     * - 右边界：系统图标右边缘（不可见时为 overlay 宽度），再收缩到电池、隐私指示器左边缘之前
     */
    private fun layoutRightArea() {
        // Returns without laying out if the move is off or if any required view has been collected
        // or was never found.
        if (!isMoved) return
        val overlay: FrameLayout = overlay ?: return
        val viewport: FrameLayout = viewport ?: return
        val icons: ViewGroup = iconsReference?.get() ?: return
        val systemIcons: View = systemIconsReference.get() ?: return
        val cutout: View = cutoutReference.get() ?: return

        // 1. 原点转换：计算叠加层在窗口坐标系中的位置
        locationWithoutTransform(overlay, origin)

        // 2. 定义“左侧最小边界”
        // 左边界 = cutout 右边缘
        locationWithoutTransform(cutout, location)
        // Every x value from here on is relative to the overlay. Example: a cutout at window x 400
        // with width 120, under an overlay at window x 30, gives a left edge of 490.
        var rightAreaLeftX: Int = (location[0] + cutout.width) - origin[0]

        // 3. 计算当前行的高度和 Y 基准点
        locationWithoutTransform(systemIcons, location)
        // The row's top and height come from the system icons, so the viewport matches their
        // vertical band.
        val iconY: Int = location[1] - origin[1]
        val iconHeight: Int = systemIcons.height

        // 4. 定义“右侧最大边界”
        // 起始边界：如果系统图标可见，以其右边界为准；否则按 overlay 宽度兜底
        var contentRightX: Int =
            if (systemIcons.visibility == View.VISIBLE) (location[0] + systemIcons.width) - origin[0]
            else overlay.width

        // 收缩到电池左边缘之前
        val battery: View? = batteryReference.get()
        contentRightX = boundaryBefore(battery, contentRightX)

        // 收缩到隐私指示器左边缘之前
        val privacy: View? = privacyReference.get()
        contentRightX = boundaryBefore(privacy, contentRightX)

        // 限制在 [0, overlay 宽度] 内
        contentRightX = contentRightX.coerceIn(0, overlay.width)

        // 岛屿边界：岛屿与当前行垂直重叠时，左边界推到岛屿右边缘 + 间距之后
        StatusBarLyricIslandRegionDispatcher.visibleIslandBounds()?.let {
            // rowTop is converted back to window coordinates, so the island bounds are compared as
            // window values.
            val rowTop: Int = origin[1] + iconY
            val rowBottom: Int = rowTop + iconHeight
            // Strict comparisons mean an island that only touches the row's edge does not move the
            // left boundary.
            if (it.top < rowBottom && it.bottom > rowTop) {
                val spacing: Int = islandSpacingPx(overlay)
                val islandRightX: Int = (it.right + spacing) - origin[0]
                rightAreaLeftX = maxOf(rightAreaLeftX, islandRightX)
            }
        }

        // 5. 可用宽度 = 右边界 - 左边界，不小于 0
        val desiredWidth: Int = contentRightX - rightAreaLeftX
        // If the left edge passes the right edge, the width becomes 0 and the viewport collapses
        // instead of getting a negative size.
        val availableWidth: Int = if (desiredWidth < 0) 0 else desiredWidth

        // 6. 执行布局渲染
        val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(iconHeight, View.MeasureSpec.EXACTLY)

        // The icons are measured with an unspecified width to get their natural width, which the
        // next step compares with the available width.
        icons.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            heightSpec,
        )

        // Example: natural width 300 with 180 available gives 180; natural width 120 with 180
        // available gives 120.
        val finalWidth: Int =
            if (icons.measuredWidth > availableWidth) availableWidth else icons.measuredWidth

        viewport.measure(View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY), heightSpec)

        // viewport 靠右边界对齐
        viewport.layout(contentRightX - finalWidth, iconY, contentRightX, iconY + iconHeight)
    }

    /** 将候选边界收缩到给定可见视图的左边缘之前 */
    private fun boundaryBefore(view: View?, currentBoundary: Int): Int {
        // Views that are hidden, not laid out yet (zero width) or missing leave the boundary
        // unchanged.
        if (view == null || view.visibility != View.VISIBLE || view.width == 0) {
            return currentBoundary
        }
        locationWithoutTransform(view, location)
        val localLeft = location[0] - origin[0]
        return minOf(currentBoundary, localLeft)
    }

    private fun reconcile() {
        // Turning the feature off and a previous failure both end up here. restore does nothing
        // when nothing was moved.
        if (!requested || failed) {
            restore()
            return
        }

        val root: ViewGroup = rootReference.get() ?: return
        // While detached, nothing is done; the attach listener calls reconcile again later.
        if (!root.isAttachedToWindow) return

        kotlin.runCatching {
            // If the icons or the overlay parent are missing, the block returns early. This does
            // not count as a failure and leaves the current state unchanged.
            val icons: ViewGroup = findNotificationIcons(root) ?: return@runCatching
            val parent: FrameLayout =
                overlayParentReference.get() ?: return@runCatching

            if (isMoved) {
                val currentReference: ViewGroup? = iconsReference?.get()
                // 图标容器已被替换时，先恢复旧容器再重新移动。
                if (currentReference !== icons) {
                    restore()
                }
            }

            if (!isMoved) {
                iconsReference = WeakReference(icons)
                originalParent = icons.parent as? ViewGroup
                originalIndex = originalParent?.indexOfChild(icons) ?: -1
                originalParams = icons.layoutParams

                val newViewport: FrameLayout = FrameLayout(root.context).apply {
                    clipChildren = true
                    clipToPadding = true
                }
                // This override replaces FrameLayout's child layout. The viewport is placed only
                // by layoutRightArea, on each layout pass of the overlay.
                val newOverlay: FrameLayout = object : FrameLayout(root.context) {
                    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
                        layoutRightArea()
                    }
                }.apply {
                    clipChildren = true
                    clipToPadding = true
                    addView(newViewport, FrameLayout.LayoutParams(0, 0))
                }
                viewport = newViewport
                overlay = newOverlay
                // isMoved must already be true when the overlay is first laid out, because
                // layoutRightArea returns at once otherwise.
                isMoved = true
                parent.addView(newOverlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }

            val currentViewport: FrameLayout = viewport ?: return@runCatching
            // The icons are re-added only when they are not already in the viewport, so repeated
            // reconcile calls don't reparent them again.
            if (icons.parent !== currentViewport) {
                (icons.parent as? ViewGroup)?.removeView(icons)
                // 图标容器铺满 viewport，可见范围由 viewport 的尺寸裁剪。
                currentViewport.addView(icons, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }.onFailure { error ->
            failed = true
            HookLogger.w(TAG, "通知图标右移已降级: reason=${error.message}")
            restore()
        }
    }

    private fun restore() {
        // restore is a no-op unless something is moved, so the detach listener, release and
        // reconcile can all call it.
        if (!isMoved) return
        isMoved = false

        val icons: ViewGroup? = iconsReference?.get()
        val sourceParent: ViewGroup? = originalParent
        val sourceIndex: Int = originalIndex
        val sourceParams: ViewGroup.LayoutParams? = originalParams
        val currentRoot: ViewGroup? = rootReference.get()

        // 恢复期间 onLayoutUpdated 不再触发 reconcile。
        restoring = true
        try {
            runCatching {
                if (currentRoot != null && icons != null) {
                    (icons.parent as? ViewGroup)?.removeView(icons)
                    if (sourceParent != null) {
                        sourceParams?.let { icons.layoutParams = it }
                        // A saved index of -1 (parent not found at move time) becomes 0, so the
                        // icons are inserted first in the original parent.
                        sourceParent.addView(icons, sourceIndex.coerceAtLeast(0))
                    }
                }
            }.onFailure { error ->
                HookLogger.w(TAG, "通知图标原位置恢复失败: reason=${error.message}")
            }
        } finally {
            restoring = false
        }

        // The overlay and all saved state are cleared even if putting the icons back threw above.
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
        viewport = null
        iconsReference = null
        originalParent = null
        originalParams = null
        originalIndex = -1
    }

    /**
     * 开启/关闭通知图标右移；状态未变化时不做处理。
     */
    fun setEnabled(enabled: Boolean) {
        // Repeating the current value does nothing, so reconcile runs only when the state really
        // changes.
        if (requested == enabled) return
        requested = enabled
        reconcile()
    }

    /**
     * 布局更新时调用：不在恢复过程中则重新协调，已移动时重新计算右侧区域。
     */
    fun onLayoutUpdated() {
        // During restore, reconcile is skipped, but layoutRightArea still runs if isMoved is true.
        if (!restoring) {
            reconcile()
        }
        if (isMoved) {
            layoutRightArea()
        }
    }

    /** 释放资源：停用当前状态、恢复原位置并移除 listener */
    fun release() {
        // requested is cleared before restore, so a later reconcile from any path keeps the icons
        // where they were restored.
        requested = false
        restore()
        rootReference.get()?.removeOnAttachStateChangeListener(rootAttachListener)
    }
}
