/*
 * Lambda holders of app/activity/SystemUiRestartKt (the no-root dialog and its buttons).
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.vallatia.lyricon.app.activity.SystemUiRestartKt

/** 1: a dialog button's label. */
class LabelLambdaGroup(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var text: String? = null
    @JvmField var color = 0L
    override fun invoke(c: Composer, changed: Int) {
        // Passes the stored text and colour, then the composer and change mask. text is null and
        // color is 0 until set.
        SystemUiRestartKt.dialogTextButtonContent(text, color, c, changed)
    }
}

class DialogTextButtonRestartLambda : Function2<Composer, Int, Unit> {
    @JvmField var text: String? = null
    @JvmField var primary = false
    @JvmField var modifier: Modifier? = null
    @JvmField var color = 0L
    @JvmField var onClick: Function0<*>? = null
    @JvmField var changed = 0
    @JvmField var defaults = 0
    override fun invoke(c: Composer, force: Int) {
        // Has no tag, so every call goes to dialogTextButtonRestart with all seven fields in
        // declaration order, then the composer and force.
        SystemUiRestartKt.dialogTextButtonRestart(text, primary, modifier, color, onClick, changed, defaults, c, force)
    }
}

/** 0: the restart after the hidden (not enabled) pass; 1: the normal restart. */
class NoRootDialogRestartLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var enabled = false
    @JvmField var context: Context? = null
    @JvmField var onComplete: Function0<*>? = null
    @JvmField var changed = 0
    override fun invoke(c: Composer, force: Int) {
        // Tag 0 goes to noRootDialogSkippedRestart and any other tag to noRootDialogRestart. Both
        // receive the same four fields in the same order.
        if (tag == 0) SystemUiRestartKt.noRootDialogSkippedRestart(enabled, context, onComplete, changed, c, force)
        else SystemUiRestartKt.noRootDialogRestart(enabled, context, onComplete, changed, c, force)
    }
}

/** 2: the dialog's surface. */
class DialogLambdaGroup(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var onComplete: Function0<*>? = null
    @JvmField var hasRootManager = false
    @JvmField var context: Context? = null
    override fun invoke(c: Composer, changed: Int) {
        // Field order differs from argument order: hasRootManager goes first, then context, then
        // onComplete.
        SystemUiRestartKt.noRootDialogSurface(hasRootManager, context, onComplete, c, changed)
    }
}

class NoRootDialogSurfaceLambda : Function2<Composer, Int, Unit> {
    @JvmField var textColor = 0L
    @JvmField var onComplete: Function0<*>? = null
    @JvmField var hasRootManager = false
    @JvmField var accentColor = 0L
    @JvmField var context: Context? = null
    override fun invoke(c: Composer, changed: Int) {
        // Five fields go through in the order textColor, onComplete, hasRootManager, accentColor,
        // context. This is not their declaration order.
        SystemUiRestartKt.noRootDialogDetails(textColor, onComplete, hasRootManager, accentColor, context, c, changed)
    }
}

/** 15: "去授权": open the root manager, then close. */
class ActionLambdaGroup(private val tag: Int) : Function0<Unit> {
    @JvmField var context: Context? = null
    @JvmField var onComplete: Function0<*>? = null
    override fun invoke() {
        // Passes the stored context and completion action; both are null until the caller sets
        // them.
        SystemUiRestartKt.openRootManagerAction(context, onComplete)
    }
}
