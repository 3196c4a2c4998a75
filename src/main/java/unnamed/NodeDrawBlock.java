/*
 * Placement callback for one measured child: invoked with a PlacingScope, it puts placeable at (0,
 * 0) in a way chosen by kind, and it always returns UnitValue.INSTANCE. Most kinds use
 * PlacingScope.place or placeRelative. Kind 6 computes a mirrored x itself, kind 8 calls the
 * scope's own placeAt, and kind 10 places with a layer.
 */
package unnamed;

public final class NodeDrawBlock implements UnaryFunction {
    /**
     * Must be set before invoke; every kind dereferences it.
     */
    public MeasuredNode placeable;
    public final int kind;

    public NodeDrawBlock(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                PlacingScope.place((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 1:
                PlacingScope.place((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 2:
                PlacingScope.placeRelative((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 3:
                PlacingScope.place((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 4:
                PlacingScope.place((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 5:
                PlacingScope.placeRelative((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 6: {
                MeasuredNode placeable = this.placeable;
                PlacingScope scope = (PlacingScope) obj;
                // Left-to-right layouts, and parents of width 0, put the child at x = 0 instead of
                // mirroring it.
                if (scope.getLayoutDirection() == WritingDirection.Ltr || scope.getParentWidth() == 0) {
                    PlacingScope.prepareForPlacement(scope, placeable);
                    placeable.placeAt(PackedInts.plus(0L, placeable.offset), 0.0f, null);
                } else {
                    // The int difference is widened to long before the shift, so x lands in the
                    // upper 32 bits with 0 in the lower bits. For example, parentWidth 300 and
                    // width 120 give x = 180 and j = 180 << 32, which is then added to the child's
                    // own offset. A child wider than its parent gets a negative x.
                    long j = (long) (scope.getParentWidth() - placeable.width) << 32;
                    PlacingScope.prepareForPlacement(scope, placeable);
                    placeable.placeAt(PackedInts.plus(j, placeable.offset), 0.0f, null);
                }
                break;
            }
            case 7:
                PlacingScope.place((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 8: {
                PlacingScope scope = (PlacingScope) obj;
                scope.placeAt(this.placeable, 0, 0, 0.0f);
                break;
            }
            case 9:
                PlacingScope.placeRelative((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 10:
                // Passes a null layer argument and the constant 12 unchanged to
                // placeRelativeWithLayer.
                PlacingScope.placeRelativeWithLayer((PlacingScope) obj, this.placeable, 0, 0, null, 12);
                break;
            case 11:
                PlacingScope.placeRelative((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 12:
                PlacingScope.place((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 13:
                PlacingScope.placeRelative((PlacingScope) obj, this.placeable, 0, 0);
                break;
            case 14:
                PlacingScope.place((PlacingScope) obj, this.placeable, 0, 0);
                break;
            default:
                PlacingScope.placeRelative((PlacingScope) obj, this.placeable, 0, 0);
                break;
        }
        return UnitValue.INSTANCE;
    }
}
