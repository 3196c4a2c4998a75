/*
 * Holds the arguments of ImageComposable.image and replays them when invoked. The first argument
 * is the composer and the second is ignored. flags is ORed with 1 and passed through
 * UiUtils.spreadBits.
 */
package unnamed;

public final class LayoutInvoker implements BinaryFunction {
    public ImageSource state;
    public String label;
    public Modifier2 modifier;
    public PlacementAlignment alignment;
    public EmptyMarker colors;
    public float elevation;
    public ShapeSpec shape;
    public int flags;
    public int extraFlags;

    @Override
    public final Object invoke(Object o, Object o1) {
        ImageComposable.image(this.state, this.label, this.modifier, this.alignment, this.colors, this.elevation, this.shape, (Composer2) o, UiUtils.spreadBits(this.flags | 1), this.extraFlags);
        return UnitValue.INSTANCE;
    }
}
