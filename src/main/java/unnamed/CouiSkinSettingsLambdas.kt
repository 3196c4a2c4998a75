/*
 * Lambda holders of app/coui/CouiSkinSettingsKt (the UI style page): the caller fills the fields,
 * invoke forwards to the CouiSkinSettingsKt entry the tag names.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.vallatia.lyricon.app.coui.CouiSkinSettingsKt

class SettingsScreenLambda : Function2<Composer, Int, Unit> {
    @JvmField var onBack: Function0<*>? = null
    @JvmField var onSkinChange: Function1<*, *>? = null
    @JvmField var dark = false
    @JvmField var context: Context? = null
    @JvmField var superIslandEnabled: MutableState<*>? = null
    @JvmField var statusBarLyricEnabled: MutableState<*>? = null
    @JvmField var splitLyricMode: MutableState<*>? = null
    @JvmField var widthLimitOverride: MutableState<*>? = null
    override fun invoke(c: Composer, changed: Int) {
        CouiSkinSettingsKt.settingsContent(onBack, onSkinChange, dark, context, superIslandEnabled, statusBarLyricEnabled, splitLyricMode, widthLimitOverride, c, changed)
    }
}

/** 5: the restart of CouiSettingsScreen. */
class ScreenArgs(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var onSkinChange: Function1<*, *>? = null
    @JvmField var onBack: Function0<*>? = null
    @JvmField var changed = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinSettingsKt.reinvokeSettingsScreen(onSkinChange, onBack, changed, c, force)
    }
}

/** 4: the style segment picked (index 1 is COUI). */
class OptionCallback(private val tag: Int) : Function1<Int, Unit> {
    @JvmField var callback: Function1<*, *>? = null
    override fun invoke(index: Int) {
        CouiSkinSettingsKt.onStyleSelected(callback, index)
    }
}

/** Row trailing controls: 0 split-mode selector, 1 width-limit switch, 2 super island switch, 3 status-bar switch. */
class SectionLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var context: Context? = null
    @JvmField var dark = false
    @JvmField var state: MutableState<*>? = null
    override fun invoke(c: Composer, changed: Int) {
        when (tag) {
            0 -> CouiSkinSettingsKt.splitModeSelector(context, dark, state, c, changed)
            1 -> CouiSkinSettingsKt.widthLimitSwitch(context, dark, state, c, changed)
            2 -> CouiSkinSettingsKt.superIslandSwitch(context, dark, state, c, changed)
            else -> CouiSkinSettingsKt.statusBarLyricToggle(context, dark, state, c, changed)
        }
    }
}

/** Card bodies: 0 the two master switches (first = super island), 1 the lyric display rows (first = split mode). */
class SettingsItemLambda(private val tag: Int) : Function3<ColumnScope, Composer, Int, Unit> {
    @JvmField var context: Context? = null
    @JvmField var dark = false
    @JvmField var firstState: MutableState<*>? = null
    @JvmField var secondState: MutableState<*>? = null
    override fun invoke(scope: ColumnScope, c: Composer, changed: Int) {
        if (tag == 0) CouiSkinSettingsKt.switchSection(firstState, context, dark, secondState, scope, c, changed)
        else CouiSkinSettingsKt.splitModeSection(firstState, context, dark, secondState, scope, c, changed)
    }
}
