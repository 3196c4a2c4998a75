/*
 * One Invokable class holds six unrelated lambda bodies, chosen by variant. Each body reads its
 * captured values from intArg and the three Object fields, whose types depend on the variant, and
 * takes its per-call input from the invoke argument. Variant 0 builds a runtime-shader render
 * effect for a rect, 1 records tracked states read by a derived-state calculation, and 2 forwards
 * to HomeThemesKt.islandCapsule. Variant 3 updates a horizontal scroller from the cursor rectangle
 * and places the measured item, 4 composes one item, and the default places a row of items.
 * Variants 3, 4 and the default return unit, 0 returns the effect, and 1 can return null.
 */
package unnamed;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

import com.vallatia.lyricon.app.activity.HomeSkin;
import com.vallatia.lyricon.app.activity.HomeThemesKt;
import com.vallatia.lyricon.app.live.NowPlaying;

public final class SwitchLambda3 implements Invokable {
    public int intArg;
    public Object firstArg;
    public Object secondArg;
    public Object thirdArg;
    /** Selects which of the merged bodies {@link #invoke} runs. */
    public final int variant;

    public SwitchLambda3(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.variant) {
            case 0:
                ShaderCache shaderCache = (ShaderCache) this.firstArg;
                int i = this.intArg;
                FloatingSurface floatingSurface = (FloatingSurface) this.secondArg;
                Pyrolysis pyrolysis = (Pyrolysis) this.thirdArg;
                RectF2 rectF2 = (RectF2) obj;
                rectF2.getClass();
                // The shader is looked up by intArg in the cache.
                RuntimeShader runtimeShader = (RuntimeShader) shaderCache.shaders.get(i);
                runtimeShader.setIntUniform("u_foregroundComposition", 1);
                float fLeft = rectF2.left;
                RectF2 rectF22 = floatingSurface.bounds;
                // The offset is the rect's top-left relative to the surface bounds; a rect left of
                // 30 inside bounds whose left is 10 gives an x of 20.
                runtimeShader.setFloatUniform("u_offset", fLeft - rectF22.left, rectF2.top - rectF22.top);
                // Float division, so scaleX 2 gives 0.5 and a zero scale gives Infinity.
                float f = 1.0f / floatingSurface.scaleX;
                float f2 = 1.0f / floatingSurface.scaleY;
                runtimeShader.setFloatUniform("u_invScale", f, f2);
                // Of the twelve floats, only slots 4 to 6 carry data: bounds width, bounds height
                // and corner radius.
                runtimeShader.setFloatUniform("u_commonArray", new float[]{0.0f, 0.0f, 0.0f, 0.0f, rectF22.right - rectF22.left, rectF22.bottom - rectF22.top, floatingSurface.cornerRadius(), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
                long j = pyrolysis.packed;
                float fRed = ColorValue.red(j);
                float fGreen = ColorValue.green(j);
                float fBlue = ColorValue.blue(j);
                // Multiplying by 1.0f leaves the unpacked alpha unchanged.
                float fAlpha = ColorValue.alpha(j) * 1.0f;
                RectF2 rectF23 = pyrolysis.rect;
                // Fourteen floats: the four color channels, the four rect edges, the radius, then
                // five fixed constants.
                float[] fArr = {fRed, fGreen, fBlue, fAlpha, rectF23.left, rectF23.top, rectF23.right, rectF23.bottom, pyrolysis.radius, 0.6f, 0.6f, 18.0f, 0.45f, 0.6f};
                runtimeShader.setFloatUniform("u_pyrolysisArray", fArr);
                // createRuntimeShaderEffect binds the content being drawn to the u_originShader
                // uniform of the configured shader.
                RenderEffect renderEffectCreateRuntimeShaderEffect = RenderEffect.createRuntimeShaderEffect(runtimeShader, "u_originShader");
                renderEffectCreateRuntimeShaderEffect.getClass();
                return renderEffectCreateRuntimeShaderEffect;
            case 1:
                DerivedStateImpl derivedStateImpl = (DerivedStateImpl) this.firstArg;
                IntHolder intHolder = (IntHolder) this.secondArg;
                ObjectIndexTable indexTable = (ObjectIndexTable) this.thirdArg;
                int i2 = this.intArg;
                // A state reading itself is reported through Errors.report, and null is returned
                // in place of unit.
                if (obj == derivedStateImpl) {
                    Errors.report("A derived state calculation cannot read itself");
                    return null;
                }
                if (obj instanceof TrackedState) {
                    // Stores the smaller of element minus intArg and any value already recorded.
                    // With element 5 and intArg 2 the new value is 3, and a stored 1 is kept. An
                    // object not yet in the table compares against Integer.MAX_VALUE, so the new
                    // value wins.
                    int i3 = intHolder.element - i2;
                    int iIndexOf = indexTable.indexOf(obj);
                    indexTable.set(Math.min(i3, iIndexOf >= 0 ? indexTable.values[iIndexOf] : Integer.MAX_VALUE), obj);
                }
                return unit;
            case 2:
                return HomeThemesKt.islandCapsule(this.intArg, (NowPlaying) this.firstArg, (HomeSkin) this.secondArg, (IslandState) this.thirdArg, (CapsuleScope) obj);
            case 3:
                HorizontalScrollNode scrollNode = (HorizontalScrollNode) this.firstArg;
                MeasureContext measureContext = (LayoutMeasureContext) this.secondArg;
                MeasuredItem measuredItem = (MeasuredItem) this.thirdArg;
                int i4 = this.intArg;
                PlacementContext placementContext = (PlacementContext) obj;
                int i5 = scrollNode.cursorOffset;
                ScrollerPosition scroller = scrollNode.scroller;
                TransformedContent transformedContent = scrollNode.transformedText;
                // The provider may yield null, in which case cursorRect receives no text layout
                // data.
                LayoutResultProxy layoutResultProxy = (LayoutResultProxy) scrollNode.layoutResultProvider.invoke();
                TextLayoutData textLayoutData = layoutResultProxy != null ? layoutResultProxy.value : null;
                // The right-to-left flag is taken from the measure context's layout direction.
                RectF2 cursorRect = CursorGeometry.cursorRect(placementContext, i5, transformedContent, textLayoutData, measureContext.getLayoutDirection() == Constraints2.Rtl, measuredItem.width);
                scroller.update(ScrollAxis.Horizontal, cursorRect, i4, measuredItem.width);
                // The item shifts by the negated, rounded scroller offset: an offset of 12.6
                // places it at x = -13.
                placementContext.placeRelative(measuredItem, Math.round(-scroller.offset.getFloatValue()), 0, 0.0f);
                return unit;
            case 4:
                ItemComposer itemComposer = (ItemComposer) this.firstArg;
                ItemScope itemScope = (ItemScope) this.secondArg;
                ItemProvider itemProvider = (ItemProvider) this.thirdArg;
                int i6 = this.intArg;
                // The invoke argument must be an Integer; it is passed after intArg, together with
                // the provider's content.
                itemComposer.composeItem(itemScope, itemProvider.content, i6, ((Integer) obj).intValue());
                return unit;
            default:
                MeasuredItem[] measuredItems = (MeasuredItem[]) this.firstArg;
                RowMeasurePolicy rowMeasurePolicy = (RowMeasurePolicy) this.secondArg;
                int i7 = this.intArg;
                // thirdArg holds one precomputed coordinate per item, read in step with
                // measuredItems; intArg is the cross-axis size used for alignment.
                int[] iArr = (int[]) this.thirdArg;
                PlacementContext placementContext2 = (PlacementContext) obj;
                int length = measuredItems.length;
                int i8 = 0;
                for (int i9 = 0; i9 < length; i9++) {
                    MeasuredItem measuredItem2 = measuredItems[i9];
                    // i8 indexes the coordinate array and advances once per item, matching i9.
                    int i10 = i8 + 1;
                    measuredItem2.getClass();
                    Object parentData = measuredItem2.getParentData();
                    RowParentData rowParentData = parentData instanceof RowParentData ? (RowParentData) parentData : null;
                    CrossAlignment crossAlignment;
                    if (rowParentData != null) {
                        crossAlignment = rowParentData.crossAxisAlignment;
                    } else {
                        crossAlignment = null;
                    }
                    // A child's own cross-axis alignment from RowParentData takes precedence over
                    // the row's vertical alignment, with Ltr fixed. The two align calls take their
                    // arguments in different orders.
                    int y = crossAlignment != null ? crossAlignment.align(i7, measuredItem2.height, Constraints2.Ltr) : rowMeasurePolicy.verticalAlignment.align(measuredItem2.height, i7);
                    PlacementContext.placeAt(placementContext2, measuredItem2, iArr[i8], y);
                    i8 = i10;
                }
                return unit;
        }
    }
}
