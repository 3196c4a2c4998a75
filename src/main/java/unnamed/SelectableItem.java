/*
 * List member holding an id, optional start and end values and anchors, and the children list it
 * checks its own membership in.
 */
package unnamed;

import java.util.ArrayList;

public final class SelectableItem implements ListMember {
    public ArrayList children;
    public int id;

    public Float startValue;
    public Float endValue;

    public AnchorPoint startAnchor;
    public AnchorPoint endAnchor;

    @Override
    public boolean isAttached() {
        // Since equals is not overridden, this tests whether this exact object is in children.
        return this.children.contains(this);
    }
}
