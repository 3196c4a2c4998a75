/*
 * Immutable description of a selection handle: which handle it is, its packed position, its anchor
 * and whether it is visible. It provides value equality, hashing and a readable string.
 */
package unnamed;

public final class SelectionHandleInfo {
    public final HandleType handle;
    public final long position;
    public final HandleAnchor anchor;
    public final boolean visible;

    public SelectionHandleInfo(HandleType handle, long position, HandleAnchor anchor, boolean visible) {
        this.handle = handle;
        this.position = position;
        this.anchor = anchor;
        this.visible = visible;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SelectionHandleInfo) {
                SelectionHandleInfo selectionHandleInfo = (SelectionHandleInfo) obj;
                // Handle and anchor are compared by reference with ==, while the packed position
                // is compared through GesturePoint.areEqual.
                if (this.handle == selectionHandleInfo.handle && GesturePoint.areEqual(this.position, selectionHandleInfo.position) && this.anchor == selectionHandleInfo.anchor && this.visible == selectionHandleInfo.visible) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Hashing folds handle, position, anchor and visibility together with the multiplier 31.
        // The handle and anchor must be non-null, or hashCode throws.
        return Boolean.hashCode(this.visible) + ((this.anchor.hashCode() + HashUtils.mixLongHash(this.handle.hashCode() * 31, 31, this.position)) * 31);
    }

    public final String toString() {
        // The position is printed through GesturePoint.format instead of as a raw long.
        String formatted = GesturePoint.format(this.position);
        return "SelectionHandleInfo(handle=" + this.handle + ", position=" + formatted + ", anchor=" + this.anchor + ", visible=" + this.visible + ")";
    }
}
