/*
 * Layer block that sets a graphics layer's transform origin, scale, translation, alpha and blend
 * state from a touch state, the current motion frame and two sets of transform animations. Base
 * transform scale is multiplied by the frame scale, and the extra transform adds on top. A press
 * scale is added unless fixedScale holds. Vertical translation blends in a resting offset as press
 * progress falls toward 0. When anchored to an item, that offset is recomputed from attached
 * coordinates and stored back into the touch state.
 */
package unnamed;

import java.util.List;

public final class ScaleTintLayout implements Function1 {
    public TouchDelegateState touchState;
    public MotionState motion;
    public TransformAnimations baseTransform;
    public TransformAnimations extraTransform;
    public boolean fixedScale;
    public boolean anchorToItem;
    public ItemLayoutInfo itemLayout;
    public Invokable alpha;

    @Override
    public final Object invoke(Object obj) {
        TouchDelegateState touchState = this.touchState;
        MotionState motion = this.motion;
        TransformAnimations baseTransform = this.baseTransform;
        TransformAnimations extraTransform = this.extraTransform;
        boolean fixedScale = this.fixedScale;
        boolean anchorToItem = this.anchorToItem;
        ItemLayoutInfo itemLayout = this.itemLayout;
        Invokable alpha = this.alpha;
        LayerScope layerScope = (LayerScope) obj;
        AnchorInfo anchor = (AnchorInfo) touchState.anchorInfo.getValue();
        float pressProgress = ((Number) touchState.pressProgress.currentValue()).floatValue();
        MenuMotionFrame frame = motion.currentFrame();
        long frameOffset = frame.offset;
        float frameScale = frame.scale;
        float scaleX = ((Number) baseTransform.scaleX.getValue()).floatValue() * frameScale;
        float scaleY = ((Number) baseTransform.scaleY.getValue()).floatValue() * frameScale;
        // Extra scale adds around 1: base 1.2 and extra 1.1 give 1.1 + 1.2 - 1 = 1.3, not 1.32.
        float combinedScaleX = ((Number) extraTransform.scaleX.getValue()).floatValue() + scaleX - 1.0f;
        float combinedScaleY = ((Number) extraTransform.scaleY.getValue()).floatValue() + scaleY - 1.0f;
        float pressScale;
        if (fixedScale) {
            pressScale = 1.0f;
        } else {
            pressScale = pressProgress;
        }
        long origin;
        if (anchor != null) {
            origin = anchor.transformOrigin;
        } else {
            // Without an anchor, the origin is the packed pair 0.5, 0.5.
            origin = JobUtils.packFloats(0.5f, 0.5f);
        }
        GraphicsLayer graphicsLayer = (GraphicsLayer) layerScope;
        graphicsLayer.setTransformOrigin(origin);
        // With fixedScale the press term is 1 and cancels out. Otherwise, a combined 1.3 at press
        // progress 0.9 gives 1.2.
        graphicsLayer.setScaleX(combinedScaleX + pressScale - 1.0f);
        graphicsLayer.setScaleY(combinedScaleY + pressScale - 1.0f);
        long pivot = anchor != null ? anchor.pivot : 0L;
        // Packed longs carry x as raw float bits in the high 32 bits and y in the low 32 bits.
        float offsetX = Float.intBitsToFloat((int) (frameOffset >> 32));
        float baseX = ((Number) baseTransform.offsetX.getValue()).floatValue() + offsetX;
        float translationX = ((Number) extraTransform.offsetX.getValue()).floatValue() + baseX;
        // Translation adds (scaleX - 1) times the pivot x. For example, scale 1.2 with pivot x 50
        // adds 10.
        graphicsLayer.setTranslationX((scaleX - 1.0f) * Float.intBitsToFloat((int) (pivot >> 32)) + translationX);
        float offsetY = Float.intBitsToFloat((int) (frameOffset & 0xffffffffL));
        float baseY = ((Number) baseTransform.offsetY.getValue()).floatValue() + offsetY;
        float translationY = ((Number) extraTransform.offsetY.getValue()).floatValue() + baseY;
        float baseTranslationY = ComposerHelpers.scaledOffset(scaleY, 1.0f, Float.intBitsToFloat((int) (pivot & 0xffffffffL)), translationY);
        float restingOffset = 0.0f;
        // Pinning runs only for a fixed-scale, anchor-to-item layer while the touch state is not
        // animating. It also needs all three coordinates attached and a selected index; otherwise
        // any stored pinnedOffset is reused.
        if (fixedScale && anchorToItem && !touchState.isAnimating() && anchor != null) {
            Coordinates anchorCoordinates = touchState.anchorCoordinates;
            Coordinates itemCoordinates = itemLayout.itemCoordinates;
            Coordinates rootCoordinates = itemLayout.rootCoordinates;
            Integer selectedIndex = touchState.selectedIndex();
            if (anchorCoordinates != null && anchorCoordinates.isAttached() && itemCoordinates != null && itemCoordinates.isAttached() && rootCoordinates != null && rootCoordinates.isAttached() && selectedIndex != null) {
                int baseOffset = itemLayout.baseOffset;
                List itemOffsets = itemLayout.itemOffsets;
                Integer itemOffset = (Integer) CollectionSort.elementAtOrNull(selectedIndex, itemOffsets);
                float itemY = baseOffset + (itemOffset != null ? itemOffset.intValue() : 0);
                long zeroBits = Float.floatToRawIntBits(0.0f);
                // Target y is the larger of the selected item row's top and the root's top, both
                // in the anchor's local space. It is then reduced by the anchor position term and
                // the base translation.
                float targetY = Math.max(Float.intBitsToFloat((int) (anchorCoordinates.localPositionOf(itemCoordinates,
                        Float.floatToRawIntBits(itemY) & 0xffffffffL | zeroBits << 32) & 0xffffffffL)),
                        Float.intBitsToFloat((int) (anchorCoordinates.localPositionOf(rootCoordinates, 0L) & 0xffffffffL))) - (int) (anchor.position & 0xffffffffL) - baseTranslationY;
                float containerHeight = (int) (((FloatUtils) touchState.containerSize.getValue()).packedValue & 0xffffffffL);
                // The stored value persists in the touch state, so later frames keep using it even
                // after the pinning conditions stop holding.
                touchState.pinnedOffset = targetY - (1.0f - combinedScaleY) * (Float.intBitsToFloat((int) (graphicsLayer.transformOrigin & 0xffffffffL)) * containerHeight) - combinedScaleY * anchor.height;
            }
        }
        Float pinnedOffset = touchState.pinnedOffset;
        // Fallback order: the stored pinned offset, then the anchor's resting offset, then 0.
        if (pinnedOffset == null) {
            if (anchor != null) {
                pinnedOffset = anchor.restingOffset;
            } else {
                pinnedOffset = null;
            }
            if (pinnedOffset != null) {
                restingOffset = pinnedOffset;
            }
        } else {
            restingOffset = pinnedOffset;
        }
        // At press progress 1 the resting offset drops out, and at 0 it applies in full. For
        // example, an offset of 40 at progress 0.25 adds 30.
        graphicsLayer.setTranslationY((1.0f - pressProgress) * restingOffset + baseTranslationY);
        graphicsLayer.setAlpha(((Number) alpha.invoke()).floatValue());
        graphicsLayer.setBlendState(2);
        return UnitValue.INSTANCE;
    }
}
