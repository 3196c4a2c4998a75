/*
 * Measures the single-line width of text drawn with paint and caches the result. measureWidth asks
 * BoringLayout once for single-line metrics. If there are none, it falls back to
 * Layout.getDesiredWidth on getDisplayText, a lazily built copy of the text without spans that do
 * not change width. It then pads the width for letter spacing.
 */
package unnamed;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;

/**
 * 文本测量工作器
 */
public final class TextWidthMeasurer {
    public CharSequence text;
    public TextPaint paint;
    /**
     * Passed to TextLayoutUtils.directionHeuristic for the single-line check.
     */
    public int textDirection;

    /**
     * 缓存的宽度
     */
    public float cachedWidth = Float.NaN;
    /**
     * Only measured while this is NaN; any other value, including the default 0, is returned as
     * is.
     */
    public float cachedEllipsizedWidth;
    /**
     * 缓存的单行系统文本测量结果
     */
    public BoringLayout.Metrics boringMetrics;
    /**
     * 是否已检查单行系统文本测量结果
     */
    public boolean boringChecked;
    /**
     * 缓存的显示文本，已去除不影响度量的 Span
     */
    public CharSequence displayText;

    public final CharSequence getDisplayText() {
        CharSequence text = this.text;
        CharSequence displayText = this.displayText;
        // Built once; later calls return the cached copy even if text changes.
        if (displayText == null) {
            if (text instanceof Spanned && SpanUtils.hasSpan((Spanned) text, CharacterStyle.class)) {
                SpannableString filteredText = null;
                CharacterStyle[] spans = ((Spanned) text).getSpans(0, text.length(), CharacterStyle.class);
                if (spans != null && spans.length != 0) {
                    for (CharacterStyle style : spans) {
                        // Only spans that do not affect metrics, such as colour spans, are
                        // removed, because the others change the width.
                        if (!(style instanceof MetricAffectingSpan)) {
                            // The copy is made only on the first span to drop, so text with only
                            // metric spans is returned unchanged.
                            if (null == filteredText) {
                                filteredText = new SpannableString(text);
                            }
                            filteredText.removeSpan(style);
                        }
                    }
                    if (filteredText != null) {
                        text = filteredText;
                    }
                }
            }
            this.displayText = text;
            return text;
        } else {
            displayText.getClass();
            return displayText;
        }
    }

    public final float measureWidth() {
        CharSequence text = this.text;
        TextPaint paint = this.paint;
        float width;
        if (!Float.isNaN(cachedWidth)) {
            return cachedWidth;
        } else {
            // Runs isBoring at most once; a null result is remembered through boringChecked so it
            // is not retried.
            if (!boringChecked) {
                boringMetrics = BoringLayout.isBoring(text, paint, TextLayoutUtils.directionHeuristic(textDirection), true, null);
                boringChecked = true;
            }
            BoringLayout.Metrics boring = boringMetrics;

            // Text with no single-line metrics gets -1, which forces the full measurement below.
            width = boring != null ? (float) boring.width : -1;
            if (width < 0) {
                // Rounded up to whole pixels, e.g. 101.2 becomes 102.
                width = (float) Math.ceil(Layout.getDesiredWidth(getDisplayText(), 0, getDisplayText().length(), paint));
            }

            // Non-zero widths get 0.5 extra when letter spacing comes from a span or the paint,
            // e.g. 102 becomes 102.5.
            if (width != 0 && ((text instanceof Spanned
                    && (SpanUtils.hasSpan((Spanned) text, LetterSpacingSpan.class) || SpanUtils.hasSpan((Spanned) text, ScaledLetterSpacingSpan.class)))
                    || paint.getLetterSpacing() != 0.0f))
                width += 0.5f;
        }

        // Reached for every measuring path, so the next call returns this value.
        cachedWidth = width;
        return width;
    }
}
