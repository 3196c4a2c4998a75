package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class ScaledLineHeightSpan implements LineHeightSpan {
    public float scale;

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanStartV, int v, Paint.FontMetricsInt fm) {
        // A height of zero or less leaves the metrics unchanged.
        int height = fm.descent - fm.ascent;
        if (height <= 0) return;
        float f = scale;
        int ceil = (int) Math.ceil(f);
        // Scales the descent to the new height and puts the rest above the baseline.
        double newDescent = Math.ceil((double) fm.descent * ((ceil * 1.0f) / (float) height));
        fm.descent = (int) newDescent;
        fm.ascent = (int) newDescent - ceil;
    }
}
