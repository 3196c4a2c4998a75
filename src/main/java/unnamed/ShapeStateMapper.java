/*
 * Variant-switched mapper: variant 0 turns a list of at least three numbers into a ModifierTask
 * from threshold, the first two values and whether the third is positive; any other variant
 * returns Unit.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShapeStateMapper implements Function1 {
    public final int variant;
    public float threshold;

    public ShapeStateMapper(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                List list = (List) obj;
                list.getClass();
                return new ModifierTask(this.threshold, ((Number) list.get(0)).floatValue(), ((Number) list.get(1)).floatValue(), ((Number) list.get(2)).floatValue() > 0.0f);
            default:
                return Unit.INSTANCE;
        }
    }
}
