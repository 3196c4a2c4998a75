/*
 * Exposes a Disposable as this holder's state through one accessor.
 */
package unnamed;

public interface StateHolder2 {

    public abstract Disposable getState();
}
