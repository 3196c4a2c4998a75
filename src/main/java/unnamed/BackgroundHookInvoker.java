/*
 * Adapts a one-argument function call into a hook interception: it casts the argument to an Xposed
 * chain and forwards it, with both stored methods, to IslandBackgroundHook.interceptBackground.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBackgroundHook;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;

public final class BackgroundHookInvoker implements kotlin.jvm.functions.Function1 {

    public Method hookMethod;
    public Method baseMethod;

    @Override
    public final Object invoke(Object obj) {
        XposedInterface.Chain chain = (XposedInterface.Chain) obj;
        return IslandBackgroundHook.interceptBackground(this.hookMethod, this.baseMethod, chain);
    }
}
