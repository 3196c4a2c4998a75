/*
 * Lambda holders of the main and settings windows' compiled singletons
 * (ComposableSingletons$MainActivityKt, ComposableSingletons$SettingsActivityKt).
 */
package unnamed

import androidx.compose.runtime.Composer
import com.vallatia.lyricon.app.activity.`ComposableSingletons$MainActivityKt`

/** 19: the main window's content, MainNav. */
class MainNavContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(c: Composer, changed: Int) {
        `ComposableSingletons$MainActivityKt`.mainNav(c, changed)
    }
}

// ActionLabelLambdas (the reorder menu labels) is in ActionLabelLambdas.kt: the settings window's
// cases 16–19 build first; 11–14 join it with ComposableSingletons$MainActivityKt.
