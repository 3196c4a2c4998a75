/*
 * applyTo rebuilds the shader only when the size changes and drops it for an empty size. It then
 * pins the paint to one fixed color and updates the shader and alpha only where they differ from
 * the paint's current values.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A base [Lens] that applies a shader, created for the current size and cached
 * until the size changes, to the paint it draws with.
 */
public abstract class ShaderPainter extends Lens {
    // Sentinel size meaning that no shader is cached for any size.
    public long cachedSize = (9205357640488583168L);

    /**
     * Holder reused across size changes; null while nothing is cached.
     */
    public ValueHolder cachedShader;

    /**
     * Called only for non-empty sizes, when nothing is cached or the size differs from the last
     * one.
     */
    public abstract Shader createShader(long size);

    @Override
    public final void applyTo(float alpha, long size, PaintWrapper drawParams) {
        Shader shader;
        Paint paint = drawParams.paint;

        ValueHolder shaderCache = this.cachedShader;
        if (this.cachedShader == null || !SizeUtils.areEqual(this.cachedSize, size)) {
            // Clearing both fields here makes the shader set below null.
            if (SizeUtils.isEmpty(size)) {
                this.cachedShader = null;
                this.cachedSize = (9205357640488583168L);
                shaderCache = null;
            } else {
                shaderCache = this.cachedShader;
                if (shaderCache == null) {
                    shaderCache = new ValueHolder(7);
                    this.cachedShader = shaderCache;
                }

                shaderCache.value = this.createShader(size);
                this.cachedShader = shaderCache;

                this.cachedSize = size;
            }
        }

        // Writes the fixed color only when the paint holds a different one.
        if (!ColorUtils.areEqual(PaintColors.Companion.colorOf(paint), -72057594037927936L)) {
            drawParams.setColor(-72057594037927936L);
        }

        Object currentShader = drawParams.shader;
        if (shaderCache != null) {
            shader = (Shader) shaderCache.value;
        } else {
            shader = null;
        }

        if (!EqualityUtils.areEqual(currentShader, shader)) {
            shader = null;
            if (shaderCache != null) {
                shader = (Shader) shaderCache.value;
            }

            drawParams.setShader(shader);
        }

        // Paint alpha is an int from 0 to 255, so 128 gives about 0.502; a requested 0.5 differs
        // from that and triggers setAlpha.
        float alphaMultiplier = paint.getAlpha() / 255.0F;
        if (alphaMultiplier != alpha) {
            drawParams.setAlpha(alpha);
        }
    }
}
