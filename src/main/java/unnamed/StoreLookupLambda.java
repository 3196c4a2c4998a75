/*
 * Defers an item-click action using the stored context and lookup key. caseId 0 routes to the
 * settings screen's handler and any other value to the store screen's handler, and the handler's
 * result is returned.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.store.StoreScreenKt;

public final class StoreLookupLambda implements Producer {
    public Context context;
    public String lookupKey;
    public final int caseId;

    public StoreLookupLambda(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                String key = lookupKey;
                Context ctx = this.context;
                return SettingsActivityKt.onItemClick(ctx, key);
            default:
                return StoreScreenKt.onItemClick(this.context, lookupKey);
        }
    }
}
