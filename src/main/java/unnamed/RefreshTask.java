package unnamed;

import android.view.View;

import com.vallatia.lyricon.hyper.root.island.content.provider.providers.UnreadNotificationsProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.UvIndexProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.WeatherTempProvider;

/**
 * R8 merged lambda: the timed refresh of an island content provider, chosen by kind. 4 recounts
 * the unread notifications, 5 fetches the UV index again, 6 the weather temperature. provider is
 * the provider that posted the task and view its slot view.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public View view;
    public Object provider;

    public RefreshTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                UnreadNotificationsProvider.refreshUnreadCount(this.view, (UnreadNotificationsProvider) this.provider);
                return;
            case 5:
                UvIndexProvider.refreshUvIndex((UvIndexProvider) this.provider, this.view);
                return;
            default:
                WeatherTempProvider.refreshWeatherTemp((WeatherTempProvider) this.provider, this.view);
        }
    }
}
