/*
 * Builds a painter for the host view held in receiver. invoke reads that view's display density
 * and font scale, packs them with a background color and a draw block into PainterParams, and
 * passes the view and the params to PainterSupport.create. A non-null first argument goes to
 * Checks.fail instead.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.invoke.VarHandle;

public final class ViewPainterFactory extends ReflectiveFunctionReference implements TernaryFunction {
   @Override
   public final Object invoke(Object p0, Object color, Object content) {
      if (p0 == null) {
         long backgroundColor = ((ColorCompare) color).value;
         Function1 drawBlock = (Function1) content;
         View view = (ComposeHostView) this.receiver;
         Resources res = view.getContext().getResources();
         DisplayMetrics metrics = res.getDisplayMetrics();
         Configuration config = res.getConfiguration();
         // Density and font scale are read from the current resources on every call, so a
         // configuration change affects the next painter built.
         ScreenDensity uiDensity = Densities.create(
                 metrics.density,
                 config.fontScale
         );
         PainterParams params = new PainterParams();
         params.density = uiDensity;
         params.color = backgroundColor;
         params.content = drawBlock;
         // Orders the params writes before the object is handed to PainterSupport.
         VarHandle.storeStoreFence();
         return PainterSupport.create(view, null, params);
      } else {
         Checks.fail();
         return null;
      }
   }

   protected ViewPainterFactory() {
      // Reflective metadata is left empty: arity 0 and null owner, name and signature.
      super(0, (Class)null, (String)null, (String)null, 0);
   }
}
