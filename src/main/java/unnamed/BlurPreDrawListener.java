/*
 * Pre-draw hook that hands its stored effect scope, view and radius to blurOnDrawAction before
 * each draw. That call's boolean is returned as is, and it decides whether the pending draw goes
 * ahead.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.compose.runtime.DisposableEffectScope;

import com.vallatia.lyricon.app.coui.CouiDialogBlurKt;

public final class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   public DisposableEffectScope blurState;
   public View targetView;
   public int blurRadius;

   @Override
   public final boolean onPreDraw() {
      return CouiDialogBlurKt.blurOnDrawAction(this.blurState, this.targetView, this.blurRadius);
   }
}
