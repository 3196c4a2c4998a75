package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

import unnamed.BaseModifier;
import unnamed.BinaryFunction;
import unnamed.ColumnContentScope;
import unnamed.ComposableContent;
import unnamed.ComposeContext;
import unnamed.ComposeContextImpl;
import unnamed.Paddings;
import unnamed.ScopedScreenLambda;
import unnamed.ScreenLambda;
import unnamed.SharedLambda;
import unnamed.TernaryFunction;
import unnamed.TextWidget;
import unnamed.UnitValue;

/**
 * Composable bodies held in static fields, so each recomposition reuses the same instance under a
 * fixed key.
 */
public final class ComposableSingletons$ScreensKt {

	public static final @NotNull ComposableSingletons$ScreensKt INSTANCE = new ComposableSingletons$ScreensKt();

	/**
	 * The first constructor argument is the group key for that body. Changing it changes the
	 * body's identity in composition.
	 */
	private static BinaryFunction lambda$1899664878 = new ComposableContent(1899664878, false, new SharedLambda(29));
	private static BinaryFunction _lambda$_1722265777 = new ComposableContent(-1722265777, false, new ScreenLambda(0));
	private static BinaryFunction lambda$913267493 = new ComposableContent(913267493, false, new ScreenLambda(1));
	private static TernaryFunction _lambda$_1434427643 = new ComposableContent(-1434427643, false, new ScopedScreenLambda(15));

	public static UnitValue durationLabel(ComposeContext composer, int changed) {
		return durationLabelBody(composer, changed);
	}

	public static UnitValue selectionHint(ColumnContentScope scope, ComposeContext composer, int changed) {
		return selectionHintBody(scope, composer, changed);
	}

	public static UnitValue pasteSentenceHint(ComposeContext composer, int changed) {
		return pasteSentenceHintBody(composer, changed);
	}

	public static UnitValue pasteLineHint(ComposeContext composer, int changed) {
		return pasteLineHintBody(composer, changed);
	}

	private static final UnitValue durationLabelBody(ComposeContext $composer, int $changed) {
		boolean z;
		ComposeContext $composer2 = $composer;
		int i2 = $changed & 1;
		if (($changed & 3) != 2) {
			z = true;
		} else {
			z = false;
		}
		ComposeContextImpl $composer3 = (ComposeContextImpl) $composer2;
		if ($composer3.shouldExecute(i2, z)) {
			// Mask 131070 (0x1FFFE) has only bit 0 clear, so only the text is given. Every other
			// text parameter takes its default.
			TextWidget.text("时长（取自播放器）", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, 6, 0, 131070);
		} else {
			$composer3.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}

	private static final UnitValue selectionHintBody(ColumnContentScope $this$Column, ComposeContext $composer, int $changed) {
		boolean z;
		int i4 = $changed & 1;
		// This body takes a scope parameter, so the change bits for the composer sit higher. 17
		// and 16 play the role that 3 and 2 play elsewhere.
		if (($changed & 17) != 16) {
			z = true;
		} else {
			z = false;
		}
		ComposeContextImpl $composer2 = (ComposeContextImpl) $composer;
		if ($composer2.shouldExecute(i4, z)) {
			long labelSize = Font.INSTANCE.getLabel_XSAIIZE();
			long textSecondary = AxisColors.INSTANCE.getTextSecondary($composer, 6);
			// Mask 131056 (0x1FFF0) has bits 0–3 clear, so text, modifier, color and size are
			// given. The rest take their defaults.
			TextWidget.text("没有勾选歌词，返回核对页勾选需要的句子", Paddings.paddingDefault(BaseModifier.INSTANCE, 0.0f, 24.0f, 1), textSecondary, labelSize, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 3126, 0, 131056);
		} else {
			$composer2.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}

	private static final UnitValue pasteSentenceHintBody(ComposeContext $composer, int $changed) {
		boolean z;
		ComposeContext $composer2 = $composer;
		int i2 = $changed & 1;
		if (($changed & 3) != 2) {
			z = true;
		} else {
			z = false;
		}
		ComposeContextImpl $composer3 = (ComposeContextImpl) $composer2;
		if ($composer3.shouldExecute(i2, z)) {
			// Same default mask as the duration label. Only the hint text differs.
			TextWidget.text("一行一句，直接粘进来", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, 6, 0, 131070);
		} else {
			$composer3.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}

	private static final UnitValue pasteLineHintBody(ComposeContext $composer, int $changed) {
		boolean z;
		ComposeContext $composer2 = $composer;
		int i2 = $changed & 1;
		if (($changed & 3) != 2) {
			z = true;
		} else {
			z = false;
		}
		ComposeContextImpl $composer3 = (ComposeContextImpl) $composer2;
		if ($composer3.shouldExecute(i2, z)) {
			// Same as the sentence hint, apart from the wording.
			TextWidget.text("一行一句，直接粘就行", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, 6, 0, 131070);
		} else {
			$composer3.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}

	public final TernaryFunction getLambda$_1434427643$axis() {
		return _lambda$_1434427643;
	}

	public final BinaryFunction getLambda$_1722265777$axis() {
		return _lambda$_1722265777;
	}

	public final BinaryFunction getLambda$1899664878$axis() {
		return lambda$1899664878;
	}

	public final BinaryFunction getLambda$913267493$axis() {
		return lambda$913267493;
	}
}
