/*
 * Forwards a hook chain, cast to XposedInterface.Chain, with the stored binding to
 * SoftGlassController.interceptChain and returns its result.
 */
package com.vallatia.lyricon.hyper.root.island.effects.blur.softglass;

import io.github.libxposed.api.XposedInterface;

import kotlin.jvm.functions.Function1;

/**
 * 将 Hook Chain 连同运行时绑定转交给 SoftGlassController 处理。
 */
public final class SoftGlassChainInvoker implements Function1 {

	public SoftGlassController.RuntimeBinding binding;

	@Override
	public final Object invoke(Object chain) {
		// Any argument that is not a Chain fails the cast with ClassCastException.
		return SoftGlassController.interceptChain(binding, (XposedInterface.Chain) chain);
	}
}
