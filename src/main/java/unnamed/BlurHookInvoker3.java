/*
 * Wraps one Method and three Field handles as a one-argument function. This lets an Xposed hook
 * chain be handed to IslandBlurHook.interceptBlur, whose result is returned unchanged.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function1;
import java.lang.reflect.Method;

public final class BlurHookInvoker3 implements Function1 {
    public Method field;
    public Field fieldA;
    public Field fieldB;
    public Field fieldC;

    @Override
    public final Object invoke(Object obj) {
        return IslandBlurHook.interceptBlur(this.field, this.fieldA, this.fieldB, this.fieldC, (XposedInterface.Chain) obj);
    }
}
