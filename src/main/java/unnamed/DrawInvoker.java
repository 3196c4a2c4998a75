/*
 * Draw callback that hands the received DrawScope to drawer.drawBlur with the captured scroll
 * request, alpha, duration and params.style, then returns unit; drawer and params must be non-null
 * when it is invoked.
 */
package unnamed;

public final class DrawInvoker implements Function1 {
    public BlurRenderNode drawer;
    public DrawParams params;
    public long duration;
    public float alpha;
    public ScrollRequest transform;

    @Override
    public final Object invoke(Object obj) {
        BlurRenderNode blurRenderNode = this.drawer;
        ScrollRequest scrollRequest = this.transform;
        float f = this.alpha;
        long j = this.duration;
        DrawParams drawParams = this.params;
        DrawScope drawScope = (DrawScope) obj;
        drawScope.getClass();
        blurRenderNode.drawBlur(drawScope, scrollRequest, f, j, drawParams.style);
        return UnitValue.INSTANCE;
    }
}
