package com.vallatia.lyricon.axis.ui;

import unnamed.GesturePoint;
import unnamed.UnaryFunction;

/**
 * enabled and callback must be set before invoke. Any argument other than a GesturePoint fails the
 * cast.
 */
public final class BoardSwitchAction implements UnaryFunction {

	public boolean enabled;
	public UnaryFunction callback;

	@Override
	public final Object invoke(Object obj) {
		return DesignKt$BoardSwitch$1$1.toggleChecked(callback, enabled, (GesturePoint) obj);
	}
}
