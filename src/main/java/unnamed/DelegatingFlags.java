/*
 * Answers a() and c() from two s60 holders, unboxing their values as Boolean, and forwards b(),
 * d() and e() unchanged to delegate.
 */
package unnamed;

public final class DelegatingFlags implements rz1 {
    public rz1 delegate;
    public s60 visibleState;
    public s60 enabledState;

    @Override
    public final boolean a() {
        // Unboxing throws NullPointerException if enabledState holds null.
        return (Boolean) this.enabledState.getValue();
    }

    @Override
    public final boolean b() {
        return this.delegate.b();
    }

    @Override
    public final boolean c() {
        return (Boolean) this.visibleState.getValue();
    }

    @Override
    public final Object d(zd1 priority, sj0 block, ur continuation) {
        return this.delegate.d(priority, block, continuation);
    }

    @Override
    public final float e(float f) {
        return this.delegate.e(f);
    }
}
