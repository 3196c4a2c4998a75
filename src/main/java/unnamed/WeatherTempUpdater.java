package unnamed;

import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.providers.WeatherTempProvider;

/**
 * R8 merged lambda of WeatherTempProvider: kind 0 shows a fetched temperature, kind 1 the text after
 * a failed fetch, any other kind runs the fetch itself (on the worker thread that runs it).
 */
public final class WeatherTempUpdater implements Runnable {
    public final int kind;
    public TextView view;
    public WeatherTempProvider provider;

    public WeatherTempUpdater(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WeatherTempProvider.showWeatherTemp(this.view, this.provider);
                return;
            case 1:
                WeatherTempProvider.showWeatherTempResult(this.view, this.provider);
                return;
            default:
                WeatherTempProvider.fetchWeatherInBackground(this.view, this.provider);
        }
    }
}
