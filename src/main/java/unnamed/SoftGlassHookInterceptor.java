/*
 * Adapts an Xposed hook chain to a UnaryFunction by passing it to
 * SoftGlassController.interceptChain and returning that call's result.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.effects.blur.softglass.SoftGlassController;

import io.github.libxposed.api.XposedInterface;

public final class SoftGlassHookInterceptor implements UnaryFunction {
   @Override
   public final Object invoke(Object p1) {
      return SoftGlassController.interceptChain((XposedInterface.Chain)p1);
   }
}
