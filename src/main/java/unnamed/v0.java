/*
 * Pairs a label with an action and gives value equality: two instances are equal when
 * CollectionUtils.areEqual matches both labels and both actions. toString prints them as
 * AccessibilityAction(label=..., action=...).
 */
package unnamed;

public final class v0 {
    public final String a;
    public final AnyFunction b;

    public v0(String label, AnyFunction action) {
        this.a = label;
        this.b = action;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof v0)) {
            return false;
        }
        v0 action = (v0) other;
        String str = action.a;
        if (!CollectionUtils.areEqual(this.a, str)) {
            return false;
        }
        if (!CollectionUtils.areEqual(this.b, action.b)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String label = this.a;
        // The hash is 31 times the label hash plus the action hash, with null counting as 0: label
        // "a" (hash 97) with a null action gives 3007.
        int i = (label != null ? label.hashCode() : 0) * 31;
        AnyFunction action = this.b;
        return i + (action != null ? action.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AccessibilityAction(label="+this.a+", action="+this.b+")";
    }
}
