/*
 * Implements the am2 atomic steps by delegating to five AtomicReferenceFieldUpdater fields, which
 * must all be assigned before any method runs. U and V set waiter fields with lazySet, and t, u
 * and v compare-and-set fields of an l0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class i0 extends am2 {
    public AtomicReferenceFieldUpdater v;
    public AtomicReferenceFieldUpdater w;
    public AtomicReferenceFieldUpdater x;
    public AtomicReferenceFieldUpdater y;
    public AtomicReferenceFieldUpdater z;

    @Override // unnamed.am2
    public final void U(k0 waiter, k0 next) {
        this.w.lazySet(waiter, next);
    }

    @Override // unnamed.am2
    public final void V(k0 waiter, Thread thread) {
        this.v.lazySet(waiter, thread);
    }

    @Override // unnamed.am2
    public final boolean t(l0 future, h0 expected) {
        // The swap to the shared h0.b succeeds only if the field still holds expected.
        return this.y.compareAndSet(future, expected, h0.b);
    }

    @Override // unnamed.am2
    public final boolean u(l0 future, Object expected, Object update) {
        return this.z.compareAndSet(future, expected, update);
    }

    @Override // unnamed.am2
    public final boolean v(l0 future, k0 expected, k0 update) {
        return this.x.compareAndSet(future, expected, update);
    }
}
