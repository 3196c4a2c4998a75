/*
 * Graphics-layer block that runs against a LayerScope and is driven by the progress value of a
 * TouchDelegateState. Kind 0 fades the layer. Any other kind scales the layer, moves it vertically
 * and sets its transform origin from the state's current target.
 */
package unnamed;

public final class GraphicsLayerLambda implements EffectFunction {
    public final int kind;
    public TouchDelegateState state;

    public GraphicsLayerLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                TouchDelegateState touchDelegateState = this.state;
                LayerScope scope = (LayerScope) obj;
                // getClass acts as a null check on the scope. The alpha set next is 1 - 0.7 *
                // progress, so progress 0 gives 1.0 and progress 1 gives 0.3. The blend state is
                // then set to 2.
                scope.getClass();
                ((GraphicsLayer) scope).setAlpha(((((Number) touchDelegateState.progress.currentValue()).floatValue() * (-0.7f)) + 1.0f) * 1.0f);
                ((GraphicsLayer) scope).setBlendState(2);
                return UnitValue.INSTANCE;
            default:
                TouchDelegateState touchDelegateState2 = this.state;
                LayerScope scope2 = (LayerScope) obj;
                scope2.getClass();
                // With no target, the scale starts from 1.0, the translation is 0 and the origin
                // is the packed point (0.5, 0.5).
                TouchTarget target = (TouchTarget) touchDelegateState2.target.getValue();
                // scaleY copies scaleX, so the scale is uniform. translationY is the target's
                // offset times progress, so an offset of 40 at progress 0.5 gives 20.
                float floatValue = ((Number) touchDelegateState2.progress.currentValue()).floatValue();
                ((GraphicsLayer) scope2).setScaleX(ComposerHelpers.lerpFrom(target != null ? target.scale : 1.0f, 1.0f, floatValue, 1.0f));
                ((GraphicsLayer) scope2).setScaleY(((GraphicsLayer) scope2).scaleX);
                ((GraphicsLayer) scope2).setTransformOrigin(target != null ? target.transformOrigin : JobUtils.packFloats(0.5f, 0.5f));
                ((GraphicsLayer) scope2).setTranslationY((target != null ? target.translationY : 0.0f) * floatValue);
                return UnitValue.INSTANCE;
        }
    }
}
