/*
 * Draw callback that paints three filled rectangles in order, each over the earlier ones. The
 * first two are tinted by the current values of progress and secondaryProgress against a base
 * color picked by dark. The last uses a color taken from progressColor, or else from animTextIn
 * applied to color.
 */
package unnamed;

public final class ProgressBarDrawer implements UnaryFunction {
    public AnimatedValue progress;
    public boolean dark;
    public AnimatedValue secondaryProgress;
    public DelegatedState progressColor;
    public AnimatedValue animTextIn;
    public int color;

    @Override
    public final Object invoke(Object obj) {
        DrawCanvas canvas = (DrawCanvas) obj;

        float fFloatValue = ((Number) this.progress.getValue()).floatValue();
        boolean z = this.dark;
        DrawCanvas.drawRect(canvas, ColorMath.withAlpha(fFloatValue, z ? 654311423 : 335544320), 0L, 0L, 0.0f, 0, 126);

        DrawCanvas.drawRect(canvas, ColorMath.withAlpha(
                ((Number) this.secondaryProgress.getValue()).floatValue(),
                z ? 857378047 : 520126719), 0L, 0L, 0.0f, 0, 126);

        long j;
        DelegatedState delegatedState = this.progressColor;
        // progressColor takes priority, and animTextIn is read only when it is null. If both are
        // null, Errors.fail is called after the first two rectangles have already been painted.
        if (delegatedState != null) {
            j = ((ColorValue) delegatedState.getValue()).value;
        } else {
            AnimatedValue animatedValue = this.animTextIn;
            if (animatedValue == null) {
                Errors.fail("Required value was null.");
                return null;
            }
            j = ColorMath.withAlpha(((Number) animatedValue.getValue()).floatValue(), this.color);
        }
        DrawCanvas.drawRect(canvas, j, 0L, 0L, 0.0f, 0, 126);
        return UnitValue.INSTANCE;
    }
}
