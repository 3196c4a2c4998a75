/*
 * Builds a RenderEffect for a surface rectangle by filling the uniforms of one RuntimeShader and
 * chaining it with a prepared effect. It takes the width and height of the rectangle, derives
 * surface values through BaseNode.computeSurfaceArray, and picks the shader from shaderParams
 * depending on whether it is single. In the multi case it orders the surfaces of the items and
 * passes three of them as ball arrays with pairwise precomputations; otherwise it sets one base
 * shape context. Edge and shadow arrays are then derived from config, the surface values and
 * scale, and the result wraps effects at edgeMode.
 */
package unnamed;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShaderEffectBuilder implements Function1 {
    public float scale;
    public FloatingSurface shaderInput;
    public ShaderParams shaderParams;
    public int edgeMode;
    public List effects;
    public boolean enabled;
    public List items;
    public FloatingMaterial config;
    public List shapes;
    public boolean flagged;

    @Override
    public final Object invoke(Object obj) {
        FloatingSurface floatingSurface = this.shaderInput;
        boolean z = this.enabled;
        List list = this.shapes;
        List list2 = this.effects;
        boolean z2 = this.flagged;
        FloatingMaterial floatingMaterial = this.config;
        float f8 = this.scale;
        int i5 = this.edgeMode;
        Iterable iterable = this.items;
        ShaderParams shaderParams = this.shaderParams;
        RectF2 rectF2 = (RectF2) obj;
        rectF2.getClass();
        float f9 = rectF2.bottom;
        float f10 = rectF2.top;
        // This is the height; the width is taken later as right minus left.
        float f11 = f9 - f10;
        long j = rectF2.getSize();
        // Indices 0 to 7 of this array are read below, so it must hold at least eight values.
        float[] computeSurfaceArray = BaseNode.computeSurfaceArray(floatingSurface, f11, j);
        List list3 = shaderParams.shaders;
        List list4 = list3;
        boolean z3 = shaderParams.single;
        // Single mode uses the first shader; otherwise config.index is 1-based, so index 3 picks
        // element 2 and index 0 throws IndexOutOfBoundsException.
        RuntimeShader runtimeShader = (RuntimeShader) list4.get(z3 ? 0 : floatingMaterial.index - 1);
        float f12 = rectF2.right - rectF2.left;
        float f13 = computeSurfaceArray[0];
        float f14 = computeSurfaceArray[1];
        float[] fArr = computeSurfaceArray;
        float f15 = computeSurfaceArray[2];
        float f16 = computeSurfaceArray[3];
        float f17 = computeSurfaceArray[4];
        // Twelve floats: half width, half height, surface values 0 to 7, height and a trailing 0.
        float[] fArr2 = {f12 * 0.5f, f11 * 0.5f, f13, f14, f15, f16, f17, fArr[5], fArr[6], fArr[7], f11, 0.0f};
        runtimeShader.setFloatUniform("u_size", f12, f11);
        runtimeShader.setFloatUniform("u_alpha", 1.0f);
        // The light-edge flag is passed as 1.0 or 0.0 because the uniform is a float.
        runtimeShader.setFloatUniform("uUseMenuLightEdge", z ? 1.0f : 0.0f);
        runtimeShader.setFloatUniform("u_commonArray", fArr2);
        RuntimeShader runtimeShader2 = runtimeShader;
        if (!z3) {
            Iterable iterable2 = iterable;
            ArrayList arrayList = new ArrayList(ArraysKt.collectionSizeOrDefault(iterable2, 10));
            Iterator it = iterable2.iterator();
            while (it.hasNext()) {
                // Item indices in item order; they are used below as 1-based positions.
                arrayList.add(Integer.valueOf(((FloatingMaterial) it.next()).index));
            }
            IntRange intRange = ArraysKt.getIndices(arrayList);
            ArrayList arrayList2 = new ArrayList();
            Iterator it2 = intRange.iterator();
            while (true) {
                ItemIterator it3 = (ItemIterator) it2;
                if (!it3.hasNext) {
                    break;
                }
                Object next = it3.next();
                int intValue = ((Number) next).intValue();
                // Every position except edgeMode is collected, then ordered by a ListComparator
                // that holds the item indices.
                if (intValue != i5) {
                    arrayList2.add(next);
                }
            }
            ListComparator listComparator = new ListComparator(0);
            listComparator.order = arrayList;
            VarHandle.storeStoreFence();
            ArrayList arrayList3 = new ArrayList<>(CollectionSort.sortedWith(arrayList2, listComparator));
            // edgeMode is put back at its own item index minus 1, so item index 2 inserts it at
            // position 1; for n items an index outside 1..n throws IndexOutOfBoundsException.
            arrayList3.add(((Number) arrayList.get(i5)).intValue() - 1, Integer.valueOf(i5));
            ArrayList arrayList4 = new ArrayList(ArraysKt.collectionSizeOrDefault(arrayList3, 10));
            for (Object obj2 : arrayList3) {
                int intValue2 = ((Number) obj2).intValue();
                ((FloatingSurface) list.get(intValue2)).getClass();
                // Each ordered position selects the matching entry of shapes and gets its own
                // surface array.
                arrayList4.add(BaseNode.computeSurfaceArray((FloatingSurface) list.get(intValue2), f11, j));
            }
            ArrayList arrayList5 = new ArrayList(3);
            // Exactly three ball arrays are passed: with two shapes the third is eight zeros, and
            // with four the fourth is dropped.
            for (int i7 = 0; i7 < 3; i7++) {
                float[] fArr3 = (float[]) CollectionSort.getOrNull(i7, arrayList4);
                if (fArr3 == null) {
                    fArr3 = new float[8];
                }
                arrayList5.add(fArr3);
            }
            int i9 = 0;
            for (Object obj3 : arrayList5) {
                int i10 = i9 + 1;
                if (i9 < 0) {
                    ArraysKt.throwIndexOverflow();
                    throw null;
                }
                float[] fArr4 = (float[]) obj3;
                // Uniforms are numbered from 1, from u_ball1Array to u_ball3Array, and each gets a
                // shape context built from elements 2, 3, 5 and 4 in that order.
                runtimeShader2.setFloatUniform("u_ball" + i10 + "Array", fArr4);
                runtimeShader2.setFloatUniform(HashUtils.buildName(i10, "u_ball", "ShapeCtxArray"), BaseNode.buildShapeCtx(fArr4[2], fArr4[3], fArr4[5], fArr4[4]));
                i9 = i10;
            }
            float[] fArr5 = (float[]) arrayList5.get(0);
            float[] fArr6 = (float[]) arrayList5.get(1);
            // Pairwise values for balls 1-2, 1-3 and 2-3, each computed with four times scale.
            float f18 = f8 * 4.0f;
            runtimeShader2.setFloatUniform("u_preCmpArray12", BaseNode.buildPreCmp(f18, fArr5, fArr6));
            runtimeShader2.setFloatUniform("u_preCmpArray13", BaseNode.buildPreCmp(f18, (float[]) arrayList5.get(0), (float[]) arrayList5.get(2)));
            runtimeShader2.setFloatUniform("u_preCmpArray23", BaseNode.buildPreCmp(f18, (float[]) arrayList5.get(1), (float[]) arrayList5.get(2)));
        } else {
            // Single mode sets only the base shape context, from elements 2, 3, 5 and 4 of the
            // main surface.
            runtimeShader2.setFloatUniform("u_baseShapeCtxArray", BaseNode.buildShapeCtx(fArr[2], fArr[3], fArr[5], fArr[4]));
        }
        float f19 = floatingMaterial.edgeWidthDp;
        int i11 = floatingMaterial.strokeType;
        long j2 = floatingMaterial.lightColor;
        float f20 = f19 * f8;
        // Edge width grows with scale; edge alpha is used only when flagged, otherwise it is 0.
        float f21 = z2 ? floatingMaterial.edgeAlpha : 0.0f;
        float f22 = fArr[2];
        float f23 = fArr[3];
        // max2 is at least 1 and f25 wraps into 0..1. With f22 30 and f23 20, max2 is 100 and f25
        // is 0.65; the min term gives 0.35 times 100 times 2, which is 70, and the sign slot is -1
        // because f25 exceeds 0.5.
        float max2 = Math.max((f22 + f23) * 2.0f, 1.0f);
        float f25 = (((f22 / max2) * 0.5f) + 0.5f) % 1.0f;
        // strokeType 2 selects the alternate constant set here and in the shadow block.
        boolean z4 = i11 == 2;
        float f26 = z4 ? 160.0f : 400.0f;
        float f27 = z4 ? 160.0f : 100.0f;
        // Both lookups use the same ratios of elements 2 and 3 to elements 6 and 7 and differ only
        // in two constants; their second and first parts, times max2, fill edge slots 20 to 23.
        ColorLut buildLut = BaseNode.buildLut((f22 * 2.0f) / fArr[6], (f23 * 2.0f) / fArr[7], z4 ? 0.06f : 0.2f, z4 ? 0.4f : 0.35f, f26, f27);
        ColorLut buildLut2 = BaseNode.buildLut((f22 * 2.0f) / fArr[6], (f23 * 2.0f) / fArr[7], z4 ? 0.01f : 0.15f, z4 ? 0.28f : 0.35f, f26, f27);
        float f28 = z4 ? 0.25f : 0.2f;
        float f29 = z4 ? 0.750f : 0.5f;
        // Edge array of 28 floats; its first three entries are placeholders, replaced below by the
        // channels of the light colour.
        float[] fArr7 = {1.0f, 1.0f, 1.0f, f20 * f28, f20, f20 * f28, f20 * f29, f21 * 0.7f, f21, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, z4 ? 3.0f : 4.0f, 0.8f, max2, f25, Math.min(f25, 1.0f - f25) * max2 * 2.0f, f25 > 0.5f ? -1.0f : 1.0f, ((Number) buildLut.second).floatValue() * max2, ((Number) buildLut.first).floatValue() * max2, ((Number) buildLut2.second).floatValue() * max2, ((Number) buildLut2.first).floatValue() * max2, -f23, f22, 2.0f * max2, f20};
        float f30 = z2 ? floatingMaterial.innerGlowAlpha : 0.0f;
        float f31 = floatingMaterial.innerGlowScale;
        float f32 = fArr[2];
        float f33 = fArr[3];
        float f34 = fArr[4];
        boolean z5 = i11 == 2;
        float f35 = (z5 ? 140.0f : 120.0f) * f31;
        float f36 = f31 * 20.0f;
        // Growth factors shrink as the surface outgrows elements 6 and 7: with an ordinary stroke,
        // f32 30 and element 6 equal to 10, the factor is 120.00001 / 6 + 1, about 21.
        float f39 = (z5 ? 64.0f : 120.00001f) / Math.max((f32 * 2.0f) / fArr[6], 1.0f) + 1.0f;
        float f38 = (z5 ? 56.0f : 15.000001f) / Math.max((2.0f * f33) / fArr[7], 1.0f) + 1.0f;
        float f40 = f32 * f39;
        float f41 = f33 * f38;
        // Glow radius is at least f34 and 1.2 times f35, capped by the smaller of the two grown
        // extents.
        float min = Math.min(Math.max(f35 * 1.2f, f34), Math.min(f40, f41));
        float min2 = Math.min(Math.max(f34, f36 * 1.2f), Math.min(f32, f33));
        float f44 = (z5 ? 0.4f : 0.5f) * f30;
        float f42 = Math.min(f32, f33);
        float f43 = Math.min(min, Math.min(f32, f33));
        // 1 when min2 equals f34 within 1e-6, meaning f34 was neither raised by the glow scale
        // term nor capped by f32 or f33.
        float f7 = Math.abs(min2 - f34) < 1.0E-6f ? 1.0f : 0.0f;
        float min4 = Math.min(min2, Math.min(f32, f33));
        float[][] fArr8 = new float[2][];
        fArr8[0] = fArr7;
        // Shadow array, also 28 floats; slots 16 to 18 and 20 feed the shadow shape contexts
        // below.
        float[] fArr9 = {1.0f, 1.0f, 1.0f, f44, 0.0f, 0.0f, f35, 0.0f, 20.0f, f39, f38, 4.0f, 0.9f, f36, 4.0f, 0.7f, f40, f41, min, f42, min2, f43, f7, min4, f40 - min, f41 - min, f32 - min2, f33 - min2};
        fArr8[1] = fArr9;
        for (float[] fArr10 : (List<float[]>) ArraysKt.asIterable(fArr8)) {
            // Overwrites slots 0 to 2 of both arrays with the red, green and blue of lightColor.
            fArr10[0] = ColorValue.red(j2);
            fArr10[1] = ColorValue.green(j2);
            fArr10[2] = ColorValue.blue(j2);
        }
        runtimeShader2.setFloatUniform("u_edgeArray", fArr7);
        runtimeShader2.setFloatUniform("u_shadowArray", fArr9);
        float[] fArr11 = new float[24];
        float[] buildShapeCtx = BaseNode.buildShapeCtx(fArr9[16], fArr9[17], fArr[5], fArr9[18]);
        float[] buildShapeCtx2 = BaseNode.buildShapeCtx(fArr[2], fArr[3], fArr[5], fArr9[20]);
        // Packs the outer shadow shape (grown extents with radius min) and the base surface (with
        // radius min2) into one 24-float array.
        ArrayUtils.copyInto(buildShapeCtx, fArr11, 14);
        ArrayUtils.copyInto(buildShapeCtx2, fArr11, 12);
        runtimeShader2.setFloatUniform("u_shadowShapeCtxArray", fArr11);
        // u_color receives colour 0 converted for the shader; u_themeTint comes from the theme
        // tint in config.
        runtimeShader2.setColorUniform("u_color", ColorUtils.toShaderColor(0L));
        runtimeShader2.setColorUniform("u_themeTint", ColorUtils.toShaderColor(TextStyles.toColor(floatingMaterial.themeTint)));
        // createChainEffect applies the inner effect, effects at edgeMode, first and passes its
        // output to the shader, which reads it as u_originShader.
        return RenderEffect.createChainEffect(RenderEffect.createRuntimeShaderEffect(runtimeShader2, "u_originShader"), (RenderEffect) list2.get(i5));
    }
}
