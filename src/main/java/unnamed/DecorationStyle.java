/*
 * Applies both public flags to every TextPaint it draws with, turning underline and strike-through
 * on or off.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class DecorationStyle extends CharacterStyle {

    public boolean underlined;
    public boolean strikethrough;

    @Override
    public final void updateDrawState(TextPaint textPaint) {
       textPaint.setUnderlineText(this.underlined);
       textPaint.setStrikeThruText(this.strikethrough);
    }
}
