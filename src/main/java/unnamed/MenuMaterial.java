/*
 * Value object over two required config states and an optional render state. Equality, hashing and
 * the string form all cover the three fields. The no-argument constructor uses the empty config
 * state for both required fields and no source.
 */
package unnamed;

public final class MenuMaterial {
    public final ConfigState drawing;
    public final ConfigState input;
    public final RenderState source;

    public MenuMaterial(ConfigState configState, ConfigState configState2, RenderState renderState) {
        // The getClass calls throw on a null drawing or input before anything is stored; source
        // alone may be null.
        configState.getClass();
        configState2.getClass();
        this.drawing = configState;
        this.input = configState2;
        this.source = renderState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuMaterial)) {
            return false;
        }
        MenuMaterial menuMaterial = (MenuMaterial) obj;
        if (!ObjectChecks.contentEquals(this.drawing, menuMaterial.drawing)) {
            return false;
        }
        // Each field is compared by content, and two null sources count as equal.
        return ObjectChecks.contentEquals(this.input, menuMaterial.input) && ObjectChecks.contentEquals(this.source, menuMaterial.source);
    }

    @Override
    public final int hashCode() {
        // With drawing hash 1, input hash 2 and a null source, the result is (2 + 1*31)*31 + 0 =
        // 1023.
        int iHashCode = (this.input.hashCode() + (this.drawing.hashCode() * 31)) * 31;
        RenderState renderState = this.source;
        return iHashCode + (renderState == null ? 0 : renderState.hashCode());
    }

    @Override
    public final String toString() {
        return "CouiMenuMaterial(drawing=" + this.drawing + ", input=" + this.input + ", source=" + this.source + ")";
    }

    public MenuMaterial() {
        this(EmptyConfigState.INSTANCE, EmptyConfigState.INSTANCE, null);
    }
}
