/*
 * Draw callback that renders a glow layer and an optional contour overlay. It packs a top-left
 * offset that centres the area shrunk by progress. If a blur brush, a clip, a valid transform from
 * valueHolder and a positive size all exist, it records a DrawInvoker into drawContext and draws
 * that layer; otherwise it fills the area with the bounds colour. A contour shader, when set, is
 * then painted over the whole area with the shared paint, whose shader is replaced on each call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.lang.invoke.VarHandle;

public final class GlowDrawBlock implements Function1 {
    public float progress;
    public Float offsetOverride;
    public float offsetBase;
    public BlurRenderNode brush;
    public ClipShape clipState;
    public RenderLayer drawContext;
    public DensityScale density;
    public Constraints2 layoutSize;
    public GlowStyle bounds;
    public ContourEffect shader;
    public MutableState valueHolder;
    public Paint paint;
    public float startX;
    public float startY;
    public boolean inverted;

    @Override
    public final Object invoke(Object scope) {
        DrawScope drawScope = (DrawScope) scope;
        drawScope.getClass();

        // Size is a packed long: width's float bits sit in the high 32 bits and height's in the
        // low 32.
        float currentWidth = Float.intBitsToFloat((int) (drawScope.getSize() >> 32));
        float invProgress = 1f - this.progress;
        long currentSize = drawScope.getSize();

        // Half the space freed by shrinking: width 200 at progress 0.8 gives 200*0.2/2 = 20.
        float centerX = currentWidth * invProgress / 2.0f;
        float halfHeightOffset = Float.intBitsToFloat((int) (currentSize & 0xFFFFFFFFL)) * invProgress / 2.0f;

        float baseOffset;
        if (this.offsetOverride != null) {
            baseOffset = this.offsetOverride.floatValue();
        } else {
            // Without an override, the vertical base is the full height plus offsetBase.
            baseOffset = Float.intBitsToFloat((int) (drawScope.getSize() & 0xFFFFFFFFL)) + this.offsetBase;
        }

        float centerY = halfHeightOffset + baseOffset;

        long topLeftOffset = (((long) Float.floatToRawIntBits(centerX)) << 32)
                | (Float.floatToRawIntBits(centerY) & 0xFFFFFFFFL);

        // A null or invalid transform sends drawing to the plain rectangle branch.
        ScrollRequest transform = (ScrollRequest) this.valueHolder.getValue();

        if (this.brush != null
                && this.clipState != null
                && transform != null
                && transform.isValid()
                && (Float.intBitsToFloat((int) (drawScope.getSize() >> 32)) > 0.0f
                && Float.intBitsToFloat((int) (drawScope.getSize() & 0xFFFFFFFFL)) > 0.0f)) {

            this.drawContext.applyClip(this.clipState);

            // 限制最小渲染尺寸
            int layerWidth = (int) Float.intBitsToFloat((int) (drawScope.getSize() >> 32));
            // The branch requires positive sizes, but fractions truncate: width 0.5 becomes 0, so
            // each side is raised to at least 1 pixel.
            int minWidth = layerWidth < 1 ? 1 : layerWidth;
            int layerHeight = (int) Float.intBitsToFloat((int) (drawScope.getSize() & 0xFFFFFFFFL));

            long renderSize = (((long) minWidth) << 32) | ((layerHeight < 1 ? 1 : layerHeight) & 0xFFFFFFFFL);

            // 准备 drawer block
            DrawInvoker drawBlock = new DrawInvoker();
            drawBlock.drawer = this.brush;
            drawBlock.transform = transform;
            drawBlock.alpha = this.progress;
            drawBlock.duration = topLeftOffset;
            drawBlock.params = this.bounds;

            // Orders the writes to drawBlock before it is handed to record.
            VarHandle.storeStoreFence();

            // 执行绘制
            this.drawContext.record(this.density, this.layoutSize, renderSize, drawBlock);

            TextStyles.drawLayer(drawScope, this.drawContext);
        } else {
            // 默认绘制
            DrawScope.drawRectDefault(drawScope, this.bounds.color, 0L, 0L, 0.0f, 0, 126);
        }

        // Contour 特效
        if (this.shader != null) {
            Canvas canvas = CanvasUtils.toNativeCanvas(drawScope.getDrawContext().getCanvas());

            float drawWidth = Float.intBitsToFloat((int) (drawScope.getSize() >> 32));
            float drawHeight = Float.intBitsToFloat((int) (drawScope.getSize() & 0xFFFFFFFFL));

            long size = drawScope.getSize();
            float densityValue = drawScope.getDensity();
            // Inverted mode uses darker brightness values and half the density scale: with density
            // 3, the scale is 6 instead of 12.
            float foregroundBrightness = this.inverted ? 0.03f : 0.4f;
            float backgroundBrightness = this.inverted ? 0.3f : 0.6f;
            float scale = this.inverted ? 2.0f : 4.0f;

            this.paint.setShader(ContourEffect.buildContourShader(
                    this.shader,
                    size,
                    densityValue,
                    this.startX,
                    this.startY,
                    foregroundBrightness,
                    backgroundBrightness,
                    drawScope.getDensity() * scale,
                    0.0f,
                    1536
            ));

            // Drawn after the layer or fallback rectangle, so the contour lies on top of it.
            canvas.drawRect(0.0f, 0.0f, drawWidth, drawHeight, this.paint);
        }

        return UnitValue.INSTANCE;
    }
}
