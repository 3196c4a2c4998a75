package com.vallatia.lyricon.hyper.root.island.host

import com.vallatia.lyricon.hyper.root.island.effects.blur.SystemUiReflection

/** Field reads on SystemUI's island objects, whose classes the module only knows by name. */
object IslandTextHookerSupport {
    /** The value of a field declared on the object's class or a superclass; null if none. */
    @JvmStatic
    fun findFieldValue(target: Any?, name: String): Any? {
        if (target == null) return null
        val field = SystemUiReflection.INSTANCE.findField(target.javaClass, name) ?: return null
        return runCatching { field.get(target) }.getOrNull()
    }
}
