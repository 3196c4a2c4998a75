/*
 * Lambda holders of the main and settings windows' compiled singletons
 * (ComposableSingletons$MainActivityKt, ComposableSingletons$SettingsActivityKt).
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.vallatia.lyricon.app.activity.`ComposableSingletons$MainActivityKt`
import com.vallatia.lyricon.app.activity.`ComposableSingletons$SettingsActivityKt`

/** 19: the main window's content, MainNav. */
class MainNavContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(c: Composer, changed: Int) {
        `ComposableSingletons$MainActivityKt`.mainNav(c, changed)
    }
}

/** The reorder menu labels: 11–14 of the main window, 16–19 of the settings window (up, down, top, bottom). */
class ActionLabelLambdas(private val tag: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, c: Composer, changed: Int) {
        when (tag) {
            11 -> `ComposableSingletons$MainActivityKt`.moveUpItem(scope, c, changed)
            12 -> `ComposableSingletons$MainActivityKt`.moveDownItem(scope, c, changed)
            13 -> `ComposableSingletons$MainActivityKt`.pinTopItem(scope, c, changed)
            14 -> `ComposableSingletons$MainActivityKt`.pinBottomItem(scope, c, changed)
            16 -> `ComposableSingletons$SettingsActivityKt`.moveUpItem(scope, c, changed)
            17 -> `ComposableSingletons$SettingsActivityKt`.moveDownItem(scope, c, changed)
            18 -> `ComposableSingletons$SettingsActivityKt`.pinTopItem(scope, c, changed)
            else -> `ComposableSingletons$SettingsActivityKt`.pinBottomItem(scope, c, changed)
        }
    }
}
