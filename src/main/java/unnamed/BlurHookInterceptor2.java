/*
 * Adapts a one-argument function to a libxposed hook chain: it casts its argument to
 * XposedInterface.Chain and hands it, with the captured field, to IslandBlurHook.interceptChain.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function1;

public final class BlurHookInterceptor2 implements Function1 {
    public Field field;

    @Override
    public final Object invoke(Object chain) {
        return IslandBlurHook.interceptChain(this.field, (XposedInterface.Chain) chain);
    }
}
