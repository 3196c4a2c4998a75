/*
 * A keyed resource that can be bound to a SwitchLambda2 and later closed.
 */
package unnamed;

public interface Releasable {
    void close();

    Object getKey();

    void bind(SwitchLambda2 switchLambda2);
}
