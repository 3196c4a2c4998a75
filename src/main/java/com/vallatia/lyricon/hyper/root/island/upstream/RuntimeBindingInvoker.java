/*
 * Casts its argument to an XposedInterface.Chain and forwards it, with the held binding, to
 * SoftGlassController.handleRuntimeBinding, returning whatever that yields.
 */
package com.vallatia.lyricon.hyper.root.island.upstream;

import kotlin.jvm.functions.Function1;

import io.github.libxposed.api.XposedInterface;


public final class RuntimeBindingInvoker implements Function1 {
    public SoftGlassController.RuntimeBinding binding;

    @Override
    public final Object invoke(Object obj) {
        SoftGlassController.RuntimeBinding runtimeBinding = this.binding;
        return SoftGlassController.handleRuntimeBinding(runtimeBinding, (XposedInterface.Chain) obj);
    }
}
