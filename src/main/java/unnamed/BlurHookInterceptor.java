/*
 * Forwards each Xposed hook chain it is invoked with, together with the stored reflective field,
 * to IslandBlurHook.interceptBlurChain and returns that call's result.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function1;

public final class BlurHookInterceptor implements Function1 {
    public Field field;

    @Override
    public final Object invoke(Object obj) {
        return IslandBlurHook.interceptBlurChain(this.field, (XposedInterface.Chain) obj);
    }
}
