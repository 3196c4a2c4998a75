/*
 * Function adapter that passes hookField and its argument, cast to an Xposed hook chain, to
 * IslandBlurHook.applyBlurHook and returns that call's result.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function1;

public final class BlurHookInvoker2 implements Function1 {
    public Field hookField;

    @Override
    public final Object invoke(Object obj) {
        return IslandBlurHook.applyBlurHook(this.hookField, (XposedInterface.Chain) obj);
    }
}
