/*
 * ComposeNodeKey: merged lambdas of the settings screens. 2, 3 and 4 are the settings window's
 * content, its skin host and its header (ComposableSingletons$SettingsActivityKt); 17 is the
 * Saver's save step of the COUI shell's collapse state (offset, content offset, collapsed as 0/1).
 */
package unnamed

import androidx.compose.runtime.Composer
import com.vallatia.lyricon.app.activity.`ComposableSingletons$SettingsActivityKt`

class ComposeNodeKey(private val tag: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(a: Any?, b: Any?): Any? = when (tag) {
        2 -> `ComposableSingletons$SettingsActivityKt`.settingsScreen(a as Composer, b as Int)
        3 -> `ComposableSingletons$SettingsActivityKt`.skinHost(a as Composer, b as Int)
        4 -> `ComposableSingletons$SettingsActivityKt`.settingsHeader(a as Composer, b as Int)
        17 -> {
            val task = b as ModifierTask
            listOf(task.start.floatValue, task.end.floatValue, if (task.collapsed) 1f else 0f)
        }
        else -> error("ComposeNodeKey: no body for tag $tag")
    }
}
