/*
 * Adds a no-argument invoke, returning an Object, to the ak0 interface.
 */
package unnamed;

public interface Invokable extends ak0 {
    Object invoke();
}
