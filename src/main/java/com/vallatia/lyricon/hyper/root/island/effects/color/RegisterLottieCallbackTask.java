/*
 * Defers a call to RegisterLottieCallbackHook.handleCallback with a stored int, returning that
 * call's result.
 */
package com.vallatia.lyricon.hyper.root.island.effects.color;

import kotlin.jvm.functions.Function0;


/**
 * 以保存的参数延迟调用 RegisterLottieCallbackHook 的静态处理。
 */
public final class RegisterLottieCallbackTask implements Function0 {

	/**
	 * Read when invoke runs, so the last assigned value is used.
	 */
	public int value;

	@Override
	public final Object invoke() {
		return IslandMusicWaveColorHooker.RegisterLottieCallbackHook.handleCallback(value);
	}
}
