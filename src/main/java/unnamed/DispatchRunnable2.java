/*
 * Holds the arguments of a deferred call in public fields so the call can be posted as a Runnable.
 * run picks one of two static targets by variant: 0 renders island playback state, and any other
 * value applies a plugin processing result to a root lyric sink. Each field is cast to the type
 * the chosen target expects, so every field must be set to a matching object before run.
 */
package unnamed;

import android.view.ViewGroup;

import com.vallatia.lyricon.hyper.lyric.model.Song;
import com.vallatia.lyricon.hyper.root.island.host.IslandViewRegistry;
import com.vallatia.lyricon.hyper.root.island.renderer.IslandPlaybackStateCoordinator;
import com.vallatia.lyricon.hyper.root.plugin.PluginProcessingRequestKey;
import com.vallatia.lyricon.hyper.root.plugin.PluginProcessingResult;
import com.vallatia.lyricon.hyper.root.source.RootLyricSink;

public final class DispatchRunnable2 implements Runnable {
    public long timestamp;
    public int reason;
    public Object target;
    public Object key;
    public Object item;
    public Object data;
    /** Selects which deferred call {@link #run} performs. */
    public final int variant;

    public DispatchRunnable2(int variant) {
        this.variant = variant;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                IslandPlaybackStateCoordinator.renderPlaybackState((IslandViewRegistry.HostToken) this.target, this.timestamp, this.reason, (String) this.key, (HostContent) this.item, (ViewGroup) this.data);
                break;
            // Every variant other than 0 lands here, not only 1.
            default:
                RootLyricSink.applyProcessingResult((RootLyricSink) this.target, this.timestamp, (PluginProcessingRequestKey) this.key, this.reason, (Song) this.item, (PluginProcessingResult) this.data);
                break;
        }
    }
}
