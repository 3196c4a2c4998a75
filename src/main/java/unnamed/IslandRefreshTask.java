/*
 * Captures a host token, a timestamp, an active flag, an item list and a container so that
 * IslandPlaybackStateCoordinator.applyPlaybackState can run later as a Runnable. All fields must
 * be set before run is called.
 */
package unnamed;

import android.view.ViewGroup;

import com.vallatia.lyricon.hyper.root.island.host.IslandViewRegistry;
import com.vallatia.lyricon.hyper.root.island.renderer.IslandPlaybackStateCoordinator;

import java.util.List;

public final class IslandRefreshTask implements Runnable {
    public IslandViewRegistry.HostToken token;
    public long timestamp;
    public boolean active;
    public List items;
    public ViewGroup container;

    @Override
    public final void run() {
        IslandPlaybackStateCoordinator.applyPlaybackState(this.token, this.timestamp, this.active, this.items, this.container);
    }
}
