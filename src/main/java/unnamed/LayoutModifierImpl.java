/*
 * Layout modifier whose measure step calls a stored three-argument block with the scope, the
 * measurable and the wrapped constraints, and casts the result to a measure result.
 */
package unnamed;

public final class LayoutModifierImpl extends ViewNode implements LayoutNodeModifier {
	public ItemRowContent measureBlock;

	@Override
	public final MeasureResult measure(MeasureScope scope, Measurable2 measurable, long constraints) {
		return (MeasureResult) measureBlock.invoke(scope, measurable, ConstraintUtils.wrap(constraints));
	}

	@Override
	public final String toString() {
		return "LayoutModifierImpl(measureBlock=" + measureBlock + ")";
	}
}
