package com.vallatia.lyricon.hyper.root.plugin

/**
 * The loaded plugins by id, in the order they were registered; registering an id again replaces
 * the earlier plugin. Processors run in plugin order, then in each plugin's own order.
 */
class PluginExtensionRegistry {
    private val plugins = LinkedHashMap<String, LoadedPlugin>()

    @Synchronized
    fun register(plugin: LoadedPlugin): LoadedPlugin? = plugins.put(plugin.id, plugin)

    @Synchronized
    fun unregister(id: String): LoadedPlugin? = plugins.remove(id)

    @Synchronized
    fun plugins(): List<LoadedPlugin> = plugins.values.toList()

    @Synchronized
    fun processors(): List<RegisteredProcessor> =
        plugins.values.flatMap { plugin -> plugin.processors.map { RegisteredProcessor(plugin, it) } }

    /** "id@version" of every plugin, in order: changes whenever a plugin comes, goes or is updated. */
    @Synchronized
    fun signature(): String = plugins.values.joinToString(",") { "${it.id}@${it.version}" }

    companion object {
        /** "pluginId/ProcessorClass", the name a processor is logged under. */
        @JvmStatic
        fun processorName(processor: RegisteredProcessor): String =
            "${processor.plugin.id}/${processor.extension.javaClass.simpleName.ifEmpty { "processor" }}"
    }
}
