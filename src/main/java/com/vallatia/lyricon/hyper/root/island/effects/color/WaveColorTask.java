/*
 * Defers IslandMusicWaveColorHooker.applyWaveColors, passing the stored key, colors and index when
 * invoked.
 */
package com.vallatia.lyricon.hyper.root.island.effects.color;

import kotlin.jvm.functions.Function0;


/**
 * 以保存的参数延迟调用 IslandMusicWaveColorHooker 的彩色波形处理。
 */
public final class WaveColorTask implements Function0 {

	public String key;
	public IslandMusicWaveColorHooker.WaveColors colors;
	public int index;

	@Override
	public final Object invoke() {
		// The fields are read at call time, not when they are assigned.
		return IslandMusicWaveColorHooker.applyWaveColors(key, colors, index);
	}
}
