/*
 * Layout modifier node that measures its one child after dropping the minimum on one axis, chosen
 * by orientation. It then sizes itself to the child clamped back into the original constraints,
 * and hands placement to an OrientedPlacementLambda.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class OrientedMeasurePolicy extends ModifierNodeBase implements LayoutNodeModifier {
    public AxisOrientation orientation;
    public BinaryFunction content;

    @Override
    public MeasuredLayout measure(LayoutMeasureScope scope, Measurable2 measurable, long constraints) {
        // Minimum width is kept only for Vertical; other orientations let the child be narrower.
        int minWidth = orientation != AxisOrientation.Vertical ? 0 : ConstraintUtils.getMinWidth(constraints);
        // Minimum height is kept only for Horizontal.
        int minHeight = orientation == AxisOrientation.Horizontal ? ConstraintUtils.getMinHeight(constraints) : 0;
        long resolvedChildConstraints = ConstraintsFactory.create(minWidth, ConstraintUtils.getMaxWidth(constraints), minHeight, ConstraintUtils.getMaxHeight(constraints));
        MeasuredChild measuredChild = measurable.measure(resolvedChildConstraints);

        // Clamping restores the dropped minimum, e.g. a 40-wide child under minWidth 100 still
        // gives a 100-wide layout.
        int finalWidth = MathUtils.clampInt(measuredChild.width, ConstraintUtils.getMinWidth(constraints), ConstraintUtils.getMaxWidth(constraints));
        int finalHeight = MathUtils.clampInt(measuredChild.height, ConstraintUtils.getMinHeight(constraints), ConstraintUtils.getMaxHeight(constraints));

        OrientedPlacementLambda placement = new OrientedPlacementLambda();
        placement.policy = this;
        placement.width = finalWidth;
        placement.child = measuredChild;
        placement.height = finalHeight;
        placement.scope = scope;
        // Makes the lambda's field writes visible before it escapes into scope.layout.
        VarHandle.storeStoreFence();
        return scope.layout(finalWidth, finalHeight, EmptyMapHolder.INSTANCE, placement);
    }
}
