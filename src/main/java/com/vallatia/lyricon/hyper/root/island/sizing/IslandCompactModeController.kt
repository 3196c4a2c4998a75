/*
 * Hides or shows the album cover and spectrum views inside an island root view according to a
 * boolean preference, so that the compact state leaves only the lyric text. maybeUpdate is the
 * entry point. It either resets a newly seen root at once, applies a forced refresh, or debounces
 * a changed preference through a 300 ms main-thread runnable that later runs applyPendingCompact.
 * Both that path and applyNow update the shared singleton state (pendingHide, isCompactMode,
 * lastRoot, lastAppliedRootId) before calling setCompactMode. setCompactMode zeroes or restores
 * the text container margins, fades the collected views and asks IslandDynamicWidthCoordinator to
 * re-measure.
 */
package com.vallatia.lyricon.hyper.root.island.sizing

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vallatia.lyricon.hyper.root.island.config.IslandSlotRuntimeConfig
import com.vallatia.lyricon.hyper.root.island.host.IslandViewHelper
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import java.lang.ref.WeakReference

/**
 * 紧凑模式控制器。
 *
 * 行为：「宽度关联频谱」开关（island_spectrum_link_width_enabled，默认开启）控制。
 *   - 开关开（默认）→ 隐藏封面+频谱，只显示歌词文字
 *   - 开关关         → 恢复完整显示（封面+频谱+歌词）
 *   - 切换开关后延迟 300ms 生效，防抖避免高频切换闪烁
 */
object IslandCompactModeController {

    private const val TAG = "IslandCompactMode"

    /** 主线程 Handler */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 当前是否处于紧凑模式 */
    @Volatile
    private var isCompactMode = false

    /** 待切换的目标模式（防抖用） */
    @Volatile
    private var pendingHide = false

    /** 最近一次的根视图弱引用（供防抖回调使用） */
    private var lastRoot: WeakReference<ViewGroup>? = null

    /** 上次应用紧凑模式的根视图实例 ID */
    private var lastAppliedRootId: Int = 0

    // ── 公开入口 ──────────────────────────────────────────────

    /**
     * 根据设置决定是否启用紧凑模式。
     *
     * 防抖策略：切换开关时延迟 300ms 生效，避免高频切换导致的频谱闪烁。
     * 根视图重建且开关开启时：静默重设为紧凑态（不动画）。
     *
     * @param group 灵动岛根视图
     * @param prefs 模块偏好设置
     * @param runtimeConfig 当前输出配置（未使用）
     * @param forceRefresh 是否强制刷新（绕过防抖立即应用）
     */
    @Suppress("UNUSED_PARAMETER")
    fun maybeUpdate(
        group: ViewGroup,
        prefs: SharedPreferences,
        runtimeConfig: IslandSlotRuntimeConfig,
        forceRefresh: Boolean = false
    ) {
        // 记录当前根视图弱引用，供防抖回调使用
        lastRoot = WeakReference(group)

        // A missing key counts as true, so compact is the state when the preference was never
        // written.
        val alwaysHide = prefs.getBoolean("island_spectrum_link_width_enabled", true)
        HookLogger.i(TAG, "maybeUpdate alwaysHide=$alwaysHide isCompact=$isCompactMode pending=$pendingHide")

        // 根视图重建检测：用 identityHashCode 比对（非侵入式，避免强引用持有旧根视图）。
        val currentRootId = System.identityHashCode(group)
        // On the first call lastAppliedRootId is 0, so a root counts as new here. When the
        // preference is off, a new root falls through to the branches below without its id being
        // recorded.
        if (lastAppliedRootId != currentRootId && alwaysHide) {
            HookLogger.i(TAG, "根视图已换实例，静默重设隐藏态 compact=true")
            applyNow(group, true, silentRecovery = true)
            lastAppliedRootId = currentRootId
            return
        }

        // 强制刷新：绕过防抖立即应用
        if (forceRefresh) {
            // Cancelling the queued runnable keeps a stale debounced change from overriding the
            // forced state after it is applied.
            mainHandler.removeCallbacks(compactRunnable)
            applyNow(group, alwaysHide)
            return
        }

        // 防抖：用 300ms 延迟合并高频切换请求，避免频谱闪烁。
        if (alwaysHide != pendingHide) {
            pendingHide = alwaysHide
            mainHandler.removeCallbacks(compactRunnable)
            mainHandler.postDelayed(compactRunnable, 300)
            return
        }

        // 展开态已生效时自愈：清除文字容器残留的固化 margin，有变化则刷新宽度并重新布局。
        if (alwaysHide == isCompactMode && !alwaysHide) {
            var healed = false
            // Separate ifs rather than a short-circuit || make sure both containers are healed
            // even when the first one changed.
            if (IslandViewHelper.selfHealTextContainerMargins(group, "island_container_module_image_text_1")) healed = true
            if (IslandViewHelper.selfHealTextContainerMargins(group, "island_container_module_image_text_2")) healed = true
            if (healed) {
                IslandDynamicWidthCoordinator.requestRefresh(group, true)
                runCatching { group.requestLayout() }
            }
        }
    }

