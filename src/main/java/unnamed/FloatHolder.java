/*
 * Mutable box for one float; the no-argument constructor starts it at 0.
 */
package unnamed;

public final class FloatHolder {
    public float value;

    public FloatHolder(float f) {
        this.value = f;
    }
    public FloatHolder() {
        this(0.0f);
    }
}
