/*
 * Keeps a bundle of restored state and combines it with the saved bundles of the view model's
 * handles. restoreState acts only while the restored flag is false: it consumes this provider's
 * entry from the registry, merges it over any bundle already held, and sets the flag. saveState
 * writes the held bundle plus each handle's non-empty bundle under its key, then clears the flag.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public final class SavedStateRestorer implements SavedStateProvider {
    public StateRegistry registry;
    public boolean restored;
    public Bundle restoredState;
    public SafeLazy viewModel;

    @Override
    public final Bundle saveState() {
        Bundle bundle = ColorUtils.bundleOf(Arrays.copyOf(new ColorLut[0], 0));
        Bundle restoredState = this.restoredState;
        if (restoredState != null) {
            bundle.putAll(restoredState);
        }
        for (Map.Entry entry : (Set<Map.Entry>) ((HandlesViewModel) this.viewModel.getValue()).handles.entrySet()) {
            String key = (String) entry.getKey();
            Bundle saved = ((SaveableState) ((ProviderHolder) entry.getValue()).cache.provider).save();
            // Empty bundles are skipped, so a handle with nothing to save leaves any restored
            // value under its key in place.
            if (!saved.isEmpty()) {
                bundle.putBundle(key, saved);
            }
        }
        this.restored = false;
        return bundle;
    }

    public final void restoreState() {
        if (!this.restored) {
            Bundle consumed = this.registry.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle bundle = ColorUtils.bundleOf(Arrays.copyOf(new ColorLut[0], 0));
            Bundle restoredState = this.restoredState;
            if (restoredState != null) {
                bundle.putAll(restoredState);
            }
            if (consumed != null) {
                // Consumed entries are merged after the held ones, so they win on duplicate keys.
                bundle.putAll(consumed);
            }
            this.restoredState = bundle;
            this.restored = true;
            // Forces the lazy view model to initialize.
            this.viewModel.getValue();
        }
    }
}
