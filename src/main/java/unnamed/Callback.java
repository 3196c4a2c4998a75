/*
 * Adds one no-argument event hook on top of LifecycleCallbacks.
 */
package unnamed;

public interface Callback extends LifecycleCallbacks {
    void onEvent();
}
