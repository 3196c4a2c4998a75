/*
 * A zero-argument callback that forwards its stored Method to one of two static helpers of the
 * glow-view hook. The mode fixed at construction chooses: 0 picks invokePrimary and any other
 * value invokeSecondary.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.effects.glow.IslandOuterGlowHooker$hookGlowView$1$2;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;

public final class GlowMethodInvoker implements Function0 {

    public final int mode;
    public Method method;

    public GlowMethodInvoker(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        Method method = this.method;
        switch (i) {
            case 0:
                return IslandOuterGlowHooker$hookGlowView$1$2.invokePrimary(method);
            default:
                return IslandOuterGlowHooker$hookGlowView$1$2.invokeSecondary(method);
        }
    }
}
