/*
 * Maps a Double between a normalized scale and the spec's min..max range. Tag 0 applies
 * spec.forward and then lerps into min..max. Any other tag lerps first and then applies
 * spec.inverse, so the two tags work in opposite directions.
 */
package unnamed;

public final class RangeMapper implements UnaryFunction {
    public RangeSpec spec;
    public final int switching_field;

    public RangeMapper(int switchingField) {
        this.switching_field = switchingField;
    }

    @Override
    public final Object invoke(Object obj) {
        double mapped;
        // The direction is fixed at construction, and only 0 selects the forward path. spec must
        // be set before invoke is called, or the field access throws NullPointerException.
        switch (this.switching_field) {
            case 0:
                double value = ((Double) obj).doubleValue();
                RangeSpec rangeSpec = this.spec;
                mapped = MathUtils.lerp(rangeSpec.forward.map(value), rangeSpec.min, rangeSpec.max);
                break;
            default:
                mapped = MathUtils.lerp(((Double) obj).doubleValue(), this.spec.min, this.spec.max);
                RangeSpec rangeSpec2 = this.spec;
                mapped = rangeSpec2.inverse.map(mapped);
                break;
        }
        return mapped;
    }
}
