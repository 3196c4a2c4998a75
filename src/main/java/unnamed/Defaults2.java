/*
 * Singleton exposing an empty CompositionContext as its spec.
 */
package unnamed;

public final class Defaults2 {
    public static final Defaults2 INSTANCE = new Defaults2();
    public static final CompositionContext spec = CompositionContext.EMPTY;
}
