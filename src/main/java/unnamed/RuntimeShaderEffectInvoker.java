/*
 * Builds and caches a layer's RenderEffect: a blurred copy of the content masked by a second
 * effect, then tinted by a gradient shader. The layer size plus padding forms a packed cache key.
 * The blur chain is rebuilt only when that key changes, and the tint only when the key or the main
 * color changes. Results live in the shared DataHolder and LongHolder fields, so they persist
 * between calls.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

public final class RuntimeShaderEffectInvoker implements UnaryFunction {
    public LongHolder cachedInputKey;
    public Float heightOverride;
    public float scaledHeight;
    public RuntimeShader blurShader;
    public BlurEffectSpec blurProvider;
    public DensityScale scale;
    public RenderEffect contentEffect;
    public DataHolder blurredRef;
    public RenderEffect combinedEffect;
    public ObservableValue mainColor;
    public DataHolder cachedTextColor;
    public float paddingOffset;
    public DataHolder cachedOutput;
    public RuntimeShader gradientShader;

    @Override
    public final Object invoke(Object target) {
        float pad = this.paddingOffset;
        LongHolder cachedKey = this.cachedInputKey;
        Float heightOv = this.heightOverride;
        float scaledH = this.scaledHeight;
        RuntimeShader blurShader = this.blurShader;
        BlurEffectSpec blurSpec = this.blurProvider;
        DensityScale density = this.scale;
        RenderEffect contentEffect = this.contentEffect;
        DataHolder blurredRef = this.blurredRef;
        RenderEffect combinedEffect = this.combinedEffect;
        ObservableValue mainColor = this.mainColor;
        DataHolder cachedTextColor = this.cachedTextColor;
        RuntimeShader gradientShader = this.gradientShader;
        DataHolder cachedOutput = this.cachedOutput;
        LayerScope scope = (LayerScope) target;
        scope.getClass();
        scope.padding = pad;
        // size packs the float bits of width in the high 32 bits and of height in the low 32. The
        // key packs the padded size the same way: 100 by 40 with padding 8 gives 116 by 56.
        float width = Float.intBitsToFloat((int)(scope.size >> 32));
        float height = Float.intBitsToFloat((int)(scope.size & 4294967295L));
        long newKey = (long) Float.floatToRawIntBits(width + 2 * pad) << 32 | (Float.floatToRawIntBits(height + 2 * pad) & 4294967295L);
        boolean updateKey = !ColorCompare.equal(newKey, cachedKey.value);
        if (updateKey) {
            if (heightOv != null) {
                // With a height override set, the gradient spans the whole current height, so top
                // becomes height plus padding minus height, which is the padding itself.
                scaledH = Float.intBitsToFloat((int)(scope.size & 4294967295L));
            }

            float top = Float.intBitsToFloat((int)(scope.size & 4294967295L)) + pad - scaledH;
            blurShader.setFloatUniform("gradientTop", top);
            blurShader.setFloatUniform("gradientHeight", scaledH);

            RenderEffect blurredEffect;
            float blurRadius = density.toPx(blurSpec.radius);
            // A radius of zero or less skips the blur, and the zero offset effect below acts as an
            // identity so the chain can still be built.
            if (blurRadius <= 0.0F) {
                blurredEffect = null;
            } else {
                // Get the shader from ShaderHolder
                ShaderHolder holder = (ShaderHolder) blurSpec.holder;
                ColorCompare.prepare(newKey);
                RuntimeShader shader = (RuntimeShader) holder.shader;

                // Two blur passes
                RuntimeShader sh = BlurShaders.firstPass;
                RuntimeShader sv = BlurShaders.secondPass;

                // Apply uniforms
                JobUtils.applyUniforms(sh, blurRadius, newKey, shader, false);
                JobUtils.applyUniforms(sv, blurRadius, newKey, shader, false);

                // Create chain effect
                RenderEffect h = RenderEffect.createRuntimeShaderEffect(sh, "content");
                RenderEffect v = RenderEffect.createRuntimeShaderEffect(sv, "content");
                // createChainEffect applies its second argument first, so the first pass runs
                // before the second.
                blurredEffect = RenderEffect.createChainEffect(v, h);
            }

            if (blurredEffect == null) {
                blurredEffect = RenderEffect.createOffsetEffect(0.0F, 0.0F);
            }

            RenderEffect inputEffect = RenderEffect.createChainEffect(contentEffect, blurredEffect);
            inputEffect.getClass();
            // DST_IN keeps the chained input only where combinedEffect has coverage, scaled by its
            // alpha. The key is stored only after this succeeds.
            blurredRef.value = RenderEffect.createBlendModeEffect(inputEffect, combinedEffect, BlendMode.DST_IN);
            cachedInputKey.value = newKey;
        }

        GradientTint mainColorValue = (GradientTint) mainColor.getValue();
        // A key change forces a new tint as well, because the cached output wraps the blur effect
        // rebuilt above.
        if (updateKey || !CommonUtils.areEqual(mainColorValue, cachedTextColor.value)) {
            CommonUtils.updateGradient(gradientShader, mainColorValue, pad, Float.intBitsToFloat((int)(scope.size & 4294967295L)));
            RenderEffect cachedEffect = RenderEffect.createRuntimeShaderEffect(gradientShader, "child");
            cachedEffect.getClass();

            Object blurredValue = blurredRef.value;
            if (blurredValue == null) {
                Errors.fail("Required value was null.");
                return null;
            }

            RenderEffect finalEffect = RenderEffect.createChainEffect(cachedEffect, (RenderEffect) blurredValue);
            finalEffect.getClass();

            cachedOutput.value = BackgroundModifiers.wrap(finalEffect);
            cachedTextColor.value = mainColorValue;
        }

        // The cached output is assigned on every call, including calls where nothing was rebuilt.
        scope.renderEffect = (LayerEffect) cachedOutput.value;
        return UnitValue.INSTANCE;
    }
}
