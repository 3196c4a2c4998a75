/*
 * Casts its argument to an XposedInterface.Chain and hands it, with the stored access and field,
 * to IslandBackgroundHook.handleFieldSet; both fields must be set before invoke.
 */
package com.vallatia.lyricon.hyper.root.island.upstream;

import kotlin.jvm.functions.Function1;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;


public final class FieldSetInvoker implements Function1 {
    public IslandBackgroundHook.ManagedLayerAccess access;
    public Field field;

    @Override
    public final Object invoke(Object obj) {
        IslandBackgroundHook.ManagedLayerAccess access = this.access;
        Field field = this.field;
        return IslandBackgroundHook.handleFieldSet(access, field, (XposedInterface.Chain) obj);
    }
}
