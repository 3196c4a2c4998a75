/*
 * Builds and styles a dialog or bottom sheet whose surface can be a blurred, shader-tinted
 * material. DialogSheetContent is the entry point. It keeps remembered springs and flags that are
 * handed to an effect keyed on visible, works out a bottom margin from the IME and navigation-bar
 * insets, and tracks touch exploration. It then opens a dialog whose content is a
 * DialogPopupContent carrying every derived value, and schedules a side effect holding the values
 * applyWindowStyle takes. renderBackgroundBlur draws the surface: a remembered blur node and
 * runtime-shader effect go into a draw-behind block inside a clipped, graphics-layered box that
 * hosts the caller's content. Both composables record a restart block so they can be called again
 * with the same arguments.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;

import java.lang.invoke.VarHandle;

/**
 * Holder for static members only; the abstract modifier keeps it from being instantiated.
 */
public abstract class DialogWindowUtils {
    /**
     * Composition key that DialogSheetContent consumes to read an optional soft-input mode. A null
     * result makes adjustResize false and gives the window no soft-input mode.
     */
    public static final SupplierCache cache = new SupplierCache(new DefaultProviderFactory(4));

    /**
     * Styles a platform dialog Window. visible has three states: FALSE removes flag 2, while TRUE
     * or null adds it. Null also picks a window animation resource by placement. Any non-null
     * value sets animation 0, which matches DialogSheetContent: it drives scale, offset and alpha
     * from springs only when visible is non-null.
     */
    public static final void applyWindowStyle(Placement placement, DialogStyle dialogStyle, Boolean visible, Integer softInputMode, boolean adjustResize, Window window) {
        int i;
        // Bottom sheets sit at the bottom center, everything else in the center.
        window.setGravity(placement == Placement.Bottom ? 81 : 17);
        // The transparent drawable and zero blur radius mean the window paints no fill or blur of
        // its own behind the composed surface.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(4);
        window.setBackgroundBlurRadius(0);
        // Dim strength always comes from the style, even when the dim flag is cleared just below.
        window.setDimAmount(dialogStyle.dimAmount);
        if (CommonUtils.areEqual(visible, Boolean.FALSE)) {
            window.clearFlags(2);
        } else {
            window.addFlags(2);
        }
        // Nested choice: null visible selects one of two animation resources, depending on whether
        // placement is Bottom. Anything else passes 0.
        window.setWindowAnimations(visible == null ? placement == Placement.Bottom ? 2131689633 : 2131689634 : 0);
        // With no mode supplied, setSoftInputMode is not called and the window keeps whatever mode
        // it already had.
        if (softInputMode != null) {
            int intValue = softInputMode.intValue();
            if (!adjustResize) {
                i = intValue;
            } else {
                // Replace the adjust part of the mode with adjustNothing (48).
                i = (intValue & (-241)) | 48;
            }
            window.setSoftInputMode(i);
        }
    }

