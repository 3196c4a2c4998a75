/*
 * Contract for work that its owner can start and cancel.
 */
package unnamed;

public interface Cancelable {

    void cancel();

    void start();
}
