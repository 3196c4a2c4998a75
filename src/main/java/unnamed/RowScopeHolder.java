/*
 * The RowScope that inlined rows hand to their content (RowScopeInstance).
 */
package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;

public final class RowScopeHolder {
    private RowScopeHolder() {
    }

    public static final RowScope INSTANCE = RowScopeInstance.INSTANCE;
}
