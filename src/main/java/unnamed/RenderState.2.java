/*
 * Plain mutable holder grouping layer, brush, clip, transform and matrix values.
 */
package unnamed;

public final class RenderState {
    public LazyValue2 layer;
    public BrushSpec brush;
    public UClip clip;
    public ShapeProvider transform;
    public float[] matrix;
}
