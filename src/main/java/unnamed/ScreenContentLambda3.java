/*
 * Two-argument composable callback with two behaviors. Kind 0 treats payload as a Modifier2 and
 * emits a background, either inside a layout node sized from packedSize or directly. Any other
 * kind passes payload, as an AxisState, together with packedSize to ScreensKt.invokeTapScreen. A
 * wrong payload type fails with ClassCastException.
 */
package unnamed;

import com.vallatia.lyricon.axis.ui.AxisState;
import com.vallatia.lyricon.axis.ui.ScreensKt;

public final class ScreenContentLambda3 implements BinaryFunction {
    public long packedSize;
    public Object payload;
    public final int kind;

    public ScreenContentLambda3(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        switch (this.kind) {
            case 0: {
                Modifier2 modifier = (Modifier2) this.payload;
                Composer2 composer = (Composer2) composerObj;
                int flags = ((Integer) flagsObj).intValue();
                // (flags & 3) != 2 and the lowest flag bit are handed to shouldSkip; a true result
                // is the path that emits content, and false skips to the group end.
                boolean isUnmatchedParity = (flags & 3) != 2;
                int lowBit = flags & 1;

                ComposerState c = (ComposerState) composer;
                if (c.shouldSkip(lowBit, isUnmatchedParity)) {
                    // Any packedSize other than this constant leads to the sized layout node; the
                    // constant itself sends the modifier straight to background.
                    if (this.packedSize != 9205357640488583168L) {
                        c.startReplaceableGroup(-1244013944);
                        float width = PackedSize.width(this.packedSize);
                        float height = PackedSize.height(this.packedSize);
                        Modifier2 sizedModifier = SizeModifiers.sizeIn(
                                modifier, width, height, 0.0f, 0.0f, 12
                        );

                        LayoutMeasure measure = LayoutHelpers.measurePolicy(PaletteExtractor.TOP_CENTER, false);
                        int keyHash = Long.hashCode(c.key);
                        LocalValueMap compositionContext = c.compositionContext();
                        Modifier2 materialized = ComposedModifiers.materialize(composer, sizedModifier);

                        ComposeNodeFactory.INSTANCE.getClass();
                        c.endReplaceableGroup();

                        // While inserting, a new node is built with NODE_CONSTRUCTOR; otherwise
                        // the existing node is reused. The updateIfChanged calls that follow then
                        // apply the measure policy, composition locals, key hash and materialized
                        // modifier under separate tags.
                        if (c.inserting) {
                            c.createNode(ComposeNodeFactories.NODE_CONSTRUCTOR);
                        } else {
                            c.useNode();
                        }

                        UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_11, measure);
                        UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_10, compositionContext);
                        UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_12, Integer.valueOf(keyHash));
                        UiUtils.emitEmptyEvent(composer);
                        UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_09, materialized);
                        // Inside the node, background receives null and 1, where the other branch
                        // passes the modifier and 0.
                        BackgroundModifiers.background(null, composer, 0, 1);
                        c.setMarkerEnabled(true);
                        c.setMarkerEnabled(false);
                    } else {
                        c.startReplaceableGroup(-1243644858);
                        BackgroundModifiers.background(modifier, composer, 0, 0);
                        c.setMarkerEnabled(false);
                    }
                } else {
                    c.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            default: {
                return ScreensKt.invokeTapScreen((AxisState) this.payload, this.packedSize, (Composer2) composerObj, ((Integer) flagsObj).intValue());
            }
        }
    }
}
