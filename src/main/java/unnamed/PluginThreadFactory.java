/*
 * ThreadFactory that routes thread creation by kind: kind 0 goes to the cache coordinator's
 * factory method, any other kind to the runtime's.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.plugin.PluginCacheCoordinator;
import com.vallatia.lyricon.hyper.root.plugin.PluginRuntime;

import java.util.concurrent.ThreadFactory;

public final class PluginThreadFactory implements ThreadFactory {
    public final int kind;

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                return PluginCacheCoordinator.newThread(runnable);
            default:
                return PluginRuntime.newThread(runnable);
        }
    }

    public PluginThreadFactory(int kind) {
        this.kind = kind;
    }
}
