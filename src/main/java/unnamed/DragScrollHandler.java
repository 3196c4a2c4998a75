/*
 * Per-frame step of an animated scroll toward a target index, run with the w9 animation scope as
 * its argument. It limits the requested offset to the scope's current value and hands only the
 * part not yet applied to the anchor's dz1. It calls scope.a() when dz1 returns a different
 * amount, when the threshold is crossed, or when bp.n holds. Fields carry state across frames:
 * state.d accumulates the applied distance, and tracker.d is cleared on those exits.
 */
package unnamed;

public final class DragScrollHandler implements oj0 {
    public x01 anchor;
    public int index;
    public float offset;
    public bs1 state;
    public as1 tracker;
    public boolean reverse;
    public float threshold;
    public cs1 counter;
    public int limit;
    public es1 exceptionInfo;

    @Override
    public final Object invoke(Object obj) {
        x01 x01Var = this.anchor;
        int i = this.index;
        float f = this.offset;
        bs1 bs1Var = this.state;
        as1 as1Var = this.tracker;
        boolean z = this.reverse;
        float f2 = this.threshold;
        cs1 cs1Var = this.counter;
        int i2 = this.limit;
        es1 es1Var = this.exceptionInfo;
        w9 scope = (w9) obj;
        boolean reached = bp.Q(x01Var, i);
        c11 c11Var = (c11) x01Var.c;
        if (!reached) {
            if (f > 0.0f) {
                float floatValue = ((Number) scope.e.getValue()).floatValue();
                if (!(floatValue > f)) {
                    f = floatValue;
                }
            } else {
                float floatValue2 = ((Number) scope.e.getValue()).floatValue();
                if (!(floatValue2 < f)) {
                    f = floatValue2;
                }
            }
            // state.d is what earlier frames already applied, so only the difference goes out;
            // e.g. a clamped f of 120 with state.d at 80 sends 40.
            float f4 = f - bs1Var.d;
            float a = ((dz1) x01Var.b).a(f4);
            if (!bp.Q(x01Var, i) && !bp.n(z, x01Var, i)) {
                if (f4 != a) {
                    scope.a();
                    as1Var.d = false;
                    return en2.a;
                }
                bs1Var.d += f4;
                if (z) {
                    if (((Number) scope.e.getValue()).floatValue() > f2) {
                        scope.a();
                    }
                } else if (((Number) scope.e.getValue()).floatValue() < (-f2)) {
                    scope.a();
                }
                if (z) {
                    // From the second counted step on, c11.j is called with index minus limit when
                    // the gap exceeds limit; e.g. index 50, x01.d() 5 and limit 10 give 45 > 10,
                    // so j(40).
                    if (cs1Var.d >= 2 && i - x01Var.d() > i2) {
                        c11Var.j(i - i2);
                    }
                } else if (cs1Var.d >= 2 && x01Var.c() - i > i2) {
                    c11Var.j(i2 + i);
                }
            }
        }
        if (bp.n(z, x01Var, i)) {
            c11Var.j(i);
            as1Var.d = false;
            scope.a();
            return en2.a;
        }
        if (bp.Q(x01Var, i)) {
            throw new aw0(x01.b(x01Var, i), (y9) es1Var.d);
        }
        return en2.a;
    }
}
