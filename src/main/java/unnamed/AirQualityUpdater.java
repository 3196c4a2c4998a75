/*
 * Runnable that passes its textView and provider to one of three AirQualityProvider routines,
 * picked by the kind fixed at construction.
 */
package unnamed;

import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.providers.AirQualityProvider;

public final class AirQualityUpdater implements Runnable {
    public TextView textView;
    public AirQualityProvider provider;
    public final int kind;

    public AirQualityUpdater(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        // kind 0 shows the AQI text, 1 shows the result, and any other value runs the fetch;
        // textView and provider must be assigned before run, or null is passed on.
        switch (this.kind) {
            case 0:
                AirQualityProvider.showAqiText(this.textView, this.provider);
                break;
            case 1:
                AirQualityProvider.showAqiResult(this.textView, this.provider);
                break;
            default:
                AirQualityProvider.runFetchAqi(this.textView, this.provider);
                break;
        }
    }
}
