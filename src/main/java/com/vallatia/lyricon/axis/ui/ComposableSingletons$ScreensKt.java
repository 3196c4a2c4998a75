/*
 * Holds four composable lambda singletons, built once when the class loads and handed out by
 * getters. It also holds four hint bodies, each of which draws one fixed Chinese text through
 * TextWidget.text. Every body derives a should-run flag from its change bits and asks the
 * ComposerImpl whether to execute. It draws its text if so and otherwise calls skipToGroupEnd. The
 * public static methods only forward to the private bodies.
 */
package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import unnamed.Paddings;
import unnamed.ScopedScreenLambda;
import unnamed.ScreenLambda;
import unnamed.SharedLambda;
import unnamed.TextWidget;

public final class ComposableSingletons$ScreensKt {

	public static final @NotNull ComposableSingletons$ScreensKt INSTANCE = new ComposableSingletons$ScreensKt();

	/**
	 * Each singleton pairs a fixed key with a wrapped lambda object and is created once, so every
	 * getter returns the same instance.
	 */
	private static Function2 lambda$1899664878 = new ComposableLambdaImpl(1899664878, false, new SharedLambda(29));
	private static Function2 _lambda$_1722265777 = new ComposableLambdaImpl(-1722265777, false, new ScreenLambda(0));
	private static Function2 lambda$913267493 = new ComposableLambdaImpl(913267493, false, new ScreenLambda(1));
	/**
	 * Unlike the other three, this singleton is a Function3 and also takes a ColumnScope.
	 */
	private static Function3 _lambda$_1434427643 = new ComposableLambdaImpl(-1434427643, false, new ScopedScreenLambda(15));

	public static Unit durationLabel(Composer composer, int changed) {
		return durationLabelBody(composer, changed);
	}

	public static Unit selectionHint(ColumnScope scope, Composer composer, int changed) {
		return selectionHintBody(scope, composer, changed);
	}

	public static Unit pasteSentenceHint(Composer composer, int changed) {
		return pasteSentenceHintBody(composer, changed);
	}

	public static Unit pasteLineHint(Composer composer, int changed) {
		return pasteLineHintBody(composer, changed);
	}

	private static final Unit durationLabelBody(Composer $composer, int $changed) {
		boolean z;
		Composer $composer2 = $composer;
		int i2 = $changed & 1;
		if (($changed & 3) != 2) {
			z = true;
		} else {
			z = false;
		}
		ComposerImpl $composer3 = (ComposerImpl) $composer2;
		if ($composer3.shouldExecute(z, i2)) {
			// Shows a label reading "duration (taken from the player)" with no modifier, color or
			// size passed.
			TextWidget.text("时长（取自播放器）", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, 6, 0, 131070);
		} else {
			$composer3.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	private static final Unit selectionHintBody(ColumnScope $this$Column, Composer $composer, int $changed) {
		boolean z;
		int i4 = $changed & 1;
		// This body has a scope parameter and compares bits 17 against 16 instead of 3 against 2.
		if (($changed & 17) != 16) {
			z = true;
		} else {
			z = false;
		}
		ComposerImpl $composer2 = (ComposerImpl) $composer;
		if ($composer2.shouldExecute(z, i4)) {
			long labelSize = Font.INSTANCE.getLabel();
			long textSecondary = AxisColors.INSTANCE.getTextSecondary($composer, 6);
			// Unlike the other hints, this one sets the label size, the secondary color and
			// padding from paddingDefault with 0 and 24. Its text says no lyric line is ticked and
			// sends the user back to the review page.
			TextWidget.text("没有勾选歌词，返回核对页勾选需要的句子", Paddings.paddingDefault(Modifier.Companion, 0.0f, 24.0f, 1), textSecondary, labelSize, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 3126, 0, 131056);
		} else {
			$composer2.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	private static final Unit pasteSentenceHintBody(Composer $composer, int $changed) {
		boolean z;
		Composer $composer2 = $composer;
		int i2 = $changed & 1;
		if (($changed & 3) != 2) {
			z = true;
		} else {
			z = false;
		}
		ComposerImpl $composer3 = (ComposerImpl) $composer2;
		if ($composer3.shouldExecute(z, i2)) {
			// The text says one sentence per line, paste it straight in; the paste-line hint below
			// differs only in its last words.
			TextWidget.text("一行一句，直接粘进来", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, 6, 0, 131070);
		} else {
			$composer3.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	private static final Unit pasteLineHintBody(Composer $composer, int $changed) {
		boolean z;
		Composer $composer2 = $composer;
		int i2 = $changed & 1;
		if (($changed & 3) != 2) {
			z = true;
		} else {
			z = false;
		}
		ComposerImpl $composer3 = (ComposerImpl) $composer2;
		if ($composer3.shouldExecute(z, i2)) {
			TextWidget.text("一行一句，直接粘就行", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, 6, 0, 131070);
		} else {
			$composer3.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	public final Function3<ColumnScope, Composer, Integer, Unit> getLambda$_1434427643$axis() {
		return _lambda$_1434427643;
	}

	public final Function2<Composer, Integer, Unit> getLambda$_1722265777$axis() {
		return _lambda$_1722265777;
	}

	public final Function2<Composer, Integer, Unit> getLambda$1899664878$axis() {
		return lambda$1899664878;
	}

	public final Function2<Composer, Integer, Unit> getLambda$913267493$axis() {
		return lambda$913267493;
	}
}
