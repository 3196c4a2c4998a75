/*
 * Forwards each of the four hq2 measurement calls to the hq2 obtained from
 * lazyDelegate.getValue(), so the delegate is fetched on every call rather than at construction.
 */
package unnamed;

public final class DelegatingMeasurer implements hq2 {

    public xk1 lazyDelegate;

    @Override
    public final int a(m60 density) {
        // Each getClass call rejects a null argument with a NullPointerException before anything
        // is delegated.
        density.getClass();
        return ((hq2) lazyDelegate.getValue()).a(density);
    }

    @Override
    public final int b(m60 density) {
        density.getClass();
        return ((hq2) lazyDelegate.getValue()).b(density);
    }

    @Override
    public final int c(m60 density, xx0 constraints) {
        density.getClass();
        constraints.getClass();
        return ((hq2) lazyDelegate.getValue()).c(density, constraints);
    }

    @Override
    public final int d(m60 density, xx0 constraints) {
        density.getClass();
        constraints.getClass();
        return ((hq2) lazyDelegate.getValue()).d(density, constraints);
    }
}
