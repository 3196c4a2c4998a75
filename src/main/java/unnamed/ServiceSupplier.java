/*
 * Supplier whose kind, fixed in the constructor, selects the source. Kind 0 returns
 * IslandViewHelper.supply() and any other kind returns PluginRuntime.supply(), called anew on each
 * get.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.host.IslandViewHelper;
import com.vallatia.lyricon.hyper.root.plugin.PluginRuntime;

import java.util.function.Supplier;

public final class ServiceSupplier implements Supplier {
    public final int kind;

    public ServiceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return IslandViewHelper.supply();
            default:
                return PluginRuntime.supply();
        }
    }
}
