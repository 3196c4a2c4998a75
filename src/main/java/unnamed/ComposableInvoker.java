/*
 * A BinaryFunction that holds a set of layout parameters and, when invoked, forwards them with the
 * given composer to ComposableLayout.render and returns UnitValue.INSTANCE.
 */
package unnamed;

public final class ComposableInvoker implements BinaryFunction {
    public ItemRowContent shape;
    public BinaryFunction header;
    public BinaryFunction footer;
    public ColorSet colors;
    public ElevationSpec elevation;
    public float minSize;
    public float maxSize;
    public ModifierTask padding;
    public StateHolder selected;
    public StateHolder enabled;
    public int changedBits;
    public int keyFlags;

    @Override
    public Object invoke(final Object composer, final Object changed) {
        // The composer must be a Composer2, or the cast throws ClassCastException. changedBits has
        // its lowest bit forced on before UiUtils.spreadBits, and keyFlags passes through
        // unchanged. header and footer are passed ahead of shape.
        ComposableLayout.render(
                header,
                footer,
                shape,
                colors,
                elevation,
                minSize,
                maxSize,
                padding,
                selected,
                enabled,
                (Composer2) composer,
                UiUtils.spreadBits(changedBits | 0x1),
                keyFlags);
        return UnitValue.INSTANCE;
    }
}
