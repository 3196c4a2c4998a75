/*
 * Serves two roles chosen by kind: kind 0 marks the shared GestureState finished and fires its
 * onFinish hook; any other kind draws the state's painter shifted by its offsets. state must be
 * set before invoke.
 */
package unnamed;

public final class GestureCallback implements EffectFunction {
    public final int kind;
    public GestureState state;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                this.state.finished = true;
                this.state.onFinish.invoke();
                return UnitValue.INSTANCE;
            default:
                DrawScope drawScope = (DrawScope) obj;
                ScopePainter painter = this.state.painter;
                float offsetX = this.state.offsetX;
                float offsetY = this.state.offsetY;
                Interval drawContext = drawScope.getDrawContext();
                // The save is undone in finally, so the translation does not carry over to later
                // drawing even when the painter throws.
                long savedSize = drawContext.save();
                drawContext.getCanvas().flush();
                try {
                    ((GraphicsLayer) drawContext.layer).translate(offsetX, offsetY, 0L);
                    painter.draw(drawScope);
                    return UnitValue.INSTANCE;
                } finally {
                    ComposerHelpers.restore(drawContext, savedSize);
                }
        }
    }

    public GestureCallback(int kind) {
        this.kind = kind;
    }
}
