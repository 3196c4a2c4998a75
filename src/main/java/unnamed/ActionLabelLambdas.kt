/*
 * The reorder menu labels of the compiled singletons: 11–14 of the main window
 * (ComposableSingletons$MainActivityKt), 16–19 of the settings window (up, down, top, bottom).
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.vallatia.lyricon.app.activity.`ComposableSingletons$SettingsActivityKt`

class ActionLabelLambdas(private val tag: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, c: Composer, changed: Int) {
        when (tag) {
            // 11..14 -> `ComposableSingletons$MainActivityKt`.moveUpItem/moveDownItem/pinTopItem/pinBottomItem
            // (added with the main window's singletons)
            16 -> `ComposableSingletons$SettingsActivityKt`.moveUpItem(scope, c, changed)
            17 -> `ComposableSingletons$SettingsActivityKt`.moveDownItem(scope, c, changed)
            18 -> `ComposableSingletons$SettingsActivityKt`.pinTopItem(scope, c, changed)
            19 -> `ComposableSingletons$SettingsActivityKt`.pinBottomItem(scope, c, changed)
            else -> error("ActionLabelLambdas: no body for tag $tag")
        }
    }
}
