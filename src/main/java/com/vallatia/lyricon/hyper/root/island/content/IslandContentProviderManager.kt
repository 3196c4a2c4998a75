/*
 * Keeps track of which content provider made each view, so that later updates and teardown reach
 * that same provider. createProviderView builds a view, records its mode, provider and config
 * keyed by the view, then runs a first update. The update and destroy calls look that record up,
 * so they do nothing for views not created here. The map holds views weakly, so a view dropped
 * without being destroyed loses its record silently. Failures from provider update and destroy
 * calls are swallowed.
 */
package com.vallatia.lyricon.hyper.root.island.content

import android.content.Context
import android.view.View
import android.view.ViewParent
import com.vallatia.lyricon.hyper.root.island.config.IslandSlotRuntimeConfig
import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentMode
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProviderFactory
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import java.util.WeakHashMap

object IslandContentProviderManager {
    private const val TAG = "IslandContentProviderManager"

    class Binding(
        val mode: IslandContentMode,
        val provider: IslandContentProvider,
        @Volatile var config: ContentProviderConfig,
    )

    private val bindings = WeakHashMap<View, Binding>()

    /**
     * Mode values of 100 or more select a provider: 99 gives false and 100 gives true.
     */
    fun isProviderMode(mode: Int): Boolean = mode >= 100

    fun buildConfig(slotConfig: IslandSlotRuntimeConfig): ContentProviderConfig {
        // Text size is the sp size times the ratio, so 14 × 1.5 gives 21; maxWidthPx is always 0
        // here.
        return ContentProviderConfig(
            textSize = slotConfig.textSizeSp * slotConfig.textSizeRatio,
            maxWidthPx = 0,
            displayTranslation = !slotConfig.disableTranslation,
            // 音节模式配置 (the line display of syllables has no provider field)
            enableRelativeProgress = slotConfig.syllableRelative,
            enableRelativeProgressHighlight = slotConfig.syllableHighlight,
            simulateUntimedWord = slotConfig.simulateUntimedWord,
            // 字体配置
            fontWeight = slotConfig.fontWeight,
            fontItalic = slotConfig.fontItalic,
            customFontPath = slotConfig.customFontPath,
        )
    }

    fun createProviderView(
        context: Context,
        mode: IslandContentMode,
        config: ContentProviderConfig,
        extra: String,
        tag: String? = null,
    ): View {
        val provider = IslandContentProviderFactory.INSTANCE.getProvider(mode)
        val view = provider.createView(context, config, extra)
        if (tag != null) {
            view.tag = tag
        }
        // The view is recorded before the first update, so it stays tracked even if that update
        // throws.
        bindings[view] = Binding(mode, provider, config)
        runCatching { provider.update(view, config, extra) }
        return view
    }

    fun destroyProviderView(view: View?) {
        if (view == null) return
        // Removing the record first makes a second destroy of the same view return early.
        val binding = bindings.remove(view) ?: return
        runCatching { binding.provider.destroy(view) }
        HookLogger.d(TAG, "Provider 释放: mode=${binding.mode}")
    }

    fun destroyAllIn(root: View?) {
        if (root == null) return
        // The keys are copied into a list first because destroyProviderView removes entries from
        // this map. The root itself never matches, since isChildOf starts from the child's parent.
        val stale = bindings.keys.filter { isChildOf(root, it) }
        stale.forEach { destroyProviderView(it) }
    }

    fun updateProviderView(view: View?, config: ContentProviderConfig, extra: String): Boolean {
        if (view == null) return false
        val binding = bindings[view] ?: return false
        // The stored config is replaced even if the provider's update then fails.
        binding.config = config
        runCatching { binding.provider.update(view, config, extra) }
        return true
    }

    fun isBoundWithMode(view: View, mode: IslandContentMode): Boolean {
        return bindings[view]?.mode == mode
    }

    private fun isChildOf(parent: View, child: View): Boolean {
        var current: ViewParent? = child.parent
        // The walk stops at a null or non-View parent.
        while (current is View) {
            if (current === parent) return true
            current = current.parent
        }
        return false
    }
}
