/*
 * Semantics builder that gives a node role 4 and marks it selected when left equals right. When
 * not animated the node is marked disabled. Otherwise it gets a click action that carries right
 * and both color states.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class ColorSwitchAction implements UnaryFunction {
	public int left;
	public int right;
	public boolean animated;
	public MutableState startColor;
	public MutableState endColor;

	@Override
	public final Object invoke(Object o) {
		SemanticsScope scope = (SemanticsScope)o;
		SemanticsKeys.applyRole(scope, 4);
		boolean selected = left == right;
		AccessibilityKey selectedKey = SemanticsPropertyKeys.SELECTED;
		PropertyRef property = SemanticsKeys.PROPERTIES[25];
		Boolean boxed = selected;
		scope.set(selectedKey, boxed);
		UnitValue unit = UnitValue.INSTANCE;

		if (!this.animated) {
			scope.set(SemanticsPropertyKeys.DISABLED, unit);
		} else {
			SelectIndexAction action = new SelectIndexAction(4);
			action.index = right;
			action.firstState = startColor;
			action.secondState = endColor;
			// The fence makes the action's fields visible before the action is handed to the
			// semantics scope.
			VarHandle.storeStoreFence();
			scope.set(ActionKeys.ON_CLICK, new AccessibilityAction(null, action));
		}
		return unit;
	}
}
