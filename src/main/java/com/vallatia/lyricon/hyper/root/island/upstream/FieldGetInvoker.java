/*
 * Casts its single argument to an XposedInterface.Chain and passes it, with the stored access and
 * field, to IslandBackgroundHook.handleFieldGet, returning that result.
 */
package com.vallatia.lyricon.hyper.root.island.upstream;

import kotlin.jvm.functions.Function1;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;


public final class FieldGetInvoker implements Function1 {
    public Field field;
    public IslandBackgroundHook.ManagedLayerAccess access;

    @Override
    public final Object invoke(Object obj) {
        IslandBackgroundHook.ManagedLayerAccess access = this.access;
        Field field = this.field;
        return IslandBackgroundHook.handleFieldGet(access, field, (XposedInterface.Chain) obj);
    }
}
