/*
 * Builds MapSnapshot objects from a map and a transform, copying each entry into a MutableEntryMap
 * sized to the map. A shared SupplierCache over an IndexedFactory(28) is created once, when the
 * class loads.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.Map;

public abstract class MapSnapshotFactory {
    public static final SupplierCache sharedPool;

    static {
        IndexedFactory indexedFactory = new IndexedFactory(28);
        sharedPool = new SupplierCache(indexedFactory);
    }

    public static final MapSnapshot newFromMap(Map map, Invokable function1) {
        final MutableEntryMap entries;
        MapSnapshot snapshot = new MapSnapshot();
        snapshot.transform = function1;
        // A null map and an empty map both leave entries null rather than an empty map, so readers
        // must handle null.
        if (map == null || map.isEmpty()) {
            entries = null;
        } else {
            entries = new MutableEntryMap(map.size());
            for (Object obj : map.entrySet()) {
                entries.put(((Map.Entry) obj).getKey(), ((Map.Entry) obj).getValue());
            }
        }
        snapshot.entries = entries;
        // Makes the filled-in snapshot visible before its reference can be published.
        VarHandle.storeStoreFence();
        return snapshot;
    }
}
