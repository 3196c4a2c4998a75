/*
 * Runnable that drives one of three UV-index text actions on a TextView, chosen by the kind fixed
 * at construction. Callers must set textView and provider before run, because each branch passes
 * both to the provider's static method.
 */
package unnamed;

import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.providers.UvIndexProvider;

public final class TextViewUpdater implements Runnable {
    public final int kind;
    public TextView textView;
    public UvIndexProvider provider;

    public TextViewUpdater(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                UvIndexProvider.showUvText(this.textView, this.provider);
                return;
            case 1:
                UvIndexProvider.showUvTextResult(this.textView, this.provider);
                return;
            // Any kind other than 0 or 1, including a negative one, starts the background fetch.
            default:
                UvIndexProvider uvIndexProvider = this.provider;
                UvIndexProvider.fetchUvInBackground(this.textView, uvIndexProvider);
        }
    }
}
