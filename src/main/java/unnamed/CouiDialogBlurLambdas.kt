/*
 * Lambda holders of app/coui/CouiDialogBlurKt: the blur effect, its two posted runs, and the
 * restart of CouiDialogSystemBlur.
 */
package unnamed

import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.unit.Density
import com.vallatia.lyricon.app.coui.CouiDialogBlurKt

/** 1: the DisposableEffect that blurs the dialog window behind [view]. */
class BlurEffectBlock(private val tag: Int) : Function1<DisposableEffectScope, DisposableEffectResult> {
    @JvmField var density: Density? = null
    @JvmField var view: View? = null
    @JvmField var radius = 0f
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        CouiDialogBlurKt.blurEffectBlock(density, view, radius, scope)
}

/** 0: the blur after the next post; 1: the one 160 ms later. */
class BlurRunnable(private val tag: Int) : Runnable {
    @JvmField var scope: DisposableEffectScope? = null
    @JvmField var view: View? = null
    @JvmField var radius = 0
    override fun run() {
        if (tag == 0) CouiDialogBlurKt.blurPostedAction(scope, view, radius)
        else CouiDialogBlurKt.blurDelayedAction(scope, view, radius)
    }
}

class DialogBlurUpdate : Function2<Composer, Int, Unit> {
    @JvmField var radius = 0f
    @JvmField var changed = 0
    @JvmField var defaults = 0
    override fun invoke(c: Composer, force: Int) {
        CouiDialogBlurKt.couiDialogSystemBlurEntry(radius, changed, defaults, c, force)
    }
}
