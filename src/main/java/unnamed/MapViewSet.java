/*
 * Presents a PersistentMapStore as a Set of its entries, keys or values, chosen by kind: 0 for
 * entries, 1 for keys and any other value for values. Reads go to the map's get, containsKey,
 * containsValue, size and isEmpty. Iteration wraps the current version's entry iterator in an
 * EntryIterator tagged with the same kind. Removal goes through the map one key at a time, or, for
 * bulk filters, by building a modified copy of the current version and writing it back with a
 * compare-and-set on the modification count, retrying until the write succeeds. Adding throws for
 * every kind.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MapViewSet implements Set, MapViewMarker {
    /**
     * 0 is the entry view, 1 the key view, and any other value the value view.
     */
    public final int kind;

    /**
     * Every change made through this view changes this map; clear() empties all of it whatever the
     * kind.
     */
    public final PersistentMapStore map;

    public MapViewSet(PersistentMapStore persistentMapStore, int i) {
        this.kind = i;
        this.map = persistentMapStore;
    }

    /**
     * Drops every entry whose key is not in the collection and reports whether any entry was
     * dropped; retainAll uses it for the key view.
     */
    private final boolean retainKeys(Collection collection) {
        // Converted to a Set once, before the retry loop, so retries reuse it.
        Set searchQuery = CollectionSort.toSet((Iterable) collection);
        PersistentMapStore util = this.map;
        boolean changed = false;
        boolean written;
        // Retry until the rebuilt map is written without a concurrent modification
        do {
            PersistentMapData current;
            int modCount;
            // Version and modCount are read together under the lock, so they describe the same
            // state.
            synchronized (ComposeEffects.LOCK) {
                MapState mapState = util.state;
                mapState.getClass();
                MapState state = (MapState) StateStore.readState(mapState, util);
                current = state.version;
                modCount = state.modCount;
            }
            current.getClass();
            // Removals go to a builder over the version just read, not to the live map.
            MapDataBuilder builder = current.mutate();
            Iterator it = util.entries.iterator();
            while (((EntryIterator) it).hasNext()) {
                Map.Entry entry = (Map.Entry) ((EntryIterator) it).next();
                if (!searchQuery.contains(entry.getKey())) {
                    builder.remove(entry.getKey());
                    changed = true;
                }
            }
            PersistentMapData built = builder.build();
            // When nothing was removed, the built data equals the read version and no write
            // happens; retaining keys {a, b} on a map holding only a and b returns here.
            if (CollectionHelpers.equalValues(built, current)) {
                return changed;
            }
            MapState mapState2 = util.state;
            mapState2.getClass();
            SnapshotHandle snapshot;
            synchronized (StateStore.WRITE_LOCK) {
                snapshot = StateStore.beginUpdate();
                // The write succeeds only if the state still carries the modCount read above;
                // otherwise written is false and the loop starts over with a fresh read.
                written = PersistentMapStore.compareAndSet(util, (MapState) StateStore.writableState(mapState2, util, snapshot), modCount, built);
            }
            // Runs outside WRITE_LOCK, after every write attempt, whether or not it succeeded.
            StateStore.notifyWrite(snapshot, util);
        } while (!written);
        // Reached only after a successful write.
        return changed;
    }

    @Override
    public final boolean add(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    Map.Entry entry = (Map.Entry) obj;
                    // Adding is unsupported for every kind. The throw null ends the branch, since
                    // the method cannot fall through without a return value.
                    ComposeEffects.unsupported();
                    throw null;
                }
            case 1:
                ComposeEffects.unsupported();
                throw null;
            default:
                ComposeEffects.unsupported();
                throw null;
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (this.kind) {
            case 0:
                ComposeEffects.unsupported();
                throw null;
            case 1:
                ComposeEffects.unsupported();
                throw null;
            default:
                ComposeEffects.unsupported();
                throw null;
        }
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        int i = this.kind;
        PersistentMapStore util = this.map;
        switch (i) {
            case 0:
                {
                    boolean zEqualValues;
                    // Only Map.Entry objects qualify; one that is a LineSource but not a
                    // MutableMapEntry is treated as absent.
                    if (obj instanceof Map.Entry && (!(obj instanceof LineSource) || obj instanceof MutableMapEntry)) {
                        Map.Entry entry = (Map.Entry) obj;
                        // Example: with a=1 in the map, the entry (a, 1) is contained and (a, 2)
                        // is not.
                        zEqualValues = CollectionHelpers.equalValues(util.get(entry.getKey()), entry.getValue());
                    } else {
                        zEqualValues = false;
                    }
                    return zEqualValues;
                }
            case 1:
                return util.containsKey(obj);
            default:
                return util.containsValue(obj);
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        int i = this.kind;
        PersistentMapStore util = this.map;
        switch (i) {
            case 0:
                {
                    Iterable iterable = (Iterable) collection;
                    // An empty collection gives true without iterating, in all three branches.
                    if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
                        return true;
                    }
                    for (Object obj : iterable) {
                        // Each element is cast to Map.Entry, so a non-entry element throws
                        // ClassCastException rather than giving false.
                        if (!contains((Map.Entry) obj)) {
                            return false;
                        }
                    }
                    return true;
                }
            case 1:
                {
                    Iterable iterable2 = (Iterable) collection;
                    if (iterable2 instanceof Collection && ((Collection) iterable2).isEmpty()) {
                        return true;
                    }
                    for (Object obj2 : iterable2) {
                        if (!util.containsKey(obj2)) {
                            return false;
                        }
                    }
                    return true;
                }
            default:
                {
                    Iterable iterable3 = (Iterable) collection;
                    if (iterable3 instanceof Collection && ((Collection) iterable3).isEmpty()) {
                        return true;
                    }
                    for (Object obj3 : iterable3) {
                        if (!util.containsValue(obj3)) {
                            return false;
                        }
                    }
                    return true;
                }
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        int i = this.kind;
        PersistentMapStore util = this.map;
        switch (i) {
            case 0:
                // Each call walks the version current at the time iterator() is called. The kind
                // passed along decides whether entries, keys or values come out.
                return new EntryIterator(util, ((EntryCollection) util.currentState().version.entrySet()).iterator(), 0);
            case 1:
                return new EntryIterator(util, ((EntryCollection) util.currentState().version.entrySet()).iterator(), 1);
            default:
                return new EntryIterator(util, ((EntryCollection) util.currentState().version.entrySet()).iterator(), 2);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        int i = this.kind;
        boolean removed = false;
        PersistentMapStore util = this.map;
        switch (i) {
            case 0:
                // An entry is removed only when the map holds its key with an equal value.
                return obj instanceof Map.Entry && (!(obj instanceof LineSource) || obj instanceof MutableMapEntry)
                        && contains(obj) && util.remove(((Map.Entry) obj).getKey()) != null;
            case 1:
                // True only when the map's remove returned a non-null value.
                return util.remove(obj) != null;
            default:
                {
                    // The value view removes at most one entry: the first, in iteration order,
                    // whose value equals obj. For {a=1, b=1}, remove(1) drops a and leaves b=1.
                    Iterator it = util.entries.iterator();
                    Object found;
                    do {
                        if (!((EntryIterator) it).hasNext()) {
                            found = null;
                            break;
                        }
                        found = ((EntryIterator) it).next();
                    } while (!CollectionHelpers.equalValues(((Map.Entry) found).getValue(), obj));
                    Map.Entry entry = (Map.Entry) found;
                    if (entry != null) {
                        util.remove(entry.getKey());
                        removed = true;
                    }
                    return removed;
                }
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        int i = this.kind;
        boolean z = false;
        switch (i) {
            case 0:
                {
                    boolean zApplyThenRead = false;
                    Iterator it = collection.iterator();
                    while (it.hasNext()) {
                        // Every element must be a Map.Entry; each goes through remove, so an entry
                        // whose value differs from the map's is left in place.
                        Map.Entry entry = (Map.Entry) it.next();
                        // Once any entry is removed the result stays true, and the remaining
                        // entries are still removed.
                        if (remove(entry) || zApplyThenRead) {
                            zApplyThenRead = true;
                        }
                    }
                    return zApplyThenRead;
                }
            case 1:
                {
                    boolean removed = false;
                    Iterator it = ((Iterable) collection).iterator();
                    while (it.hasNext()) {
                        Object obj = it.next();
                        // Each key is removed separately; the result is true once any removal
                        // returned a non-null value.
                        if (this.map.remove(obj) != null || removed) {
                            removed = true;
                        }
                    }
                    return removed;
                }
            default:
                {
                    // Removes, in one copy-and-write pass, every entry whose value is in the
                    // collection; {a=1, b=2, c=1}.removeAll([1]) leaves {b=2}.
                    Set searchQuery = CollectionSort.toSet((Iterable) collection);
                    PersistentMapStore util = this.map;
                    boolean written;
                    do {
                        PersistentMapData current;
                        int modCount;
                        synchronized (ComposeEffects.LOCK) {
                            MapState mapState = util.state;
                            mapState.getClass();
                            MapState state = (MapState) StateStore.readState(mapState, util);
                            current = state.version;
                            modCount = state.modCount;
                        }
                        current.getClass();
                        MapDataBuilder builder = current.mutate();
                        Iterator it = util.entries.iterator();
                        while (((EntryIterator) it).hasNext()) {
                            Map.Entry entry2 = (Map.Entry) ((EntryIterator) it).next();
                            if (searchQuery.contains(entry2.getValue())) {
                                builder.remove(entry2.getKey());
                                z = true;
                            }
                        }
                        PersistentMapData built = builder.build();
                        // With no matching value the copy equals the read version, so z is
                        // returned as false without any write.
                        if (CollectionHelpers.equalValues(built, current)) {
                            return z;
                        }
                        MapState mapState2 = util.state;
                        mapState2.getClass();
                        SnapshotHandle snapshot;
                        synchronized (StateStore.WRITE_LOCK) {
                            snapshot = StateStore.beginUpdate();
                            written = PersistentMapStore.compareAndSet(util, (MapState) StateStore.writableState(mapState2, util, snapshot), modCount, built);
                        }
                        StateStore.notifyWrite(snapshot, util);
                    } while (!written);
                    return z;
                }
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int i = this.kind;
        boolean z = false;
        switch (i) {
            case 0:
                {
                    Iterable iterable = (Iterable) collection;
                    int iMapCapacity = SetUtils.mapCapacity(CollectionHelpers.collectionSizeOrDefault(iterable, 10));
                    // The lookup map gets a capacity of at least 16, however small the argument.
                    int capacity = iMapCapacity < 16 ? 16 : iMapCapacity;
                    LinkedHashMap linkedHashMap = new LinkedHashMap<>(capacity);
                    // If the argument holds two entries with the same key, the later one
                    // overwrites the earlier, so only the last value for each key counts.
                    for (Map.Entry entry : (Iterable<Map.Entry>) iterable) {
                        linkedHashMap.put(entry.getKey(), entry.getValue());
                    }
                    PersistentMapStore util = this.map;
                    boolean written;
                    do {
                        PersistentMapData current;
                        int modCount;
                        synchronized (ComposeEffects.LOCK) {
                            MapState mapState = util.state;
                            mapState.getClass();
                            MapState state = (MapState) StateStore.readState(mapState, util);
                            current = state.version;
                            modCount = state.modCount;
                        }
                        current.getClass();
                        MapDataBuilder builder = current.mutate();
                        Iterator it = util.entries.iterator();
                        while (((EntryIterator) it).hasNext()) {
                            Map.Entry entry2 = (Map.Entry) ((EntryIterator) it).next();
                            // An entry stays only when its key is in the argument with an equal
                            // value. Given [(a, 1)], the map {a=1, b=2} loses b, and the map {a=2}
                            // loses a.
                            if (linkedHashMap.containsKey(entry2.getKey()) && CollectionHelpers.equalValues(linkedHashMap.get(entry2.getKey()), entry2.getValue())) {
                                continue;
                            }
                            builder.remove(entry2.getKey());
                            z = true;
                        }
                        PersistentMapData built = builder.build();
                        if (CollectionHelpers.equalValues(built, current)) {
                            return z;
                        }
                        MapState mapState2 = util.state;
                        mapState2.getClass();
                        SnapshotHandle snapshot;
                        synchronized (StateStore.WRITE_LOCK) {
                            snapshot = StateStore.beginUpdate();
                            written = PersistentMapStore.compareAndSet(util, (MapState) StateStore.writableState(mapState2, util, snapshot), modCount, built);
                        }
                        StateStore.notifyWrite(snapshot, util);
                    } while (!written);
                    return z;
                }
            case 1:
                // The key view keeps entries whose key is in the collection, through the same
                // retry loop as the other views.
                return retainKeys(collection);
            default:
                {
                    // The value view keeps entries whose value is in the collection and removes
                    // all others, so duplicated values are kept or dropped together.
                    Set searchQuery = CollectionSort.toSet((Iterable) collection);
                    PersistentMapStore util2 = this.map;
                    boolean written;
                    do {
                        PersistentMapData current;
                        int modCount;
                        synchronized (ComposeEffects.LOCK) {
                            MapState state2 = util2.state;
                            state2.getClass();
                            MapState state3 = (MapState) StateStore.readState(state2, util2);
                            current = state3.version;
                            modCount = state3.modCount;
                        }
                        current.getClass();
                        MapDataBuilder builder = current.mutate();
                        Iterator it2 = util2.entries.iterator();
                        while (((EntryIterator) it2).hasNext()) {
                            Map.Entry entry3 = (Map.Entry) ((EntryIterator) it2).next();
                            if (!searchQuery.contains(entry3.getValue())) {
                                builder.remove(entry3.getKey());
                                z = true;
                            }
                        }
                        PersistentMapData built = builder.build();
                        if (CollectionHelpers.equalValues(built, current)) {
                            return z;
                        }
                        MapState mapState3 = util2.state;
                        mapState3.getClass();
                        SnapshotHandle snapshot;
                        synchronized (StateStore.WRITE_LOCK) {
                            snapshot = StateStore.beginUpdate();
                            written = PersistentMapStore.compareAndSet(util2, (MapState) StateStore.writableState(mapState3, util2, snapshot), modCount, built);
                        }
                        StateStore.notifyWrite(snapshot, util2);
                    } while (!written);
                    return z;
                }
        }
    }

    @Override
    public final int size() {
        // Every kind reports the map's entry count, so the value view counts repeated values once
        // per entry.
        return this.map.size();
    }

    @Override
    public final Object[] toArray() {
        // Both toArray forms walk this view through the helpers, so the array holds entries, keys
        // or values according to kind.
        return CollectionHelpers.toArrayValues(this);
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        return CollectionHelpers.toTypedArray(this, objArr);
    }
}
