/*
 * Immutable value that pairs a tag with an optional link listener and hands the listener back
 * through provide. Equality and hashing use both fields, but toString shows only the tag.
 */
package unnamed;

public final class ClickableLinkAnnotation extends ProviderBase {
    public final String tag;
    public final LinkListener target;

    public ClickableLinkAnnotation(String tag, LinkListener target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final LinkListener provide() {
        return this.target;
    }

    @Override
    public final String toString() {
        return ComposerHelpers.concat("LinkAnnotation.Clickable(tag=", this.tag, ")");
    }

    @Override
    public final int hashCode() {
        // The tag must be non-null or hashCode throws. The hash is tag * 31 plus the target's hash
        // (0 when the target is null), and the sum is multiplied by 31 again.
        int i = this.tag.hashCode() * 31;
        LinkListener target = this.target;
        return (i + (target != null ? target.hashCode() : 0)) * 31;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean result = other instanceof ClickableLinkAnnotation;
        if (!result) {
            return false;
        }
        ClickableLinkAnnotation linkAnnotation = other instanceof ClickableLinkAnnotation ? (ClickableLinkAnnotation) other : null;
        if (linkAnnotation == null) {
            return false;
        }
        // Two instances are equal only when both the tag and the target match under
        // CollectionUtils.areEqual. The tag is checked first, so the target comparison is skipped
        // when the tags differ.
        result = CollectionUtils.areEqual(this.tag, linkAnnotation.tag);
        if (!result) {
            return false;
        }
        result = CollectionUtils.areEqual(this.target, linkAnnotation.target);
        if (!result) {
            return false;
        }
        return true;
    }
}