    /**
     * 立即按给定状态应用紧凑模式（绕过防抖）。
     * 与 [maybeUpdate] 区分：
     *   - [maybeUpdate] —— 响应开关设置，经 300ms 防抖合并
     *   - [applyNow]    —— 跳过防抖立即应用
     *
     * @param pendingHide 是否应隐藏封面+频谱（true 紧凑/false 完整）
     * @param silentRecovery 静默应用（不动画、立即显示/隐藏）
     */
    fun applyNow(group: ViewGroup, pendingHide: Boolean, silentRecovery: Boolean = false) {
        // pendingHide and isCompactMode are both set, so a later maybeUpdate with the same
        // preference sees no change and neither debounces nor reapplies.
        lastRoot = WeakReference(group)
        lastAppliedRootId = System.identityHashCode(group)
        this.pendingHide = pendingHide
        isCompactMode = pendingHide
        mainHandler.removeCallbacks(compactRunnable)
        setCompactMode(group, pendingHide, silentRecovery)
    }

    // ── 紧凑模式切换 ──────────────────────────────────────────

    /** 防抖 Runnable：延迟切换模式 */
    private val compactRunnable = Runnable { applyPendingCompact() }

    /** 防止 setCompactMode 重入 */
    @Volatile
    private var compactApplying = false

    /** 执行待切换的紧凑模式 */
    private fun applyPendingCompact() {
        // The request has settled back to the current state, for example after an on-then-off
        // toggle inside the window.
        if (pendingHide == isCompactMode) return
        // If the root has been garbage collected, isCompactMode is left as it was and nothing is
        // applied.
        val root = lastRoot?.get() ?: return
        isCompactMode = pendingHide
        lastAppliedRootId = System.identityHashCode(root)
        setCompactMode(root, isCompactMode, silentRecovery = false)
    }

