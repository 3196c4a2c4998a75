/*
 * Unary function that hands an Xposed hook chain, together with the stored hookField, to
 * IslandBlurHook.interceptBlur and returns that result.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;

public final class BlurHookInterceptor3 implements UnaryFunction {
    public Field hookField;

    @Override
    public Object invoke(Object o) {
        return IslandBlurHook.interceptBlur(hookField, (XposedInterface.Chain) o);
    }
}
