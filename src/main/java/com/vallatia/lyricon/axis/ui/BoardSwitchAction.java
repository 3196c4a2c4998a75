package com.vallatia.lyricon.axis.ui;

import androidx.compose.ui.geometry.Offset;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * enabled and callback must be set before invoke. Any argument other than an Offset fails the
 * cast.
 */
public final class BoardSwitchAction implements Function1<Offset, Unit> {

	public boolean enabled;
	public Function1<? super Boolean, Unit> callback;

	@Override
	public final Unit invoke(Offset obj) {
		BoardSwitchPointerHandler.toggleChecked(callback, enabled, obj);
		return Unit.INSTANCE;
	}
}
