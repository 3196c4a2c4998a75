/*
 * Unary function that hands an Xposed hook chain, together with the stored hookField, to
 * IslandBlurHook.interceptBlur and returns that result.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function1;

public final class BlurHookInterceptor3 implements Function1 {
    public Field hookField;

    @Override
    public Object invoke(Object o) {
        return IslandBlurHook.interceptBlur(hookField, (XposedInterface.Chain) o);
    }
}
