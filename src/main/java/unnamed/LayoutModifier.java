/*
 * Padding-style layout node. measure subtracts the consumed insets from the insets and shrinks the
 * incoming constraints by what is left. It then measures the child, grows the size back, and
 * places the child at the left and top amounts. wrapMeasurable merges incoming insets with the
 * stored ones. Detaching invalidates measurement when the node was attached.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public class LayoutModifier extends PaddingNode implements MeasureNode {

    public LayoutModifier(PaddingInsets paddingDp) {
        layoutDirection = paddingDp;
    }

    @Override
    public final PaddingInsets wrapMeasurable(PaddingInsets intrinsicPainter) {
        return InsetsUtils.union(intrinsicPainter, layoutDirection);
    }

    @Override
    public final void onDetach() {
        // Only an attached node runs the parent's detach and requests new measurement.
        if (attached) {
            super.onDetach();
            NodeUtils.invalidateMeasurement(this);
        }
    }

    @Override
    public final MeasureResult measure(MeasureScope scope, Measurable measurable, long constraints) {
        // Example: insets of 16 on each side with 4 consumed give left and right of 12. Horizontal
        // is then 24, and a child 100 wide yields width 124, clamped to the constraints.
        int left = insets.getLeft(scope, scope.getLayoutDirection()) - consumedInsets.getLeft(scope, scope.getLayoutDirection());
        int top = insets.getTop(scope) - consumedInsets.getTop(scope);
        int right = insets.getRight(scope, scope.getLayoutDirection()) - consumedInsets.getRight(scope, scope.getLayoutDirection());
        int bottom = insets.getBottom(scope) - consumedInsets.getBottom(scope);
        int horizontal = right + left;
        int vertical = bottom + top;
        // The constraints shrink by the padding before measuring, so the child and its padding fit
        // in the original bounds.
        Placeable placeable = measurable.measure(ConstraintUtils.offset(-horizontal, -vertical, constraints));
        int width = ConstraintUtils.constrainWidth(placeable.width + horizontal, constraints);
        int height = ConstraintUtils.constrainHeight(placeable.height + vertical, constraints);
        PlacementParams params = new PlacementParams(0);
        params.placeable = placeable;
        params.x = left;
        params.y = top;

        // 添加StoreStore屏障确保顺序性
        VarHandle.storeStoreFence();
        return scope.layout(width, height, Constraints.EMPTY, params);
    }

    /**
     * The insets that wrapMeasurable merges into the incoming ones.
     */
    public PaddingInsets layoutDirection;
}
