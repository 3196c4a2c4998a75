/*
 * Returns the current value of a and ignores the map argument.
 */
package unnamed;

public final class i11 implements vn2 {
    public ez0 a;

    @Override // unnamed.vn2
    public final Object a(em1 map) {
        return this.a.getValue();
    }
}
