/*
 * Draw-behind callback for a blurred, animated surface. On each pass it reads the current motion
 * frame and the animation states to compute a width scale, a height scale and an offset, then
 * records and draws up to three graphics layers before the content. The main layer, which carries
 * a cached render effect and the blur renderer, and an optional overlay are drawn only for an
 * active scroll request and a positive, finite geometry. The shadow layer depends only on the
 * foreground alpha. Inputs come from public fields set before invoke, and layerConfig, endAnim and
 * tintSource are dereferenced on every call.
 */
package unnamed;

import android.graphics.RenderEffect;

import java.lang.invoke.VarHandle;

public final class RenderEffectDrawer implements Function1 {
    public MotionSource layerConfig;
    public Shape dimens;
    public AnimationState endAnim;
    public GraphicsLayer canvasLayer;
    public GraphicsLayer overlayLayer;
    public RenderState overlayPaint;
    public GraphicsLayer shadowLayer;
    public DensityScale clipShape;
    public Invokable backgroundSource;
    public Invokable foregroundSource;
    public BlurRenderNode renderer;
    public AnimationState startAnim;
    public RenderEffectHolder cachedEffect;
    public ShapeProvider shapeCalc;
    public float cornerRadius;
    public long startTime;
    public int strokeWidth;
    public MutableState tintSource;

