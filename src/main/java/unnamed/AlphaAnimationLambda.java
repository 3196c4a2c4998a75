/*
 * Runs one single-argument callback whose behavior depends on the kind fixed at construction. The
 * three public fields hold different objects for each kind. Kind 0 paints two rounded fills from
 * two animated alpha values. Kind 1 sets slide or scale transforms on a graphics layer from one
 * animated progress. Any other kind forwards a Boolean to a callback held in a state. Each branch
 * casts its fields and argument, so the fields must hold the matching types before invoke runs;
 * every branch returns UnitValue.instance.
 */
package unnamed;

import android.view.View;

public final class AlphaAnimationLambda implements EffectFunction {
    public Object startAlpha; public Object endAlpha; public boolean selected;
    public final int kind;
    public AlphaAnimationLambda(final int kind) {
        this.kind = kind;
    }
    @Override
    public final Object invoke(Object p0) {
        final int kind = this.kind;
        UnitValue unit = UnitValue.instance;
        switch(kind) {
            case 0: {
                final AnimatedFloat n = (AnimatedFloat)this.startAlpha;
                final boolean b = this.selected;
                final AnimatedFloat n2 = (AnimatedFloat)this.endAlpha;
                final PaintScope scope = (PaintScope)p0;
                scope.getClass();
                // The corner radius is half the smaller side of the scope, so a 200 by 80 size
                // gives a radius of 40.
                final float radius = SizeUtils.minDimension(scope.size()) * 0.5f;
                // The same radius is packed into both halves of the corner value.
                final long long0 = (long) Float.floatToRawIntBits(radius) << 32 | Float.floatToRawIntBits(radius) & 0xffffffffL;
                // The startAlpha fill is drawn first and the endAlpha fill second, so the second
                // paints over the first. selected switches both base colors to a different pair
                // before withAlpha applies the animated value.
                PaintScope.drawRounded(scope, ColorUtils.withAlpha(((Number)n.getValue()).floatValue(), b ? 654311423 : 335544320), 0L, 0L, long0, null, 246);
                PaintScope.drawRounded(scope, ColorUtils.withAlpha(((Number)n2.getValue()).floatValue(), b ? 857378047 : 520126719), 0L, 0L, long0, null, 246);
                return unit;
            }
            case 1: {
                final AnimatedValue progress = (AnimatedValue)this.startAlpha;
                final boolean startCollapse = this.selected;
                final ScreenInfo screenInfo = (ScreenInfo)this.endAlpha;
                final LayerScope layerScope = (LayerScope)p0;
                layerScope.getClass();
                final float alpha = ((Number)progress.current()).floatValue();
                // Without collapse the layer stays opaque and slides by density times the
                // converted size times (1 - alpha). Alpha 1 gives 0, and alpha 0.5 with density 2
                // and size 100 gives 100.
                if (!startCollapse) {
                    final float n4 = DpUtils.toPixels(((ScreenInfoImpl)screenInfo).size());
                    final LayerScopeImpl layer = (LayerScopeImpl)layerScope;
                    layer.setTranslationY(layer.densityProvider.density() * n4 * (1.0f - alpha));
                    layer.setAlpha(1.0f);
                }
                else {
                    // When collapsing, scale rises linearly from 0.8 at alpha 0 to 1.0 at alpha 1
                    // (0.5 gives 0.9), and the layer alpha follows progress directly.
                    final float scale = 0.2f * alpha + 0.8f;
                    final LayerScopeImpl layer = (LayerScopeImpl)layerScope;
                    layer.setScaleX(scale);
                    layer.setScaleY(scale);
                    layer.setAlpha(alpha);
                }
                return unit;
            }
            default: {
                final ValueHolder mutableState = (MutableStateHolder)this.startAlpha;
                final View view = (View)this.endAlpha;
                final boolean booleanValue = this.selected;
                final Boolean b2 = (Boolean)p0;
                b2.getClass();
                // The callback is read from the state on each call. When it is null, neither the
                // haptic nor the callback runs; when it is set, the haptic fires before the
                // callback receives the Boolean.
                final EffectFunction callback = (EffectFunction)mutableState.getValue();
                if (callback != null) {
                    Haptics.perform(view, HapticType.Switch, booleanValue);
                    callback.invoke(b2);
                    return unit;
                }
                return unit;
            }
        }
    }
}
