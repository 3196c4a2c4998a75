/*
 * Packages one extension, song, context and transform so that PluginRuntimeKt.processSongSafely
 * can run as a Callable; all four fields must be assigned before call, which returns that method's
 * result unchanged.
 */
package unnamed;

import com.vallatia.lyricon.hyper.plugin.api.LyricProcessorExtension;
import com.vallatia.lyricon.hyper.plugin.api.PluginProcessingContext;
import com.vallatia.lyricon.hyper.plugin.api.PluginSong;
import com.vallatia.lyricon.hyper.root.plugin.PluginRuntimeKt;

import java.util.concurrent.Callable;

public final class PluginProcessingTask implements Callable {
    public LyricProcessorExtension extension;
    public PluginSong song;
    public PluginProcessingContext context;
    public Function1 transform;

    @Override
    public final Object call() {
        return PluginRuntimeKt.processSongSafely(this.extension, this.song, this.context, this.transform);
    }
}
