/*
 * ComposeNodeKey: merged lambdas of the settings screens. 2, 3 and 4 are the settings window's
 * content, its skin host and its header (ComposableSingletons$SettingsActivityKt); 17 is the
 * Saver's save step of the COUI shell's collapse state (offset, content offset, collapsed as 0/1).
 */
package unnamed


class ComposeNodeKey(private val tag: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(a: Any?, b: Any?): Any? = when (tag) {
        17 -> {
            val task = b as ModifierTask
            listOf(task.start.floatValue, task.end.floatValue, if (task.collapsed) 1f else 0f)
        }
        else -> error("ComposeNodeKey: no body for tag $tag")
    }
}
