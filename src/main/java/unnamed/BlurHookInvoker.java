/*
 * Adapts an Xposed hook chain to a one-argument function. invoke passes the stored method and the
 * chain to the island blur hook and returns its result; method must be set first.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function1;

public final class BlurHookInvoker implements Function1 {
    public Method method;

    @Override
    public Object invoke(Object p0) {
        XposedInterface.Chain chain = (XposedInterface.Chain) p0;
        return IslandBlurHook.interceptInvoke(this.method, chain);
    }
}
