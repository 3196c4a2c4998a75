/*
 * Returns the source's start metric (kind 0) or end metric (any other kind) as a boxed Float. The
 * source field must be set before invoke is called.
 */
package unnamed;

public final class DimensionLambda implements ComposableLambda {
    public final int kind;
    public SizeHolder source;

    public DimensionLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SizeHolder sizeHolder = this.source;
                // getIntValue gives an int, which is widened to float before boxing.
                return Float.valueOf(sizeHolder.metrics.start.getIntValue());
            default:
                SizeHolder sizeHolder2 = this.source;
                return Float.valueOf(sizeHolder2.metrics.end.getIntValue());
        }
    }
}
