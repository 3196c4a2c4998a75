package com.vallatia.lyricon.hyper.root.island.host

import android.view.View
import android.view.ViewGroup
import com.vallatia.lyricon.hyper.root.island.effects.blur.SystemUiReflection

/**
 * Probes SystemUI's island template objects by shape: the adapter's holder for a module key, the
 * holder's root view, and whether a view group is the big island's music module area.
 */
object IslandProbeUtils {
    private val holderMethods = listOf("getHolder", "getViewHolder", "findHolder", "getModuleHolder")
    private val rootFields = listOf("itemView", "rootView", "root", "view")

    /** The adapter's holder for [key] (a getter taking the key), or null. */
    fun getHolder(adapter: Any?, key: String?): Any? {
        if (adapter == null || key == null) return null
        for (name in holderMethods) {
            val m = SystemUiReflection.INSTANCE.findMethod(adapter.javaClass, name, String::class.java) ?: continue
            return runCatching { m.invoke(adapter, key) }.getOrNull() ?: continue
        }
        return null
    }

    /** The holder's root view group: the holder itself, or its itemView-like field or getter. */
    fun getHolderRootView(holder: Any?): ViewGroup? {
        if (holder == null) return null
        if (holder is ViewGroup) return holder
        for (name in rootFields) {
            val v = IslandTextHookerSupport.findFieldValue(holder, name)
            if (v is ViewGroup) return v
        }
        val getter = SystemUiReflection.INSTANCE.findMethod(holder.javaClass, "getItemView")
        return runCatching { getter?.invoke(holder) as? ViewGroup }.getOrNull()
    }

    /** The big island's music module: it has the template's text containers. */
    fun isRealBigIslandModuleArea(group: ViewGroup): Boolean =
        IslandViewHelper.findViewByName(group, "island_container_module_image_text_1") != null ||
            IslandViewHelper.findViewByName(group, "island_container_module_text") != null

    /** The island window view above [view], if any (its class name ends with WindowView). */
    fun windowOf(view: View): View? {
        var v: Any? = view
        while (v is View) {
            if (v.javaClass.name.endsWith("WindowView")) return v
            v = v.parent
        }
        return null
    }
}
