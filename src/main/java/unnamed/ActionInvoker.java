/*
 * Callback whose action is chosen by kind, with its inputs set in the public fields before invoke.
 * Kind 0 clips to the path in first and draws that path tinted by the animated number in second.
 * Any other kind launches an app through LaunchHandlers and then closes the handle it was given.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;

public final class ActionInvoker implements Invokable {

    public final int kind;
    public boolean enabled;
    public Object first;
    public Object second;
    public Object third;
    public long value;

    public ActionInvoker(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                DrawingScope onDraw = (DrawingScope) obj;
                if (this.enabled) {
                    DrawingContext drawContext = onDraw.drawContext();
                    long l = drawContext.size();
                    // The canvas is saved before clipping and restored in finally with the size
                    // read above, so the clip ends with this draw even if drawing throws.
                    drawContext.canvas().save();
                    try {
                        ((ClipTransform) drawContext.transform).clipPath((PathHandle) this.first, 0);
                        DrawingScope.drawPathDefault(onDraw, (PathHandle) this.first, ColorTools.tinted(((Number) ((AnimatedValue) this.second).getValue()).floatValue(), ColorUtils.toColorValue(this.value)), (StrokeStyle) this.third, 52);
                    } finally {
                        ComposerHelpers.restoreCanvas(drawContext, l);
                    }
                }
                return UnitValue.INSTANCE;
            default:
                CloseableHandle handle = (CloseableHandle) obj;
                LaunchHandlers.launchApp.invoke((Context) this.first, (ResolveInfo) this.second, this.enabled, (String) this.third, TimeValue.box(this.value));
                handle.close();
                return UnitValue.INSTANCE;
        }
    }
}
