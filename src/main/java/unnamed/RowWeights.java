/*
 * RowScope.weight outside a row lambda (RowScopeInstance).
 */
package unnamed;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Modifier;

public final class RowWeights {
    private RowWeights() {
    }

    /**
     * Builds the weight on an empty Modifier through the shared RowScope. Passing true as the fill
     * flag makes the child take its whole share of the leftover width; Compose rejects a weight
     * that is not greater than zero.
     */
    public static Modifier weight(float weight) {
        return RowScopeInstance.INSTANCE.weight(Modifier.Companion, weight, true);
    }
}
