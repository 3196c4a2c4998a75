/*
 * Computes one of three float metrics from the c11 state at e.s.b, chosen by d. Cases 0 and 1 add
 * the item index times 500 to an offset, and the default gives a viewport length adjusted by
 * padding.
 */
package unnamed;

public final class i01 implements dj0 {
    public k01 e;
    public final int d;

    public i01(int i) {
        this.d = i;
    }

    @Override // unnamed.dj0
    public final Object invoke() {
        switch (this.d) {
            case 0:
                c11 scrollState = this.e.s.b;
                // With index 2 and offset 30 this gives 1030, and case 1 adds 100 more when c()
                // holds.
                return Float.valueOf((((uk1) scrollState.d.b).g() * 500) + ((uk1) scrollState.d.c).g());
            case 1:
                c11 layoutState = this.e.s.b;
                int itemIndex = ((uk1) layoutState.d.b).g();
                int itemOffset = ((uk1) layoutState.d.c).g();
                return Float.valueOf(layoutState.c() ? (itemOffset + (itemIndex * 500)) + 100.0f : itemOffset + (itemIndex * 500));
            default:
                c11 viewState = this.e.s.b;
                // Vertical takes the low 32 bits of the packed i() value, any other orientation
                // the high 32 bits.
                int viewport = (int) (viewState.h().r == aj1.Vertical ? viewState.h().i() & 4294967295L : viewState.h().i() >> 32);
                c11 paddingState = this.e.s.b;
                return Float.valueOf(viewport - (-paddingState.h().o + paddingState.h().s));
        }
    }
}
