/*
 * The set-composite-key-hash step of an inlined layout.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class KeyHashUpdater {
    private KeyHashUpdater() {
    }

    public static void update(int hash, Composer composer, Function2 setter, Composer again) {
        UiUtils.set(composer, setter, hash);
    }
}
