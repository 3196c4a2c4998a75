/*
 * Holds styleSource, a generation counter starting at zero, and an f50 whose a is a new TextPaint
 * with text size 10.
 */
package unnamed;

import android.text.TextPaint;

import java.lang.invoke.VarHandle;

public final class TextMeasureCache {

    public final ed0 styleSource;
    public int generation;
    public final f50 measurer;

    public static final s02 CACHE_SIZE = new s02(29);

    public TextMeasureCache(ed0 styleSource) {
        this.styleSource = styleSource;
        this.generation = 0;
        f50 newMeasurer = new f50();
        newMeasurer.a = new TextPaint();
        newMeasurer.a.setTextSize(10.0f);
        // Keeps the setup writes on newMeasurer ordered before the write that stores it in
        // measurer.
        VarHandle.storeStoreFence();
        this.measurer = newMeasurer;
    }
}
