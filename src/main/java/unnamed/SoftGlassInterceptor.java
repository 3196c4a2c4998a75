/*
 * Adapts a one-argument function call to SoftGlassController.intercept by casting the argument to
 * an Xposed chain, so any other argument type throws ClassCastException.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.SoftGlassController;

import io.github.libxposed.api.XposedInterface;

public final class SoftGlassInterceptor implements UnaryFunction {
    @Override
    public final Object invoke(final Object o) {
        final XposedInterface.Chain chain = (XposedInterface.Chain)o;
        return SoftGlassController.intercept(chain);
    }
}
