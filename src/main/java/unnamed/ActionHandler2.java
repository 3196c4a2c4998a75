/*
 * Abstract pair of hooks, onAttach and onDetach, each given the ComponentOwner involved.
 */
package unnamed;

public abstract class ActionHandler2 {
    public abstract void onAttach(ComponentOwner owner);

    public abstract void onDetach(ComponentOwner owner);
}
