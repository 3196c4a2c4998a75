/*
 * On each call, builds a new ModifierTask from value, with the other three arguments fixed at 0, 0
 * and false.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class FloatValueSupplier implements Function0 {
    public float value;

    @Override
    public final Object invoke() {
        return new ModifierTask(this.value, 0.0f, 0.0f, false);
    }
}