    /**
     * Draws the sheet surface and composes content inside it. The outer box takes the caller's
     * modifier and records placement into shared state. The inner box fills the outer one and
     * applies these in order: a graphics layer for scale, offset and alpha; the overlayOffset
     * placement callback; a clip to shapeProvider; and a draw-behind block. That block receives
     * the blur node, the shader effect, the elevation, the outline and the contour settings.
     */
    public static final void renderBackgroundBlur(final Modifier2 modifier, final DialogHost dialogHost, final BackgroundSource shape, final DialogStyle dialogStyle, final ShapeProvider shapeProvider, final ContourEffect contourEffect, final boolean outlined, final float elevation, final float cornerRadius, long tintColor, final float scale, final Float offsetY, final float alpha, final float contentAlpha, final UnaryFunction overlayOffset, ComposableContent content, Composer2 composer2, final int changed) {
        Composer composer = (Composer) composer2;
        composer.startRestartGroup(1332517007);
        // Each parameter owns a three-bit slot, moving up by three bits per parameter. The lower
        // marker means unchanged and the upper means changed: modifier adds 2 or 4, dialogHost
        // adds 16 or 32, and so on.
        int i1 = changed | (composer.changed(modifier) ? 4 : 2);
        int i2 = i1 | (composer.changed(dialogHost) ? 32 : 16);
        int i3 = i2 | (composer.changedInstance(shape) ? 256 : 128);
        int i4 = i3 | (composer.changed(dialogStyle) ? 2048 : 1024) | (composer.changed(shapeProvider) ? 16384 : 8192)
                | (composer.changedInstance(contourEffect) ? 131072 : 65536)
                | (composer.changed(outlined) ? 1048576 : 524288) | (composer.changed(elevation) ? 8388608 : 4194304)
                | (composer.changed(cornerRadius) ? 67108864 : 33554432)
                | (composer.changed(tintColor) ? 536870912 : 268435456);
        // overlayOffset is never compared. Its slot is fixed at 0x6000, whose bit 13 is that
        // slot's unchanged marker, so it cannot by itself cause the body to run.
        int i5 = 0x6000 | (composer.changed(scale) ? 4 : 2) | (composer.changed(offsetY) ? 32 : 16)
                | (composer.changed(alpha) ? 256 : 128) | (composer.changed(contentAlpha) ? 2048 : 1024)
                | (composer.changedInstance(content) ? 131072 : 65536);
        // The masks keep bit 0 and each slot's unchanged marker. The result equals 0x12492492 (or
        // 0x12492 for i5) only when every compared argument is unchanged and bit 0 is clear; any
        // difference requests the body.
        if (composer.shouldExecute(i4 & 1, (i4 & 0x12492493) != 306783378 || (i5 & 0x12493) != 74898)) {
            BlurRenderNode blurRenderNode;
            // A host means a blurred material is drawn. Without one, no blur node is remembered
            // and the draw block receives null.
            if (dialogHost != null) {
                composer.startReplaceGroup(648605730);
                if (shape == null) {
                    // A host given without a background source stops here, because the blur has
                    // nothing to sample.
                    Errors.fail("Required value was null.");
                    return;
                }
                // The blur node is remembered from the background source and the style's blur
                // radius.
                blurRenderNode = BackgroundModifiers.rememberBlurNode(shape, dialogStyle.blurRadius, 200, composer, 8);
                composer.endReplaceGroup(false);
            } else {
                composer.startReplaceGroup(-1367973010);
                composer.endReplaceGroup(false);
                blurRenderNode = null;
            }
            Object obj = Composables.EMPTY;
            RenderEffect tintSolidFill;
            if (dialogHost != null) {
                composer.startReplaceGroup(-1367884442);
                long mixColor = dialogHost.mixColor;
                long blendColor = dialogHost.blendColor;
                BlendType blendType = dialogHost.blendType;
                // Derived from tintColor. Its alpha decides whether the shader is compiled with
                // THEME_TINT true, and the value is also a key for rebuilding the effect.
                long themeTint = TextStyles.themeTintColor(tintColor);
                boolean shaderChanged = composer.changed(mixColor) | composer.changed(blendColor)
                        | composer.changed(blendType.ordinal()) | composer.changed(true) | composer.changed(themeTint);
                Object objRememberedValue = composer.rememberedValue();
                // Rebuilt when the host's mix color, blend color, blend type or theme tint
                // changes, and on first composition.
                if (shaderChanged || objRememberedValue == obj) {
                    boolean useThemeTint;
                    // Any alpha above zero turns theme tinting on; a fully transparent tint
                    // compiles it out of the shader.
                    if (ColorValue.alpha(themeTint) > 0.0F) {
                        useThemeTint = true;
                    } else {
                        useThemeTint = false;
                    }
                    // The shader samples content and un-premultiplies it; fully transparent pixels
                    // return transparent at once. It mixes the RGB toward uMixColor by that
                    // color's alpha, then blends with uBlendColor as an overlay or, when
                    // uColorDodge is at least 0.5, as an unclamped color dodge. Next it optionally
                    // applies the luminosity-based theme tint, adds a small coordinate-based
                    // dither and premultiplies again. THEME_TINT is spliced into the source text,
                    // so switching it requires a new shader, not just new uniforms.
                    RuntimeShader runtimeShader = new RuntimeShader("const bool RGB_MIX = true;\nconst bool SLIGHT_DITHER = true;\nconst bool THEME_TINT = "
                            + useThemeTint
                            + ";\n\n    float lum(float3 color) {\n        return dot(color, float3(0.3, 0.59, 0.11));\n    }\n\n    float3 luminosity(float3 source, float3 destination) {\n        float destinationLum = lum(destination);\n        float sourceLum = lum(source);\n        float3 color = destination + (sourceLum - destinationLum);\n        float minColor = min(min(color.x, color.y), color.z);\n        float maxColor = max(max(color.x, color.y), color.z);\n        if (minColor < 0.0) {\n            return sourceLum + ((color - sourceLum) * sourceLum) / (sourceLum - minColor);\n        } else if (maxColor > 1.0) {\n            return sourceLum + ((color - sourceLum) * (1.0 - sourceLum)) / (maxColor - sourceLum);\n        }\n        return color;\n    }\n\n    half3 applyCouiThemeTint(half3 rgb, half4 tint) {\n        float3 clamped = clamp(float3(rgb), 0.0, 1.0);\n        return half3(mix(clamped, luminosity(clamped, float3(tint.rgb)), float(tint.a)));\n    }\n\n    float overlay(float source, float destination) {\n        return destination < 0.5\n            ? 2.0 * source * destination\n            : 1.0 - 2.0 * (1.0 - source) * (1.0 - destination);\n    }\n\n    float3 overlay(float3 source, float3 destination) {\n        return float3(\n            overlay(source.x, destination.x),\n            overlay(source.y, destination.y),\n            overlay(source.z, destination.z)\n        );\n    }\n\n    half materialOverlay(half source, half destination) {\n        return destination < 0.5\n            ? 2.0 * source * destination\n            : 1.0 - 2.0 * (1.0 - source) * (1.0 - destination);\n    }\n\n    half3 materialOverlay(half3 source, half3 destination) {\n        return half3(\n            materialOverlay(source.r, destination.r),\n            materialOverlay(source.g, destination.g),\n            materialOverlay(source.b, destination.b)\n        );\n    }\n\n    half4 couiMaterial(half4 inColor, float4 mixColor, float4 blendColor) {\n        half4 tint = half4(mixColor);\n        half4 blend = half4(blendColor);\n        half3 luminosityColor = luminosity(tint.rgb, inColor.rgb);\n        inColor.rgb = mix(inColor.rgb, luminosityColor, tint.a);\n        inColor.rgb = mix(inColor.rgb, materialOverlay(blend.rgb, inColor.rgb), blend.a);\n        return inColor;\n    }\n\n    float slightDither(float2 coordinate) {\n        float noise = fract(sin(dot(coordinate, float2(12.9898, 78.233))) * 43758.5453);\n        return mix(-0.005, 0.005, noise);\n    }\n\n    uniform shader content;\n    uniform float4 uMixColor;\n    uniform float4 uBlendColor;\n    uniform float uColorDodge;\n    layout(color) uniform half4 uThemeTint;\n\n    half4 main(float2 coordinate) {\n        half4 color = content.eval(coordinate);\n        if (SLIGHT_DITHER || THEME_TINT) {\n            // \u67d3\u8272\u548c\u6296\u52a8\u4f7f\u7528\u975e\u9884\u4e58\u989c\u8272\uff0c\u968f\u540e\u6062\u590d\u653e\u5927\u91c7\u6837\u7684\u8986\u76d6\u5ea6\u3002\n            if (color.a == 0.0) return half4(0.0);\n            color.rgb /= color.a;\n        }\n        if (RGB_MIX) {\n            // \u539f\u5382\u7684 RGB \u6df7\u8272\u4e0e\u7b2c\u4e8c\u5c42\u6df7\u5408\u5747\u4f7f\u7528 half\uff1bColorDodge \u4fdd\u7559\u672a\u9650\u5e45\u7ed3\u679c\u3002\n            half4 mixColor = half4(uMixColor);\n            half4 blendColor = half4(uBlendColor);\n            color.rgb = mix(color.rgb, mixColor.rgb, mixColor.a);\n            half3 blend = uColorDodge < 0.5\n                ? materialOverlay(blendColor.rgb, color.rgb)\n                : color.rgb / (half3(1.0) - blendColor.rgb);\n            color.rgb = mix(color.rgb, blend, blendColor.a);\n        } else {\n            float3 tint = luminosity(uMixColor.rgb, color.rgb);\n            color.rgb = mix(color.rgb, tint, uMixColor.a);\n            float3 blend = uColorDodge < 0.5\n                ? overlay(uBlendColor.rgb, color.rgb)\n                : color.rgb / (1.0 - uBlendColor.rgb);\n            color.rgb = mix(color.rgb, blend, uBlendColor.a);\n        }\n        if (THEME_TINT) {\n            // ColorDodge \u53ef\u8d85\u8fc7 SDR \u767d\u70b9\uff0c\u67d3\u8272\u4ee5\u53ef\u89c1\u7684\u6750\u8d28\u4eae\u5ea6\u4e3a\u51c6\u3002\n            color.rgb = applyCouiThemeTint(color.rgb, uThemeTint);\n        }\n        if (SLIGHT_DITHER) {\n            color.rgb = (color.rgb + slightDither(coordinate)) * color.a;\n        } else if (THEME_TINT) {\n            color.rgb *= color.a;\n        }\n        return color;\n    }\n");
                    // Packed long colors are split into four float components to fill each float4
                    // uniform.
                    runtimeShader.setFloatUniform("uMixColor", ColorValue.red(mixColor), ColorValue.green(mixColor), ColorValue.blue(mixColor), ColorValue.alpha(mixColor));
                    runtimeShader.setFloatUniform("uBlendColor", ColorValue.red(blendColor), ColorValue.green(blendColor), ColorValue.blue(blendColor), ColorValue.alpha(blendColor));
                    // Encoded as 1 or 0; the shader compares it with 0.5 to choose color dodge
                    // over overlay.
                    runtimeShader.setFloatUniform("uColorDodge", blendType == BlendType.ColorDodge ? 1.0f : 0.0f);
                    // uThemeTint is read only inside the THEME_TINT branch, so it is set only when
                    // that branch is compiled in.
                    if (useThemeTint) {
                        runtimeShader.setColorUniform("uThemeTint", ColorUtils.toArgb(themeTint));
                    }
                    // "content" must match the shader's uniform shader name. That input receives
                    // the pixels beneath the effect, and renaming only one side breaks the
                    // binding.
                    objRememberedValue = RenderEffect.createRuntimeShaderEffect(runtimeShader, "content");
                    composer.updateRememberedValue(objRememberedValue);
                }
                tintSolidFill = (RenderEffect) objRememberedValue;
                composer.endReplaceGroup(false);
            } else {
                composer.startReplaceGroup(-1367681362);
                composer.endReplaceGroup(false);
                tintSolidFill = null;
            }

            // Second cache, keyed on the effect's identity. The wrapper is recreated only when a
            // new RenderEffect was built, and stays null when there is no host.
            boolean effectChanged = composer.changed(tintSolidFill);
            Object objRememberedValue2 = composer.rememberedValue();

            if (effectChanged || objRememberedValue2 == obj) {
                objRememberedValue2 = tintSolidFill != null ? RenderEffects.wrap(tintSolidFill) : null;

                composer.updateRememberedValue(objRememberedValue2);
            }

            RenderEffectHolder renderEffectHolder = (RenderEffectHolder) objRememberedValue2;
            // The layer, density and layout direction are all captured by the draw block, so each
            // one is also a key for rebuilding it.
            LayerHandle layer = BaseNode.rememberLayer(composer);
            DensityScale density = (DensityScale) composer.consume(DensityLocal.density);
            Constraints2 direction = (Constraints2) composer.consume(DensityLocal.layoutDirection);

            // A single Paint is created on first composition and reused by every later draw.
            Object objRememberedValue3 = composer.rememberedValue();
            if (objRememberedValue3 == obj) {
                objRememberedValue3 = new Paint(1);
                composer.updateRememberedValue(objRememberedValue3);
            }

            final Paint paint = (Paint) objRememberedValue3;
            Object objRememberedValue4 = composer.rememberedValue();

            if (objRememberedValue4 == obj) {
                // Shared state that starts as null. It goes to the placement callback below and to
                // the draw block as placedState, which links the outer box's layout to the
                // drawing.
                SnapshotState saveable = new SnapshotState(null, PaletteExtractor.policy);

                composer.updateRememberedValue(saveable);
                objRememberedValue4 = saveable;
            }

            final MutableState2 mutableState = (MutableState2) objRememberedValue4;
            Object objRememberedValue5 = composer.rememberedValue();

            if (objRememberedValue5 == obj) {
                LayoutCallback layoutCallback = new LayoutCallback(9);
                objRememberedValue5 = layoutCallback;
                layoutCallback.state = mutableState;
                // The fence orders the field store before the callback is published through the
                // composer, so any reader sees the state already assigned.
                VarHandle.storeStoreFence();
                composer.updateRememberedValue(objRememberedValue5);
            }

            // Outer box: the caller's modifier plus the placement callback, measured with a
            // top-start box policy that does not propagate minimum constraints.
            Modifier2 kbForward = ComposableLambda2.onPlaced(modifier, (UnaryFunction) objRememberedValue5);
            BiasPair biasPair = PaletteExtractor.topStart;

            BoxMeasurePolicy measurePolicyD = LayoutHelpers.boxMeasurePolicy(biasPair, false);
            int hashCode = Long.hashCode(composer.compositeKeyHash);
            LocalMap compositionContext = composer.getCompositionContext();

            Modifier2 kbForward2 = ComposedModifiers.materialize(composer, kbForward);

            // On the first composition a new layout node is created. Afterwards the existing node
            // is reused, and only the setters below update its policy, locals, key hash and
            // modifier.
            composer.startReusableNode();
            boolean inserting = composer.inserting;
            NodeConstructor constructor = ComposeNodeFactories.constructor;
            if (inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }

            NodeSetter setMeasurePolicy = PaletteExtractor.setMeasurePolicy;
            UiUtils.set(composer, setMeasurePolicy, measurePolicyD);

            NodeSetter setLocalMap = PaletteExtractor.setLocalMap;
            UiUtils.set(composer, setLocalMap, compositionContext);
            Integer integer = hashCode;
            NodeSetter setCompositeKeyHash = PaletteExtractor.setCompositeKeyHash;
            UiUtils.set(composer, setCompositeKeyHash, integer);
            UiUtils.updateReuse(composer);

            NodeSetter setModifier = PaletteExtractor.setModifier;
            UiUtils.set(composer, setModifier, kbForward2);
            // Start of the inner box's modifier chain. It fills all of the outer box before the
            // layer, placement, clip and draw-behind are added on top.
            Modifier2 kbD = SizeModifiers.fillMaxSize(ModifierRoot.empty, 1.0f);

            // These pull the slot bits for scale (mask 14), offsetY (112) and contentAlpha (7168).
            // Each one equals its changed marker (4, 32, 2048) only when that argument changed.
            int iChanged = i5 & 14;
            int i37 = i5 & 112;
            int i39 = i5 & 7168;
            // alpha's slot is checked inline: (i5 & 896) == 256 means alpha changed.
            boolean layerChanged = (iChanged == 4) | (i37 == 32) | (i39 == 2048) | ((i5 & 896) == 256);
            Object objRememberedValue6 = composer.rememberedValue();

            // The graphics-layer block is rebuilt only when one of the four floats it captures has
            // changed.
            if (layerChanged || objRememberedValue6 == obj) {
                ActionInvoker4 layerBlock = new ActionInvoker4();
                objRememberedValue6 = layerBlock;
                layerBlock.scale = scale;
                layerBlock.offsetY = offsetY;
                layerBlock.contentAlpha = contentAlpha;
                layerBlock.alpha = alpha;
                VarHandle.storeStoreFence();
                composer.updateRememberedValue(objRememberedValue6);
            }

            Modifier2 kbL = ComposableLambda2.clip(ComposableLambda2.onPlaced(ColorUtils.graphicsLayer(kbD, (UnaryFunction) objRememberedValue6), overlayOffset), shapeProvider);
            // Rebuilt when any captured value changes. For dialogStyle, elevation, cornerRadius
            // and outlined, the i4 slot bits are reused rather than calling changed again.
            // contourEffect is compared directly only if its slot does not already say changed.
            boolean drawChanged = i39 == 2048 | (i37 == 32 | iChanged == 4) | composer.changedInstance(blurRenderNode)
                    | composer.changed(renderEffectHolder) | composer.changedInstance(layer) | composer.changed(density)
                    | composer.changed(direction.ordinal()) | (i4 & 0x1c00) == 2048
                    | ((0x70000 & i4) == 131072 || composer.changedInstance(contourEffect)) | composer.changedInstance(paint)
                    | (0x1c00000 & i4) == 8388608 | (0xe000000 & i4) == 67108864 | (i4 & 0x380000) == 1048576;

            Object objRememberedValue7 = composer.rememberedValue();
            if (drawChanged || objRememberedValue7 == obj) {
                GlowDrawBlock drawBlock = new GlowDrawBlock();
                objRememberedValue7 = drawBlock;
                drawBlock.scale = scale;
                drawBlock.offsetY = offsetY;
                drawBlock.contentAlpha = contentAlpha;
                drawBlock.blurRenderNode = blurRenderNode;
                drawBlock.renderEffectHolder = renderEffectHolder;
                drawBlock.layer = layer;
                drawBlock.density = density;
                drawBlock.direction = direction;
                drawBlock.dialogStyle = dialogStyle;
                drawBlock.contourEffect = contourEffect;
                drawBlock.placedState = mutableState;
                drawBlock.paint = paint;
                drawBlock.elevation = elevation;
                drawBlock.cornerRadius = cornerRadius;
                drawBlock.outlined = outlined;
                VarHandle.storeStoreFence();
                composer.updateRememberedValue(objRememberedValue7);
            }

            // The draw block runs behind the content, after the clip, so the blurred and tinted
            // background is confined to the shape.
            Modifier2 kbBackwardsGraphicsLayer = CommonUtils.drawBehindContent(kbL, (UnaryFunction) objRememberedValue7);
            BoxMeasurePolicy measurePolicyD2 = LayoutHelpers.boxMeasurePolicy(biasPair, false);
            int hashCode2 = Long.hashCode(composer.compositeKeyHash);
            LocalMap compositionContext2 = composer.getCompositionContext();

            Modifier2 kbForward3 = ComposedModifiers.materialize(composer, kbBackwardsGraphicsLayer);

            composer.startReusableNode();

            // Moves content's slot toward slot 1. Changed content (131072) becomes 2048 here and
            // 32 after the next shift; unchanged content (65536) becomes 1024 and then 16.
            int contentFlags = i5 >> 6 & 0x1c00;
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }

            UiUtils.set(composer, setMeasurePolicy, measurePolicyD2);
            UiUtils.set(composer, setLocalMap, compositionContext2);
            ComposerHelpers.setCompositeKeyHash(hashCode2, composer, setCompositeKeyHash, composer);
            UiUtils.set(composer, setModifier, kbForward3);
            // Adding 6 fills slot 0 for the scope argument. Changed content therefore passes 38
            // and unchanged content passes 22.
            Integer contentChanged = contentFlags >> 6 & 0x70 | 6;
            // content is composed as the inner box's only child, in a box scope.
            content.invoke(AlignmentStatics.scope, composer, contentChanged);

            composer.endReplaceGroup(true);
            composer.endReplaceGroup(true);
        } else {
            // Every argument compared equal, so the previous output is kept as it is.
            composer.skipCurrentGroup();
        }

