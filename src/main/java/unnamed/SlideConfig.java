/*
 * Pairs a slide-offset callback with an animation spec as a small value type with equality,
 * hashing and a readable toString.
 */
package unnamed;

public final class SlideConfig {

    public final UnaryCallback slideOffset;

    public final AnimSpec animationSpec;

    public SlideConfig(UnaryCallback slideOffset, AnimSpec animationSpec) {
        super();
        this.slideOffset = slideOffset;
        this.animationSpec = animationSpec;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean same;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SlideConfig)) {
            same = false;
        } else {
            SlideConfig other = (SlideConfig) obj;
            // The callback is compared by identity, so two separately created but equivalent
            // callbacks make the configs unequal. The spec is compared with Helpers.areEqual.
            if (this.slideOffset == other.slideOffset && Helpers.areEqual(this.animationSpec, other.animationSpec)) {
                same = true;
            } else {
                same = false;
            }
        }
        return same;
    }

    @Override
    public final int hashCode() {
        // Both fields are dereferenced, so a null callback or spec makes hashCode throw
        // NullPointerException.
        return this.animationSpec.hashCode() + (this.slideOffset.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "SlideConfig(slideOffset=" + this.slideOffset + ", animationSpec=" + this.animationSpec + ")";
    }
}
