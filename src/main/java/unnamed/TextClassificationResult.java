/*
 * Value holder for a text, a selection long, a TextClassification and an icon list, with equals,
 * hashCode and toString built from all four fields. Selection comparison, hashing and formatting
 * go through mi2.c, eg1.c and mi2.i instead of plain long operations.
 */
package unnamed;

import android.view.textclassifier.TextClassification;

import java.util.ArrayList;

public final class TextClassificationResult {

    public CharSequence text;
    public long selection;
    public TextClassification textClassification;
    public ArrayList icons;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TextClassificationResult) {
                TextClassificationResult textClassificationResult = (TextClassificationResult) obj;
                // Text and classification are compared with gl.i and the raw selection longs with
                // mi2.c. Icons use ArrayList.equals, so the icon order matters.
                if (gl.i(this.text, textClassificationResult.text) && mi2.c(this.selection, textClassificationResult.selection) && gl.i(this.textClassification, textClassificationResult.textClassification)) {
                    if (this.icons.equals(textClassificationResult.icons)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain. text, textClassification and icons are dereferenced
        // directly, so a null in any of them makes hashCode throw a NullPointerException.
        int hash = this.text.hashCode() * 31;
        int hash2 = mi2.c;
        int classified = eg1.c(hash, 31, this.selection);
        int individualHash = (classified + this.textClassification.hashCode()) * 31;
        return individualHash + this.icons.hashCode();
    }

    @Override
    public final String toString() {
        CharSequence charSequence = this.text;
        String selectionText = mi2.i(this.selection);
        TextClassification textClassification = this.textClassification;
        ArrayList icons = this.icons;
        return "TextClassificationResult(text=" + charSequence + ", selection=" + selectionText + ", textClassification="
                + textClassification + ", icons=" + icons + ")";
    }
}
