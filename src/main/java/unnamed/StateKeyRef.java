/*
 * d() returns owner.d and hashCode() hashes it, so owner must be set first; equals matches only
 * this same instance.
 */
package unnamed;

public final class StateKeyRef extends ob1 {

    public sh0 owner;

    @Override
    public final jb1 d() {
        return owner.d;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this;
    }

    @Override
    public final void f(jb1 appState) {
        ai0 node = (ai0) appState;
    }
    
    @Override
    public final int hashCode() {
        return owner.d.hashCode();
    }
}
