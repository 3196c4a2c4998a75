/*
 * FontFamily holding one typeface, with equality and hashing based on that typeface.
 */
package unnamed;

public final class LoadedFontFamily extends FontFamily {
    public FontTypeface typeface;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadedFontFamily)) {
            return false;
        }
        // Reference comparison: two families holding equal but distinct typeface objects are
        // unequal.
        return this.typeface == ((LoadedFontFamily) obj).typeface;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if typeface is null.
        return this.typeface.hashCode();
    }

    @Override
    public final String toString() {
        return "LoadedFontFamily(typeface=" + this.typeface + ')';
    }
}
