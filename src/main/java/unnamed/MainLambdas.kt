/*
 * Lambda holders of the main and settings windows' compiled singletons
 * (ComposableSingletons$MainActivityKt, ComposableSingletons$SettingsActivityKt).
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.vallatia.lyricon.app.activity.`ComposableSingletons$MainActivityKt`

/** 19: the main window's content, MainNav. */
class MainNavContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(c: Composer, changed: Int) {
        `ComposableSingletons$MainActivityKt`.mainNav(c, changed)
    }
}

/**
 * The reorder menu labels: 11–14 of the main window (up, down, top, bottom). The settings window's
 * 16–19 are added with ComposableSingletons$SettingsActivityKt.
 */
class ActionLabelLambdas(private val tag: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, c: Composer, changed: Int) {
        when (tag) {
            11 -> `ComposableSingletons$MainActivityKt`.moveUpItem(scope, c, changed)
            12 -> `ComposableSingletons$MainActivityKt`.moveDownItem(scope, c, changed)
            13 -> `ComposableSingletons$MainActivityKt`.pinTopItem(scope, c, changed)
            else -> `ComposableSingletons$MainActivityKt`.pinBottomItem(scope, c, changed)
        }
    }
}