    /**
     * 设置紧凑模式：动画隐藏/显示封面、频谱。
     *
     * @param group 灵动岛根视图
     * @param compact true=紧凑（隐藏封面+频谱）/ false=完整（显示）
     * @param silentRecovery true=静默应用（不动画、立即显示/隐藏）
     */
    private fun setCompactMode(group: ViewGroup, compact: Boolean, silentRecovery: Boolean = false) {
        // A nested call made while one is running is dropped, not queued. The finally block clears
        // the flag on every exit, including the early return below.
        if (compactApplying) return
        compactApplying = true
        try {
            val rawContainer1 =
                IslandViewHelper.findViewByName(group, "island_container_module_image_text_1") as? ViewGroup
            val rawContainer2 =
                IslandViewHelper.findViewByName(group, "island_container_module_image_text_2") as? ViewGroup

            val hiddenViews = mutableListOf<View>()

            // The margins are snapshotted before being zeroed so that the restore branch can
            // return to them. Container 1 gets 0 for the first margin argument and container 2 for
            // the second.
            if (compact) {
                // 记录容器 margin 快照后清零
                if (rawContainer1 != null) {
                    IslandViewHelper.recordTextContainerMarginSnapshot(group, "island_container_module_image_text_1")
                    IslandViewHelper.animateTextContainerMargins(
                        group, "island_container_module_image_text_1", 0, null, silentRecovery
                    )
                }
                if (rawContainer2 != null) {
                    IslandViewHelper.recordTextContainerMarginSnapshot(group, "island_container_module_image_text_2")
                    IslandViewHelper.animateTextContainerMargins(
                        group, "island_container_module_image_text_2", null, 0, silentRecovery
                    )
                }
            } else {
                // Restore is requested for both names even when the containers were not found.
                IslandViewHelper.animateRestoreTextContainerMargins(group, "island_container_module_image_text_1")
                IslandViewHelper.animateRestoreTextContainerMargins(group, "island_container_module_image_text_2")
            }

            // 收集封面+频谱视图
            if (rawContainer1 != null) {
                findAlbumCoverView(rawContainer1)?.let { hiddenViews.add(it) }
            }
            IslandViewHelper.findViewByName(group, "album_art")?.let { hiddenViews.add(it) }
            IslandViewHelper.findViewByName(group, "album_art_image")?.let { hiddenViews.add(it) }

            // 频谱视图 → container2 中所有非文字子视图
            if (rawContainer2 != null) {
                // The text view found here is the exclusion. If it is null, every direct child of
                // container 2 is collected.
                val textId = IslandViewHelper.findViewByName(rawContainer2, "island_container_module_text")
                collectNativeChildren(rawContainer2, textId, hiddenViews)
            }

            // Returning here also skips the width refresh at the end.
            if (hiddenViews.isEmpty()) {
                HookLogger.w(TAG, "compact=$compact 未找到封面/频谱视图")
                return
            }

            // 动画隐藏/显示（silentRecovery 时直接设最终状态，不动画）
            hiddenViews.forEach { view ->
                view.animate().cancel()
                if (silentRecovery) {
                    view.alpha = if (compact) 0f else 1f
                    view.visibility = if (compact) View.GONE else View.VISIBLE
                } else if (compact) {
                    view.animate().alpha(0f).setDuration(200).withEndAction { view.visibility = View.GONE }.start()
                } else {
                    // Showing always starts from alpha 0, so the fade-in runs its full 200 ms even
                    // when the view was only partly faded.
                    view.alpha = 0f
                    view.visibility = View.VISIBLE
                    view.animate().alpha(1f).setDuration(200).start()
                }
            }
            HookLogger.i(
                TAG,
                "compact=$compact views=${hiddenViews.size} ids=${hiddenViews.joinToString(",") { idName(it) ?: "?" }}"
            )

            // 通知宽度协调器重新测量
            runCatching { IslandDynamicWidthCoordinator.requestRefresh(group, true) }
        } finally {
            compactApplying = false
        }
    }

    // ── 视图查找 ──────────────────────────────────────────────

    /** 递归查找容器内第一个 ImageView（跳过文字容器） */
    private fun findAlbumCoverView(group: ViewGroup): ImageView? {
        // The search is depth-first and returns the first ImageView found in child order. The text
        // container's whole subtree is skipped.
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (idName(child) == "island_container_module_text") continue
            if (child is ImageView) return child
            if (child is ViewGroup) {
                findAlbumCoverView(child)?.let { return it }
            }
        }
        return null
    }

    /** 收集 group 中除 exclude 及其祖先之外的子视图；祖先容器向下递归收集 */
    private fun collectNativeChildren(group: ViewGroup, exclude: View?, out: MutableList<View>) {
        // Example: children [bars, wrapper[text, icon]] give bars directly. The wrapper holds the
        // exclusion, so the recursion into it adds only icon.
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child === exclude) continue
            if (exclude != null && containsView(child, exclude)) {
                if (child is ViewGroup) {
                    collectNativeChildren(child, exclude, out)
                }
                continue
            }
            out.add(child)
        }
    }

    /** view 是否为 target 本身或包含 target */
    private fun containsView(view: View, target: View): Boolean {
        if (view === target) return true
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (containsView(view.getChildAt(i), target)) return true
            }
        }
        return false
    }

    /** 视图 id 的资源名，取不到时返回 null */
    private fun idName(view: View): String? =
        runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()
}
