/*
 * Looks up fields and methods by name, including non-public ones declared in superclasses, makes
 * them accessible, and returns null instead of throwing when nothing matches. One shared INSTANCE
 * serves every caller.
 */
package com.vallatia.lyricon.hyper.root.island.effects.blur;

import kotlin.Result;
import kotlin.ResultKt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;


public final class SystemUiReflection {
    public static final SystemUiReflection INSTANCE = new SystemUiReflection();

    private SystemUiReflection() {
    }

    /**
     * Searches from type up through each superclass, so the nearest declaring class wins and a
     * subclass field hides a same-named superclass field. Any throwable, from the lookup or from
     * setAccessible, moves the search up one level. A null type returns null at once.
     */
    public final Field findField(Class<?> type, String name) {
        Class<?> cls = type;
        // Walk up the class hierarchy until the field is found
        while (cls != null) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Throwable th) {
                // The failure object is discarded; the line only swallows the exception.
                ResultKt.createFailure(th);
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    public final Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            // getMethod finds public methods, inherited ones included; if it fails, including for
            // a null type, the search falls back to declared methods.
            Method method = type.getMethod(name, Arrays.copyOf(parameterTypes, parameterTypes.length));
            method.setAccessible(true);
            return method;
        } catch (Throwable th) {
            ResultKt.createFailure(th);
            // Fall back to declared (possibly non-public) methods up the hierarchy
            Class<?> cls = type;
            // The fallback finds non-public methods by walking the superclass chain, nearest class
            // first; when the chain runs out it returns null.
            while (cls != null) {
                try {
                    Method method2 = cls.getDeclaredMethod(name, Arrays.copyOf(parameterTypes, parameterTypes.length));
                    method2.setAccessible(true);
                    return method2;
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                    cls = cls.getSuperclass();
                }
            }
            return null;
        }
    }
}
