/*
 * Builds a tinted surface that can be blurred around composable content, and sets up shared
 * styling tables when the class loads. BlurredTintBox records which arguments changed in bit masks
 * and fills in defaults. It then resolves the tint and clamps alpha into a GradientTint, and
 * builds a surface modifier, either through ArraysKt.blurredBackground or by putting runtime
 * shaders and render effects together itself. That modifier goes with the content lambda to
 * Container.render, and the restart scope keeps every argument so the call can be run again. Many
 * objects live in remembered slots, so the order of rememberedValue calls must stay the same
 * across recompositions.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class BlurredTintSurfaces {
    public static final SupplierCache SmallShape;
    public static final SupplierCache LargeShape;
    public static final ProvidableKey CacheProvider;
    public static final ColorSpace ExtendedSrgb;

    /**
     * The last three ints are composer bookkeeping: changed and changed1 hold change state the
     * caller already knows, one slot per parameter, and i marks omitted parameters, where bit 16
     * picks the default borderRadius and bit 512 the default children lambda.
     */
    public static final void BlurredTintBox(
        Modifier2 modifier,
        Shape shape,
        float maxWidth,
        float maxHeight,
        float borderRadius,
        float alpha,
        Float rotation,
        long tint,
        boolean isDarkTheme,
        ComposableLambda children,
        boolean enableBlur,
        Alignment modifierAlignment,
        Composer2 composer,
        int changed,
        int changed1,
        int i) {

        Composer composer2 = (Composer) composer;
        composer2.startRestartGroup(1974880450);

        int parity = changed;

        // Each parameter owns a slot of bits; if the caller left it empty, the composer compares
        // the value and marks it changed or unchanged, e.g. a new modifier instance sets 4 and an
        // equal one sets 2.
        if ((changed & 6) == 0) {
            parity |= (composer2.changed(modifier) ? 4 : 2);
        }
        if ((changed & 48) == 0) {
            parity |= (((changed & 64) == 0 ? composer2.changed(shape) : composer2.changedInstance(shape)) ? 32 : 16);
        }
        if ((changed & 384) == 0) {
            parity |= 128;
        }
        if ((changed & 3072) == 0) {
            parity |= composer2.changedFloat(maxHeight) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            // An omitted borderRadius (bit 16 of i) counts as unchanged, since the default
            // replaces it anyway.
            parity |= ((i & 16) != 0 || !composer2.changedFloat(borderRadius)) ? 8192 : 16384;
        }
        parity |= 196608;
        if ((changed & 1572864) == 0) {
            parity |= composer2.changed(rotation) ? 1048576 : 524288;
        }
        if ((changed & 12582912) == 0) {
            parity |= composer2.changedLong(tint) ? 8388608 : 4194304;
        }
        if ((changed & 100663296) == 0) {
            parity |= composer2.changedBoolean(isDarkTheme) ? 67108864 : 33554432;
        }
        // An omitted children lambda gets a fixed marker instead of an instance comparison.
        if ((i & 512) != 0) {
            parity |= 805306368;
        }
        else if ((changed & 805306368) == 0) {
            parity |= composer2.changedInstance(children) ? 536870912 : 268435456;
        }

        int parity1 = changed1;
        if ((changed1 & 6) == 0) {
            parity1 |= (composer2.changedBoolean(enableBlur) ? 4 : 2);
        }
        if ((changed1 & 48) == 0) {
            parity1 |= (composer2.changedInstance(modifierAlignment) ? 32 : 16);
        }

        // The body is skipped only when the composer allows it and every compared slot in both
        // masks reports no change; any changed argument forces it to run.
        if (composer2.shouldExecute(parity & 1, (parity & 306783379) != 306783378 || (parity1 & 19) != 18)) {
            composer2.startDefaults();
            EmptyMarker adaptive = Composables.Empty;

            // When the caller has already applied the defaults and they are still valid, the
            // defaults group is skipped and the slots of the defaulted parameters are cleared.
            if ((changed & 1) != 0 && !composer2.getDefaultsInvalid()) {
                composer2.skipToGroupEnd();
                if ((i & 16) != 0) parity = parity & ~57344;
                parity = parity & ~896;
            } else {
                // Fill in the defaults of parameters that were not passed
                maxWidth = DefaultStyles.DefaultMaxWidth;

                parity = parity & ~896;
                if ((i & 16) != 0) {
                    borderRadius = DefaultStyles.DefaultSpacing;
                    parity = parity & ~57344;
                }
                if ((i & 512) != 0) {
                    // The default children lambda is created once and kept in a remembered slot,
                    // so the same instance is reused on every recomposition.
                    Object defaultChildren = composer2.rememberedValue();
                    if (defaultChildren == adaptive) {
                        defaultChildren = new ClearSelectionHandler(21);
                        composer2.updateRememberedValue(defaultChildren);
                    }
                    children = (ComposableLambda) defaultChildren;
                }
                alpha = 1.0F;
            }

            composer2.endDefaults();

            // The density turns the width and height arguments into pixels below, e.g. maxHeight
            // 12 at density 2 gives 24.
            float density = ((DensityScale) composer2.consume(DensityLocal.current)).getDensity();

            Shape sharpShape = BackgroundModifiers.rememberShape(shape, composer2, (parity >> 3 & 14) | 8, 6);
            // A StateWrapper holding the remembered shape is rebuilt only when that shape instance
            // changes, then passed to sideEffect.
            boolean changes = composer2.changedInstance(sharpShape);
            Object components1 = composer2.rememberedValue();
            if (changes || components1 == adaptive) {
                StateWrapper viewData = new StateWrapper(1);
                components1 = viewData;
                viewData.value = sharpShape;
                // Each fence orders the field writes before the object is published to the slot
                // table or to other code.
                VarHandle.storeStoreFence();
                composer2.updateRememberedValue(viewData);
            }
            ComposeEffects.sideEffect((ComposableLambda) components1, composer2);

            composer2.startReplaceGroup(-515399980);

            long result;
            // 16L stands for an unset color here: any other tint is used as given; otherwise
            // LocalContentColor is used, and if that is unset too, the theme's tintColor.
            if (tint != 16L) {
                result = tint;
            } else {
                float defaultWidth = DefaultStyles.DefaultWidth;
                long j = TextStyles.resolveColors(isDarkTheme, composer2, 48 | (parity >> 24 & 14)).tintColor;
                result = ((ColorValue) composer2.consume(LocalContentColor.current)).value;
                if (result == 16L) {
                    result = j;
                }
            }
            composer2.endGroup(false);

            // If every source is unset, the tint becomes 0L; alpha is forced into 0..1, so 1.4
            // becomes 1 and -0.2 becomes 0.
            long consume = (result != 16L) ? result : 0L;
            float clamp = MathUtils.clamp(alpha, 0.0f, 1.0f);

            composer2.startReplaceGroup(1202765980);
            GradientTint gradientTint = new GradientTint();
            gradientTint.color = consume;
            gradientTint.alpha = clamp;
            gradientTint.darkTint = isDarkTheme;
            VarHandle.storeStoreFence();

            Modifier2 modifier2;
            if (enableBlur) {
                composer2.startReplaceGroup(1202856872);
                modifier2 = ArraysKt.blurredBackground(shape, maxWidth * density, maxHeight * density, rotation, gradientTint, composer2);
                composer2.endGroup(false);
            } else {
                composer2.startReplaceGroup(1203045445);
                float scaledWidth = maxWidth * density;
                float scaledHeight = maxHeight * density;
                int flags = 0x46 | parity & 0x70 | parity >> 6 & 0xe000;
                shape.getClass();
                // A given rotation must be finite and above zero; NaN, infinities, 0 and negative
                // values raise an illegal argument, and the function returns at once.
                if (rotation != null && (!(Math.abs(rotation.floatValue()) <= Float.MAX_VALUE) || !(rotation > 0.0F))) {
                    Errors.illegalArgument("Failed requirement.");
                    return;
                }
                DensityScale densityScale = (DensityScale) composer2.consume(DensityLocal.current);
                MutableState tintState = StateUtils.rememberUpdated(gradientTint, composer2);
                // The effect block is rebuilt when the density, either scaled size or the rotation
                // changes; the tint is not a key, because it is read through tintState, which is
                // updated to the latest GradientTint.
                boolean invalid = composer2.changed(densityScale) | composer2.changedFloat(scaledWidth) | composer2.changedFloat(scaledHeight)
                        | ((flags & 0xe000 ^ 0x6000) > 16384 && composer2.changed(rotation) || (flags & 0x6000) == 16384);
                Object block = composer2.rememberedValue();
                if (invalid || block == adaptive) {
                    // Example: scaledHeight 10 gives 0.57735*10+0.5 = 6.27, times 1.5 is 9.41,
                    // rounded up to 10, so blurExtent = 21; the result is always odd.
                    float blurExtent = (int) (float) Math.ceil((0.57735F * scaledHeight + 0.5F) * 3.0F / 2.0F) * 2.0F + 1.0F;
                    // The gradient shader declares gradientTop and gradientHeight uniforms and
                    // returns black whose alpha is the ratio computed by the snippet that
                    // gradientRatioCode produces for this rotation.
                    String source = StringUtils.trimIndent("\n            uniform float gradientTop;\n            uniform float gradientHeight;\n            half4 main(float2 coord) {\n                "
                            + ArraysKt.gradientRatioCode(rotation)
                            + "\n                return half4(0.0, 0.0, 0.0, ratio);\n            }\n        ");
                    RuntimeShader gradientShader = new RuntimeShader(source);
                    float maxRadius = DimensionValue.of(densityScale.toDimension(scaledHeight)).value;
                    ShaderLambda shaderLambda = new ShaderLambda(7);
                    shaderLambda.shader = gradientShader;
                    VarHandle.storeStoreFence();
                    // maxRadius must not be negative; NaN fails this check as well.
                    if (!(maxRadius >= 0.0F)) {
                        Requirements.illegalArgument("maxRadius must be >= 0 but was ".concat(DimensionValue.format(maxRadius)));
                    }
                    RadiusSpec radiusSpec = new RadiusSpec();
                    radiusSpec.maxRadius = maxRadius;
                    radiusSpec.shaderProvider = shaderLambda;
                    VarHandle.storeStoreFence();
                    // This effect divides the color by alpha to undo premultiplication, and turns
                    // fully transparent pixels into zero.
                    RenderEffect unpremultiplyEffect = RenderEffect.createRuntimeShaderEffect(new RuntimeShader("uniform shader child;\nhalf4 main(float2 coord) {\n    float4 c = child.eval(coord);\n    if (c.a <= 0.0) return half4(0.0);\n    return half4(float4(c.rgb / c.a, 1.0));\n}"),
                            "child");
                    unpremultiplyEffect.getClass();
                    RenderEffect offsetEffect = RenderEffect.createOffsetEffect(0.0F, 0.0F);
                    offsetEffect.getClass();
                    // The tint shader scales the blurred child by backgroundOpacity and returns
                    // early for a fully transparent tint. Otherwise it blends the tint over the
                    // result with a mask taken from the vertical position inside tintBounds, using
                    // another mask curve when darkTint is 0. Where the blend is partial and the
                    // blur differs from the tint, it adds noise of at most half of 1/255, clamped
                    // to the result's alpha.
                    RuntimeShader tintShader = new RuntimeShader("        uniform shader child;\n        float4 blur(float2 coord) { return child.eval(coord); }\n        \nfloat interleavedGradientNoise(float2 coord) {\n    const float3 magicNumbers = float3(0.06711056, 0.00583715, 52.9829189);\n    return fract(magicNumbers.z * fract(dot(coord, magicNumbers.xy)));\n}\n\n        \nlayout(color) uniform half4 tintColor;\nuniform float2 tintBounds;\nuniform float backgroundOpacity;\nuniform int darkTint;\n\nhalf4 main(float2 coord) {\n    float4 blurred = blur(coord);\n    float4 result = blurred * backgroundOpacity;\n    if (tintColor.a == 0.0) return half4(result);\n\n    float y = clamp((coord.y - tintBounds.x) / tintBounds.y, 0.0, 1.0);\n    float mask = 0.4 * (1.0 - y);\n    if (darkTint == 0) {\n        float linear = min(1.0 - 0.50326794 * y, 1.7450982 * (1.0 - y));\n        float blend = max(0.12 - abs(y - 0.6), 0.0);\n        mask = linear - 2.5871465 * blend * blend;\n    }\n    float alpha = mask * tintColor.a * backgroundOpacity;\n    result = float4(float3(tintColor.rgb) * alpha, alpha) + result * (1.0 - alpha);\n\n    if (alpha > 0.0 && alpha < 1.0 && any(notEqual(float3(tintColor.rgb) * blurred.a, blurred.rgb))) {\n        float noise = (interleavedGradientNoise(coord) - 0.5) / 255.0;\n        float3 limit = float3(result.a);\n        result.rgb += clamp(result.rgb + noise, float3(0.0), limit)\n            - clamp(result.rgb, float3(0.0), limit);\n    }\n    return half4(result);\n}\n");
                    MutableLongHolder offset = new MutableLongHolder(0);
                    offset.value = 0L;
                    StateHolder firstHolder = new StateHolder(0);
                    StateHolder secondHolder = new StateHolder(0);
                    StateHolder thirdHolder = new StateHolder(0);
                    // All shaders, effects and holders are bundled into one remembered block, so
                    // they are built once per key change instead of on every recomposition.
                    BlurEffectBlock effectBlock = new BlurEffectBlock();
                    effectBlock.blurExtent = blurExtent;
                    effectBlock.offset = offset;
                    effectBlock.rotation = rotation;
                    effectBlock.blurRadius = scaledWidth;
                    effectBlock.gradientShader = gradientShader;
                    effectBlock.radiusSpec = radiusSpec;
                    effectBlock.density = densityScale;
                    effectBlock.unpremultiplyEffect = unpremultiplyEffect;
                    effectBlock.secondHolder = secondHolder;
                    effectBlock.offsetEffect = offsetEffect;
                    effectBlock.tintState = tintState;
                    effectBlock.firstHolder = firstHolder;
                    effectBlock.tintShader = tintShader;
                    effectBlock.thirdHolder = thirdHolder;
                    VarHandle.storeStoreFence();
                    composer2.updateRememberedValue(effectBlock);
                    block = effectBlock;
                }
                DrawBlock drawBlock = (DrawBlock) block;
                // The callback and the layer block have no keys, so each is created on the first
                // composition and reused after that.
                Object rememberedCallback = composer2.rememberedValue();
                if (rememberedCallback == adaptive) {
                    rememberedCallback = new SharedCallbacks(6);
                    composer2.updateRememberedValue(rememberedCallback);
                }
                ComposableLambda callback = (ComposableLambda) rememberedCallback;
                int flags2 = 0x1c6 | flags & 0x70;
                callback.getClass();
                drawBlock.getClass();
                Object rememberedLayer = composer2.rememberedValue();
                if (rememberedLayer == adaptive) {
                    rememberedLayer = new SharedDrawBlocks(27);
                    composer2.updateRememberedValue(rememberedLayer);
                }
                DrawBlock layerBlock = (DrawBlock) rememberedLayer;
                boolean callbackChanged = (flags2 & 0x380 ^ 0x180) > 256 && composer2.changed(callback) || (flags2 & 0x180) == 256;
                Object rememberedWrapper = composer2.rememberedValue();
                if (callbackChanged || rememberedWrapper == adaptive) {
                    CallbackWrapper wrapper = new CallbackWrapper(1);
                    rememberedWrapper = wrapper;
                    wrapper.callback = callback;
                    VarHandle.storeStoreFence();
                    composer2.updateRememberedValue(rememberedWrapper);
                }
                DrawBlock wrappedBlock = (DrawBlock) rememberedWrapper;
                // The surface modifier first applies a layer driven by the wrapped callback, then
                // a BlurModifierElement that carries the shape, the effect block and the layer
                // block.
                Modifier2 layered = ModifierNodes.layer(ModifierRoot.instance, wrappedBlock);
                layerBlock.getClass();
                BlurModifierElement element = new BlurModifierElement();
                element.shape = shape;
                element.drawBlock = drawBlock;
                element.layerBlock = layerBlock;
                VarHandle.storeStoreFence();
                modifier2 = layered.then(element);
                composer2.endGroup(false);
            }
            composer2.endGroup(false);

            // The remembered ripple slot is set back to null whenever the resolved tint or the
            // theme flag changes.
            boolean changed2 = composer2.changedLong(consume) |
                ((parity & 0xe000000 ^ 0x6000000) > 67108864 && composer2.changedBoolean(isDarkTheme) || (parity & 0x6000000) == 67108864);
            Object composerKt = composer2.rememberedValue();
            if (changed2 || composerKt == adaptive) {
                composerKt = null;
                composer2.updateRememberedValue(null);
            }

            Ripple effect = (Ripple) composerKt;
            // BackgroundParams carries the original modifier plus the resolved shape, surface
            // modifier, clamped alpha, tint and alignment into the content lambda.
            BackgroundParams w = new BackgroundParams();
            w.modifier = modifier;
            w.children = children;
            w.borderRadius = borderRadius;
            w.shape = sharpShape;
            w.surfaceModifier = modifier2;
            w.ripple = effect;
            w.alpha = clamp;
            w.tint = consume;
            w.alignment = modifierAlignment;
            VarHandle.storeStoreFence();

            Container.render(ComposableLambda2.create(706982876, w, composer2), composer2, 6);
        } else {
            composer2.skipToGroupEnd();
        }
        // When a restart scope is returned, it receives an UpdateParams holding every argument
        // together with the original change and default masks, so a later restart can run this
        // function again with the same inputs.
        Recomposer applySnapshotChanges = composer2.endRestartGroup();
        if (applySnapshotChanges != null) {
            UpdateParams updateParams = new UpdateParams();
            updateParams.modifier = modifier;
            updateParams.shape = shape;
            updateParams.maxWidth = maxWidth;
            updateParams.maxHeight = maxHeight;
            updateParams.borderRadius = borderRadius;
            updateParams.alpha = alpha;
            updateParams.rotation = rotation;
            updateParams.tint = tint;
            updateParams.isDarkTheme = isDarkTheme;
            updateParams.children = children;
            updateParams.enableBlur = enableBlur;
            updateParams.alignment = modifierAlignment;
            updateParams.changed = changed;
            updateParams.changed1 = changed1;
            updateParams.defaults = i;
            VarHandle.storeStoreFence();
            applySnapshotChanges.updateBlock = updateParams;
        }
    }

    static {
        // Each cache gets its own factory instance, so SmallShape and LargeShape never share one.
        ClearSelectionHandler factory1 = new ClearSelectionHandler(22);
        SmallShape = new SupplierCache(factory1);
        ClearSelectionHandler factory2 = new ClearSelectionHandler(22);
        LargeShape = new SupplierCache(factory2);

        ProvidableKey providableKey = CompositionLocalProvider.create(new ClearSelectionHandler(23));
        CacheProvider = providableKey;

        // Each stop holds a dimension and two alpha values; for each stop a 65-entry table
        // interpolates linearly from the first value to the second.
        ColorStop[] colorStops = new ColorStop[]{
            new ColorStop(DimensionValue.of(2.7f), 0.68f, 1.0f),
            new ColorStop(DimensionValue.of(6.3f), 0.44f, 0.82f),
            new ColorStop(DimensionValue.of(DefaultStyles.DefaultLetterSpacing), 0.28f, 0.68f)
        };
        Iterable colorStops2 = ArraysKt.listOf(colorStops);
        ArrayList colorLuts = new ArrayList(ArraysKt.collectionSizeOrDefault(colorStops2, 10));
        Iterator it = colorStops2.iterator();
        while (it.hasNext()) {
            ColorStop colorStop = (ColorStop) it.next();
            float posX = ((DimensionValue) colorStop.dimension).value;
            float alphaMiddle = ((Number) colorStop.from).floatValue();
            float alphaEdge = ((Number) colorStop.to).floatValue();
            DimensionValue dimension = DimensionValue.of(posX);
            float[] lut = new float[65];
            // Example with the first stop, 0.68 to 1.0: lut[0] = 0.68, lut[32] = 0.84, lut[64] =
            // 1.0.
            for (int i = 0; i < 65; i++) {
                lut[i] = ((alphaEdge - alphaMiddle) * ((float) i) / 64.0f) + alphaMiddle;
            }
            colorLuts.add(new ColorLut(dimension, lut));
        }

        // Extended sRGB allows components outside 0..1; the getClass call only forces a null
        // check.
        ColorSpace extendedSrgb = ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB);
        extendedSrgb.getClass();
        ExtendedSrgb = extendedSrgb;

        long[] shadowCurve = new long[65];
        for (int i = 0; i < 65; i++) {
            float t = ((float) i) / 64.0f;
            // Each entry is black with alpha 1 - (3 - 2t)t², falling from 1 at t = 0 to 0 at t =
            // 1, with t = 0.5 giving 0.5.
            shadowCurve[i] = Color.pack(0.0f, 0.0f, 0.0f, 1.0f - ((3.0f - (t * 2.0f)) * (t * t)), ExtendedSrgb);
        }
    }
}
