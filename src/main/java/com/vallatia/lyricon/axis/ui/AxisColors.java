/*
 * Supplies the UI palette. Each getter reads the dark flag from DesignKt.getLocalAxisDark through
 * the given context and returns one of two fixed packed color longs: the first when dark, the
 * second when light. The context must be a ComposeContextImpl because every getter casts it. No
 * color is cached, so each call reflects the flag at that moment.
 */
package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

import unnamed.ComposeContext;
import unnamed.ComposeContextImpl;
import unnamed.LocalValueKey;

public final class AxisColors {
	public static final @NotNull AxisColors INSTANCE = new AxisColors();

	private AxisColors() {
	}

	/**
	 * The mode is chosen per call, so a caller that stores a returned value will not follow a
	 * later change of the flag.
	 */
	public final long getBg(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		// If consume yields null, unboxing throws here instead of falling back to the light value.
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -72057594037927936L : -3107258514800640L;
	}

	public final long getCard(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -64145379515432960L : -4294967296L;
	}

	public final long getDanger(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -163354786136064L : -7520328821506048L;
	}

	public final long getDangerSoft(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -55700030702485504L : -583917983760384L;
	}

	public final long getLine(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -60189276549152768L : -6779666006278144L;
	}

	public final long getPrimary(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -40909533429628928L : -55306577338433536L;
	}

	public final long getPrimarySoft(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -65825313023590400L : -5925272457052160L;
	}

	public final long getSuccess(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -54645160964784128L : -62855394678013952L;
	}

	public final long getTextPrimary(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -6214512734633984L : -66402685477191680L;
	}

	public final long getTextSecondary(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -21469321741991936L : -47750256690987008L;
	}

	public final long getButtonGhost(ComposeContext composer, int i) {
		LocalValueKey localAxisDark = DesignKt.getLocalAxisDark();
		// Its dark value equals getLine's dark value, so the two share a color in dark mode but
		// differ in light mode.
		return ((Boolean) ((ComposeContextImpl) composer).consume(localAxisDark)).booleanValue() ? -60189276549152768L : -5084197601411072L;
	}
}
