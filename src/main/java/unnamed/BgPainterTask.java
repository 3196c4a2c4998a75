/*
 * Wraps one of two painter operations as an invokable task: kind 0 refreshes the assigned painter,
 * and any other kind resets it, returning whatever that call returns.
 */
package unnamed;

import com.vallatia.lyricon.app.compose.effect.BgEffectPainter;

public final class BgPainterTask implements dj0 {

    public BgEffectPainter painter;
    public final int kind;

    public BgPainterTask(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BgEffectPainter.refreshPainter(this.painter);
            default:
                BgEffectPainter effect = this.painter;
                return BgEffectPainter.resetPainter(effect);
        }
    }
}