    @Override
    public final Object invoke(Object obj) {
        float f;
        float intBitsToFloat;
        float floatValue;
        float floatValue2;
        float floatValue3;
        Invokable backdropSupplier = this.backgroundSource;
        Invokable blurSupplier = this.foregroundSource;
        MotionSource layerConfig = this.layerConfig;
        AnimationState startAnim = this.startAnim;
        AnimationState endAnim = this.endAnim;
        long j2 = this.startTime;
        RenderEffectHolder cache = this.cachedEffect;
        GraphicsLayer layer = this.canvasLayer;
        DensityScale clipShape = this.clipShape;
        GraphicsLayer renderNode = this.overlayLayer;
        RenderState shaderPaint = this.overlayPaint;
        GraphicsLayer shadowNode = this.shadowLayer;
        ShapeProvider shapeCalc = this.shapeCalc;
        int strokeWidth = this.strokeWidth;
        DelegatedState renderTrigger = this.tintSource;
        BlurRenderNode blurRenderNode = this.renderer;
        Shape dimens = this.dimens;
        float cornerRadius = this.cornerRadius;
        LayoutScope layoutScope = (LayoutScope) obj;
        layoutScope.getClass();
        if (backdropSupplier != null) {
            Float f3 = (Float) backdropSupplier.invoke();
        }
        // The foreground supplier yields the overlay and shadow alpha, clamped to 0..1 (1.4
        // becomes 1.0); without a supplier the alpha is 0, which suppresses both layers.
        if (blurSupplier != null) {
            f = MathUtils.clamp(((Number) blurSupplier.invoke()).floatValue(), 0.0f, 1.0f);
        } else {
            f = 0.0f;
        }
        MenuMotionFrame menuMotionFrame = layerConfig.currentFrame();
        float f4 = menuMotionFrame.scale;
        // Width scale is the frame scale times end sizeX; with a start animation it is the frame
        // scale times start sizeX, plus end sizeX, minus 1, so scale 2, start 1 and end 1.1 give
        // 2.1.
        if (startAnim == null) {
            intBitsToFloat = f4 * ((Number) endAnim.sizeX.getValue()).floatValue();
        } else {
            float floatValue7 = f4 * ((Number) startAnim.sizeX.getValue()).floatValue();
            float floatValue8 = ((Number) endAnim.sizeX.getValue()).floatValue() + floatValue7;
            intBitsToFloat = floatValue8 - 1.0f;
        }
        float f5 = intBitsToFloat;
        // Height scale follows the same rule, using sizeY.
        if (startAnim == null) {
            floatValue = ((Number) endAnim.sizeY.getValue()).floatValue() * f4;
        } else {
            float floatValue9 = f4 * ((Number) startAnim.sizeY.getValue()).floatValue();
            float floatValue10 = ((Number) endAnim.sizeY.getValue()).floatValue() + floatValue9;
            floatValue = floatValue10 - 1.0f;
        }
        float f7 = floatValue;
        long j = menuMotionFrame.position;
        float floatValue11 = ((Number) endAnim.offsetX.getValue()).floatValue();
        DelegatedState startOffsetX;
        if (startAnim != null && (startOffsetX = startAnim.offsetX) != null) {
            floatValue2 = ((Number) startOffsetX.getValue()).floatValue();
        } else {
            floatValue2 = 0.0f;
        }
        // Each offset component adds the end and start offsets, and the start part is 0 when
        // startAnim or its offset is absent.
        float f8 = floatValue11 + floatValue2;
        float floatValue12 = ((Number) endAnim.offsetY.getValue()).floatValue();
        DelegatedState startOffsetY;
        if (startAnim != null && (startOffsetY = startAnim.offsetY) != null) {
            floatValue3 = ((Number) startOffsetY.getValue()).floatValue();
        } else {
            floatValue3 = 0.0f;
        }
        float f9 = floatValue12 + floatValue3;
        // The float bits of x go into the high 32 bits and those of y into the low 32; the mask
        // keeps the sign extension of y out of x. The packed pair is then added to the frame
        // position.
        long offset = OffsetMath.plus(j, (long) Float.floatToRawIntBits(f8) << 32 | Float.floatToRawIntBits(f9) & 4294967295L);
        ScrollRequest request = (ScrollRequest) renderTrigger.getValue();
        // drawWithDefaults runs on every pass, with startTime as its second argument, before and
        // independent of the request check.
        DrawScope.drawWithDefaults(layoutScope, j2, 0L, 0L, 0.0f, 0, 126);
        // The main and overlay layers need a non-null, active scroll request from tintSource.
        if (request != null && request.isActive()) {
            // They also need a draw area with positive width and height and positive width and
            // height scales; a scale that collapses to 0 skips both layers.
            DrawScope drawScope = layoutScope.drawScope;
            // The last test holds only when both components of the offset are finite.
            if (Float.intBitsToFloat((int) (drawScope.size() >> 32)) > 0.0f && Float.intBitsToFloat((int) drawScope.size()) > 0.0f && f5 > 0.0f && f7 > 0.0f
                    && ((0x7f8000007f800000L ^ offset & 0x7f8000007f800000L) - 4294967297L & 0x8000000080000000L) == 0L) {
                // createEffect runs on every pass for the current size and density. The brush is
                // rebuilt only when it is missing or when a different RenderEffect instance comes
                // back, compared by reference.
                if (cache != null) {
                    long size = drawScope.size();
                    float density = clipShape.density();
                    RenderEffect effect = cache.state.createEffect(size, true, density);
                    EffectBrush effectBrush = cache.config;
                    if (effectBrush == null || cache.renderEffect != effect) {
                        effectBrush = BackgroundModifiers.createEffectBrush(effect);
                        cache.renderEffect = effect;
                        cache.config = effectBrush;
                    }
                    layer.setRenderEffect(effectBrush);
                }
                LayoutDir layoutDirection = layoutScope.getLayoutDirection();
                // Layer size is the draw size truncated to whole pixels on each axis, so 100.7 by
                // 50.2 becomes 100 by 50, repacked with width high and height low.
                long j3 = ((long) (int) Float.intBitsToFloat((int) (drawScope.size() >> 32)) << 32) | (((int) Float.intBitsToFloat((int) drawScope.size())) & 4294967295L);
                RenderParams draw = new RenderParams(0);
                draw.renderer = blurRenderNode;
                draw.request = request;
                draw.startTime = j2;
                draw.dimens = dimens;
                // storeStoreFence orders the writes to the fields of draw before the object is
                // handed to record.
                VarHandle.storeStoreFence();
                layer.record(clipShape, layoutDirection, j3, draw);
                TextStyles.drawLayer(layoutScope, layer);
                // The overlay needs both its layer and its paint plus a positive alpha, and that
                // alpha is applied to the layer after recording.
                if (renderNode != null && shaderPaint != null && f > 0.0f) {
                    LayoutDir drawShape = layoutScope.getLayoutDirection();
                    long j4 = ((long) (int) Float.intBitsToFloat((int) (drawScope.size() >> 32)) << 32) | (((int) Float.intBitsToFloat((int) drawScope.size())) & 4294967295L);
                    LayerParams draw2 = new LayerParams(16);
                    draw2.paint = shaderPaint;
                    draw2.request = request;
                    VarHandle.storeStoreFence();
                    renderNode.record(clipShape, drawShape, j4, draw2);
                    renderNode.setAlpha(f);
                    TextStyles.drawLayer(layoutScope, renderNode);
                }
            }
        }
        // The shadow skips the request and geometry checks and depends only on its layer and a
        // positive alpha.
        if (shadowNode != null && f > 0.0f) {
            DrawScope drawScope2 = layoutScope.drawScope;
            Owner createOutline = shapeCalc.createOutline(drawScope2.size(), layoutScope.getLayoutDirection(), clipShape);
            LayoutDir layoutDirection2 = layoutScope.getLayoutDirection();
            int i1 = (int) Float.intBitsToFloat((int) (drawScope2.size() >> 32));
            // The shadow layer is enlarged by strokeWidth on each side, so a 100 by 50 area with
            // strokeWidth 4 records at 108 by 58.
            int i = strokeWidth * 2;
            long j5 = ((long) (i1 + i) << 32) | ((((int) Float.intBitsToFloat((int) drawScope2.size())) + i) & 4294967295L);
            ClipScaleDrawer draw3 = new ClipScaleDrawer();
            draw3.inset = strokeWidth;
            draw3.content = createOutline;
            draw3.padding = cornerRadius;
            VarHandle.storeStoreFence();
            shadowNode.record(clipShape, layoutDirection2, j5, draw3);
            shadowNode.setAlpha(f);
            TextStyles.drawLayer(layoutScope, shadowNode);
        }
        // Content is drawn after every layer, so it sits on top of them.
        layoutScope.drawContent();
        return UnitValue.INSTANCE;
    }
}
