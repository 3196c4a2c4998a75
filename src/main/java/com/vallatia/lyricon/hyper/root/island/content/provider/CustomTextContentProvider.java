/*
 * Builds and refreshes a single-line text view that shows the user's custom text for the left or
 * right slot. When that text is empty, it shows the same fixed label that CUSTOM_TEXT uses as its
 * display name. createView styles the view and applies the bold and italic flags once, while
 * update reapplies the slot config and resets only the text.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import unnamed.ComposerHelpers;

/* Custom text display. */
public final class CustomTextContentProvider implements IslandContentProvider {

    @Override
    public View createView(Context context, ContentProviderConfig config, String slot) {
        // Any slot other than exactly "right" reads the left text, so a new slot name silently
        // gets the left value.
        String text = slot.equals("right")
                ? config.getRightCustomText() : config.getLeftCustomText();
        TextView tv = new TextView(context);
        ComposerHelpers.styleText(tv, text.isEmpty() ? "自定义文字" : text, config, -1, 16);
        tv.setSingleLine(true);
        if (config.getTypefaceBold()) tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        // Bold is checked again here because this second setTypeface would otherwise replace the
        // bold style, so both flags on gives BOLD_ITALIC.
        if (config.getTypefaceItalic()) tv.setTypeface(tv.getTypeface(),
                config.getTypefaceBold() ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
        return tv;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String slot) {
        ComposerHelpers.applyConfig(view, config, slot);
        // Only a TextView gets its text reset; any other view still receives the config through
        // applyConfig.
        if (view instanceof TextView) {
            String text = slot.equals("right")
                    ? config.getRightCustomText() : config.getLeftCustomText();
            ((TextView) view).setText(text.isEmpty() ? "自定义文字" : text);
        }
    }
}