        // A non-null scope means this call can be recomposed on its own. The block captures every
        // argument so the same call can be replayed.
        RestartScope recomposeScopeEndRestartGroup = composer.endRestartGroup();

        if (recomposeScopeEndRestartGroup != null) {
            BlurDrawBlock block = new BlurDrawBlock();
            block.modifier = modifier;
            block.dialogHost = dialogHost;
            block.shape = shape;
            block.dialogStyle = dialogStyle;
            block.shapeProvider = shapeProvider;
            block.contourEffect = contourEffect;
            block.outlined = outlined;
            block.elevation = elevation;
            block.cornerRadius = cornerRadius;
            block.tintColor = tintColor;
            block.scale = scale;
            block.offsetY = offsetY;
            block.alpha = alpha;
            block.contentAlpha = contentAlpha;
            block.overlayOffset = overlayOffset;
            block.content = content;
            VarHandle.storeStoreFence();
            recomposeScopeEndRestartGroup.updateBlock = block;
        }
    }

    /**
     * Shows a dialog or sheet and drives its entry and exit state. When visible is null the
     * surface is shown at full scale and alpha with zero offset, and the window animation is used
     * instead. When visible is non-null, springs supply scale, alpha and offset, and the dialog is
     * left out entirely while visible is FALSE and mutableState is false. Window styling happens
     * afterwards in a side effect keyed on the dialog's Window.
     */
    public static final void DialogSheetContent(final Modifier2 modifier, final Invokable breakpoint, final DialogStyle dialogStyle, final boolean outlined, final Placement placement, final ShapeProvider shapeProvider, final float elevation, final SheetConfig sheetConfig, final DialogHost dialogHost, Boolean visible, float horizontalInset, float verticalInset, long tintColor, ComposableContent content, Composer2 composer2, final int changed, final int changed1) {
        Composer composer = (Composer) composer2;
        composer.startRestartGroup(-943879380);

        int i3;
        // changed carries per-slot bits from the caller. When a slot is already filled, no
        // comparison is made and the caller's answer is used.
        if ((changed & 6) == 0) {
            i3 = changed | (composer.changed(modifier) ? 4 : 2);
        } else {
            i3 = changed;
        }
        if ((changed & 0x30) == 0) {
            i3 |= composer.changedInstance(breakpoint) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            i3 |= composer.changed(dialogStyle) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            i3 |= composer.changed(outlined) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            // Placement is compared by ordinal, with -1 standing for null.
            i3 |= composer.changed(placement == null ? -1 : placement.ordinal()) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            i3 |= composer.changed(shapeProvider) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            i3 |= composer.changed(elevation) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            i3 |= composer.changed(sheetConfig) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            i3 |= composer.changed(dialogHost) ? 67108864 : 33554432;
        }
        int i4 = (changed & 0x30000000) == 0
                ? i3 | (((changed & 0x40000000) == 0 ? composer.changed(null) : composer.changedInstance(null)) ? 536870912 : 268435456) : i3;
        int i5;
        if ((changed1 & 6) == 0) {
            i5 = changed1 | (composer.changed(visible) ? 4 : 2);
        } else {
            i5 = changed1;
        }
        // horizontalInset and verticalInset are never compared; their slots are fixed at the
        // unchanged markers 16 and 128.
        if ((changed1 & 0x30) == 0) {
            i5 |= 0x10;
        }
        if ((changed1 & 0x180) == 0) {
            i5 |= 0x80;
        }
        if ((changed1 & 0xc00) == 0) {
            i5 |= composer.changed(tintColor) ? 2048 : 1024;
        }
        if ((changed1 & 0x6000) == 0) {
            i5 |= composer.changedInstance(content) ? 16384 : 8192;
        }

        // Same skip test as renderBackgroundBlur, checking bit 0 and five slots of i5.
        if (composer.shouldExecute(i4 & 1, (i4 & 0x12492493) != 306783378 || (i5 & 0x2493) != 9362)) {
            composer.startDefaults();
            int i6;
            // When bit 0 of changed is set and the composer is not skipping, the defaults group is
            // skipped and the given insets stay. Otherwise both insets are replaced with
            // StyleDefaults values. In both cases 0x3f0 (bits 4 to 9) clears the two inset slots
            // from the flags.
            if ((changed & 1) != 0 && !composer.getSkipping()) {
                composer.skipCurrentGroup();
                i6 = i5 & ~0x3f0;
            } else {
                horizontalInset = StyleDefaults.horizontalInset;
                verticalInset = StyleDefaults.verticalInset;
                i6 = i5 & ~0x3f0;
            }
            composer.endDefaults();
            View view = (View) composer.consume(LocalContext.view);

            Object objRememberedValue2 = composer.rememberedValue();
            Object obj = Composables.EMPTY;

            // Three springs are remembered once. floatSpring starts at 0 and feeds alpha,
            // floatSpring2 starts at 0.8 and feeds scale, and floatSpring3 starts at 0 and feeds
            // the offset. All three are passed to SheetEffectBlock.
            if (objRememberedValue2 == obj) {
                FloatSpring objA2 = CommonUtils.animatable(0.0f, 0.01f);
                composer.updateRememberedValue(objA2);
                objRememberedValue2 = objA2;
            }
            FloatSpring floatSpring = (FloatSpring) objRememberedValue2;

            Object objRememberedValue3 = composer.rememberedValue();
            if (objRememberedValue3 == obj) {
                objRememberedValue3 = CommonUtils.animatable(0.8f, 0.01f);
                composer.updateRememberedValue(objRememberedValue3);
            }
            FloatSpring floatSpring2 = (FloatSpring) objRememberedValue3;

            Object objRememberedValue4 = composer.rememberedValue();
            if (objRememberedValue4 == obj) {
                objRememberedValue4 = CommonUtils.animatable(0.0f, 0.5f);
                composer.updateRememberedValue(objRememberedValue4);
            }
            final FloatSpring floatSpring3 = (FloatSpring) objRememberedValue4;

            Object objRememberedValue5 = composer.rememberedValue();
            if (objRememberedValue5 == obj) {
                // Starts false and is passed to SheetEffectBlock. While visible is FALSE, the
                // dialog is composed only if this is true.
                objRememberedValue5 = FailureFactory.stateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue5);
            }
            final MutableState2 mutableState = (MutableState2) objRememberedValue5;

            Object objRememberedValue6 = composer.rememberedValue();
            if (objRememberedValue6 == obj) {
                // Starts false. While it is false, a non-center sheet with non-null visible gets a
                // null offset.
                objRememberedValue6 = FailureFactory.stateOf(Boolean.FALSE);
                composer.updateRememberedValue(objRememberedValue6);
            }
            final MutableState2 mutableState2 = (MutableState2) objRememberedValue6;

            Object objRememberedValue7 = composer.rememberedValue();
            if (objRememberedValue7 == obj) {
                // Content size, starting at zero. It is shared between SheetEffectBlock and the
                // dialog content as contentSize.
                objRememberedValue7 = FailureFactory.stateOf(IntSize2.box(0L));
                composer.updateRememberedValue(objRememberedValue7);
            }
            final MutableState2 mutableState3 = (MutableState2) objRememberedValue7;

            // The effect block is rebuilt when the placement or visible slot reports a change, or
            // when a spring or the view is a different instance.
            boolean zChanged = (i4 & 0xe000) == 16384 | ((i6 & 0xe) == 4 | composer.changedInstance(floatSpring2)
                    | composer.changedInstance(floatSpring) | composer.changedInstance(floatSpring3)) | composer.changedInstance(view);

            Object objRememberedValue8 = composer.rememberedValue();
            if (zChanged || objRememberedValue8 == obj) {
                objRememberedValue8 = new SheetEffectBlock(visible, floatSpring2, floatSpring, floatSpring3, mutableState, mutableState3, mutableState2, placement, view, null);
                composer.updateRememberedValue(objRememberedValue8);
            }

            // Keyed on visible, so each change of visible restarts the effect with the latest
            // block.
            ComposeEffects.launchedEffect(composer, (BinaryFunction) objRememberedValue8, visible);
            // Hidden and not animating out: nothing to show.
            if (visible != null && !visible.booleanValue() && !((Boolean) mutableState.getValue()).booleanValue()) {
                // This early exit still records a restart block, so the function is called again
                // when its scope is invalidated.
                RestartScope recomposeScopeEndRestartGroup = composer.endRestartGroup();
                if (recomposeScopeEndRestartGroup != null) {
                    ActionInvoker3 block = new ActionInvoker3(0);
                    block.modifier = modifier;
                    block.breakpoint = breakpoint;
                    block.dialogStyle = dialogStyle;
                    block.outlined = outlined;
                    block.placement = placement;
                    block.shapeProvider = shapeProvider;
                    block.elevation = elevation;
                    block.sheetConfig = sheetConfig;
                    block.dialogHost = dialogHost;
                    block.visible = visible;
                    block.horizontalInset = horizontalInset;
                    block.verticalInset = verticalInset;
                    block.tintColor = tintColor;
                    block.content = content;
                    block.changed = changed;
                    block.changed1 = changed1;
                    VarHandle.storeStoreFence();
                    recomposeScopeEndRestartGroup.updateBlock = block;
                    return;
                }
                return;
            }

            // Example: a centered sheet with visible TRUE gets floatSpring2's current value, which
            // is 0.8 before the spring has moved. A bottom sheet always gets 1.
            float fFloatValue = (visible == null || placement == Placement.Bottom) ? 1.0f : ((Number) floatSpring2.currentValue()).floatValue();

            Float offsetValue;
            // Gives 0 for null visible or a centered sheet. For any other placement, the spring's
            // current value is used once mutableState2 is true; until then the offset is null.
            if (visible != null && placement != Placement.Center) {
                offsetValue = ((Boolean) mutableState2.getValue()).booleanValue() ? (Float) floatSpring3.currentValue() : null;
            } else {
                offsetValue = Float.valueOf(0.0f);
            }
            // Alpha follows the same rule as scale but reads floatSpring, which starts at 0.
            float fFloatValue2 = (visible == null || placement == Placement.Bottom) ? 1.0f : ((Number) floatSpring.currentValue()).floatValue();
            composer.startReplaceGroup(-829872301);

            // Background source read from the composition; it is required only when a host is
            // given.
            BackgroundSource shape = (BackgroundSource) composer.consume(LocalShape.current);
            composer.endReplaceGroup(false);

            if (dialogHost != null) {
                composer.startReplaceGroup(43802034);
                if (shape == null) {
                    Errors.fail("弹窗项目材质需要宿主提供不包含弹窗自身的窗口背景源");
                    return;
                }
                // Draws the background source before the dialog opens, whenever a host is present.
                shape.draw(composer, 8);
                composer.endReplaceGroup(false);
            } else {
                composer.startReplaceGroup(43990390);
                composer.endReplaceGroup(false);
            }

            Context context = (Context) composer.consume(LocalContext.context);
            DensityScale density = (DensityScale) composer.consume(DensityLocal.density);
            // iD is the IME's bottom inset in px. i7 is 1 when the navigation bar has no bottom
            // inset.
            int iD = WindowInsetsAccess.current(composer).ime.getInsets().bottom;
            int i7 = WindowInsetsAccess.current(composer).navigationBars.getInsets().bottom == 0 ? 1 : 0;

            int iA0 = density.roundToPx(StyleDefaults.defaultBottomSpacing);
            int iA01;
            // With no navigation bar, the IME height is taken from the default spacing and clamped
            // at 0. With one, it is taken from bottomSpacing. Without an IME the default always
            // results, e.g. a 48 px default with a 20 px IME and no bar gives 28 px.
            if (i7 != 0) {
                if (iD > 0) {
                    iA01 = iA0 - iD;
                    if (iA01 < 0) {
                        iA01 = 0;
                    }
                } else {
                    iA01 = 0;
                }
            } else if (iD > 0) {
                iA01 = density.roundToPx(StyleDefaults.bottomSpacing) - iD;
            } else {
                iA01 = iA0;
            }
            // Zero or negative results fall back to the default spacing. In the example above, a
            // 60 px IME gives 0, so the margin is 48 px.
            float objB0 = density.toDp(iA01 > 0 ? iA01 : iA0);
            boolean contextChanged = composer.changed(context);
            Object objRememberedValue9 = composer.rememberedValue();
            // The accessibility service is looked up again only when the Context changes.
            if (contextChanged || objRememberedValue9 == obj) {
                objRememberedValue9 = (AccessibilityManager) context.getSystemService(AccessibilityManager.class);
                composer.updateRememberedValue(objRememberedValue9);
            }
            AccessibilityManager accessibilityManager = (AccessibilityManager) objRememberedValue9;
            boolean zChanged2 = composer.changed(accessibilityManager);
            Object objRememberedValue10 = composer.rememberedValue();
            if (zChanged2 || objRememberedValue10 == obj) {
                // Initial touch-exploration value, taken as false when the service is unavailable.
                objRememberedValue10 = FailureFactory.stateOf(Boolean.valueOf(accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()));
                composer.updateRememberedValue(objRememberedValue10);
            }
            final MutableState2 mutableState4 = (MutableState2) objRememberedValue10;
            // Moves breakpoint's slot (bits 4 to 6) into slot 0 for the dialog call. 32 (changed)
            // becomes 4, and 16 (unchanged) becomes 2.
            int i8 = i4 >> 3 & 0xe;
            // breakpoint wrapped in remembered state and handed to the content as dismissRequest.
            MutableState2 mutableStateH = FailureFactory.rememberUpdated(breakpoint, composer);
            Integer softInputMode = (Integer) composer.consume(DialogWindowUtils.cache);
            // adjustResize is on only when visible is non-null and a soft-input mode is provided.
            boolean adjustResize = visible != null && softInputMode != null;

            Object objRememberedValue12 = composer.rememberedValue();
            if (objRememberedValue12 == obj) {
                // Holds the dialog Window, null until something stores it. It is handed to the
                // content as windowState, and the side effect below is keyed on the value read
                // here.
                objRememberedValue12 = FailureFactory.stateOf(null);
                composer.updateRememberedValue(objRememberedValue12);
            }
            MutableState2 windowState = (MutableState2) objRememberedValue12;
            Window window = (Window) windowState.getValue();

            boolean zChanged3 = composer.changed(mutableState4) | composer.changedInstance(accessibilityManager);
            Object objRememberedValue11 = composer.rememberedValue();
            if (zChanged3 || objRememberedValue11 == obj) {
                // The listener holds the manager and the touch-exploration state. It is installed
                // as a disposable effect keyed on the manager, so a new manager replaces it.
                ServiceListener listener = new ServiceListener(12);
                objRememberedValue11 = listener;
                listener.first = accessibilityManager;
                listener.second = mutableState4;
                VarHandle.storeStoreFence();
                composer.updateRememberedValue(objRememberedValue11);
            }
            ComposeEffects.disposableEffect(accessibilityManager, (UnaryFunction) objRememberedValue11, composer);
            // Touch exploration keeps outside taps from dismissing; adjustResize needs the window to handle insets.
            SheetConfig sheetConfigCopy = new SheetConfig(sheetConfig.dismissOnBackPress,
                    sheetConfig.dismissOnClickOutside && !((Boolean) mutableState4.getValue()).booleanValue(),
                    sheetConfig.securePolicy, sheetConfig.usePlatformDefaultWidth,
                    sheetConfig.decorFitsSystemWindows && !adjustResize, sheetConfig.clippingEnabled,
                    sheetConfig.excludeFromGestures, sheetConfig.dialogTitle, 3840);
            // Collects everything the dialog content needs. It keeps the caller's sheetConfig,
            // while the adjusted copy configures the dialog itself.
            DialogPopupContent layoutModifier = new DialogPopupContent();
            layoutModifier.placement = placement;
            layoutModifier.dialogStyle = dialogStyle;
            layoutModifier.visible = visible;
            layoutModifier.softInputMode = softInputMode;
            layoutModifier.adjustResize = adjustResize;
            layoutModifier.dialogHost = dialogHost;
            layoutModifier.shapeProvider = shapeProvider;
            layoutModifier.density = density;
            layoutModifier.context = context;
            layoutModifier.horizontalInset = horizontalInset;
            layoutModifier.sheetConfig = sheetConfig;
            layoutModifier.touchExploration = mutableState4;
            layoutModifier.dismissRequest = mutableStateH;
            layoutModifier.contentSize = mutableState3;
            layoutModifier.windowState = windowState;
            layoutModifier.elevation = elevation;
            layoutModifier.bottomMargin = objB0;
            // The chained assignment stores the inset in the content object and leaves the local
            // with the same value.
            verticalInset = layoutModifier.verticalInset = verticalInset;
            layoutModifier.modifier = modifier;
            layoutModifier.backgroundSource = shape;
            layoutModifier.outlined = outlined;
            layoutModifier.tintColor = tintColor;
            layoutModifier.scale = fFloatValue;
            layoutModifier.offset = offsetValue;
            layoutModifier.alpha = fFloatValue2;
            layoutModifier.content = content;
            VarHandle.storeStoreFence();
            ComposeEffects.dialog(breakpoint, sheetConfigCopy, ComposableLambda2.composableLambda(-1138311229, layoutModifier, composer), composer, i8 | 0x180, 0);
            // Rebuilt when the window instance or visible changes. It carries the same window,
            // placement, style, visibility and soft-input values that applyWindowStyle takes.
            boolean zChanged5 = composer.changedInstance(window) | composer.changed(visible);
            Object objRememberedValue13 = composer.rememberedValue();
            if (zChanged5 || objRememberedValue13 == obj) {
                ViewEffectBlock viewEffectBlock = new ViewEffectBlock();
                objRememberedValue13 = viewEffectBlock;
                viewEffectBlock.window = window;
                viewEffectBlock.placement = placement;
                viewEffectBlock.dialogStyle = dialogStyle;
                viewEffectBlock.visible = visible;
                viewEffectBlock.softInputMode = softInputMode;
                viewEffectBlock.adjustResize = adjustResize;
                VarHandle.storeStoreFence();
                composer.updateRememberedValue(objRememberedValue13);
            }
            // Runs after every successful composition, so the window is styled again each time the
            // dialog is recomposed.
            ComposeEffects.sideEffect((Invokable) objRememberedValue13, composer);
        } else {
            composer.skipCurrentGroup();
        }

        // Records a restart block with every argument and the original change flags, so
        // recomposition replays this call unchanged.
        RestartScope recomposeScopeEndRestartGroup2 = composer.endRestartGroup();

        if (recomposeScopeEndRestartGroup2 != null) {
            ActionInvoker3 block2 = new ActionInvoker3(1);
            block2.modifier = modifier;
            block2.breakpoint = breakpoint;
            block2.dialogStyle = dialogStyle;
            block2.outlined = outlined;
            block2.placement = placement;
            block2.shapeProvider = shapeProvider;
            block2.elevation = elevation;
            block2.sheetConfig = sheetConfig;
            block2.dialogHost = dialogHost;
            block2.visible = visible;
            block2.horizontalInset = horizontalInset;
            block2.verticalInset = verticalInset;
            block2.tintColor = tintColor;
            block2.content = content;
            block2.changed = changed;
            block2.changed1 = changed1;
            VarHandle.storeStoreFence();
            recomposeScopeEndRestartGroup2.updateBlock = block2;
        }
    }
}
