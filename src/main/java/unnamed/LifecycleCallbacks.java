/*
 * Two lifecycle hooks whose default bodies do nothing, so implementers override only the ones they
 * need.
 */
package unnamed;

public interface LifecycleCallbacks {
    default void onInit()  {

    }
    default void onReset()  {

    }
}
