/*
 * Mutable builder over the hash trie of a SnapshotMap. Edits go to MapNode's mutable operations
 * with this builder passed in, and the nodes report back through replacedValue and setSize.
 * buildOrNull freezes the current trie into a SnapshotMap, and entry, key and value views are
 * built over the builder itself. Null keys hash as 0 in every lookup and edit.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class TrieMapBuilder extends AbstractMap implements Map, MutableMapMarker {
    /**
     * Set by node operations during put and remove to the value that was displaced; each of those
     * calls clears it first, so it reads null when nothing was displaced.
     */
    public Object replacedValue;
    public int modCount;
    public SnapshotMap owner;
    public OwnershipToken editToken;
    public MapNode root;
    public int size;

    /**
     * Starts out sharing the snapshot's root and size, with a new OwnershipToken of its own.
     */
    public TrieMapBuilder(SnapshotMap snapshotMap) {
        this.owner = snapshotMap;
        this.editToken = new OwnershipToken(9);
        this.root = snapshotMap.root;
        this.size = snapshotMap.size;
    }

    /**
     * Returns owner unchanged when the root has not been replaced. Otherwise it wraps the current
     * root in a new SnapshotMap and first swaps in a new editToken, so the edits that follow are
     * kept apart from the frozen snapshot's nodes.
     */
    public SnapshotMap buildOrNull() {
        SnapshotMap snapshotMap;
        if (this.root == this.owner.root) {
            snapshotMap = this.owner;
        } else {
            this.editToken = new OwnershipToken(9);
            snapshotMap = new SnapshotMap(this.root, size());
        }
        this.owner = snapshotMap;
        return snapshotMap;
    }

    /**
     * Every size change also bumps modCount.
     */
    public final void setSize(int i) {
        this.size = i;
        this.modCount++;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        this.root = MapNode.EMPTY;
        setSize(0);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public boolean containsKey(Object obj) {
        return this.root.containsKey(obj != null ? obj.hashCode() : 0, 0, obj);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        return new BuilderSetView(0, this);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object get(Object obj) {
        return this.root.get(obj != null ? obj.hashCode() : 0, 0, obj);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set keySet() {
        return new BuilderSetView(1, this);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object put(Object obj, Object obj2) {
        this.replacedValue = null;
        this.root = this.root.mutablePut(obj != null ? obj.hashCode() : 0, obj, obj2, 0, this);
        return this.replacedValue;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        // Fast path: a SnapshotMap, or a TrieMapBuilder frozen by buildOrNull, is merged
        // trie-to-trie. Any other map falls back to entry-by-entry puts.
        SnapshotMap snapshotMap = map instanceof SnapshotMap ? (SnapshotMap) map : null;
        if (snapshotMap == null) {
            TrieMapBuilder builder = map instanceof TrieMapBuilder ? (TrieMapBuilder) map : null;
            snapshotMap = builder != null ? builder.buildOrNull() : null;
        }
        if (snapshotMap == null) {
            super.putAll(map);
            return;
        }
        DeltaCounter counter = new DeltaCounter();
        counter.count = 0;
        int size = size();
        MapNode currentRoot = this.root;
        MapNode otherRoot = snapshotMap.root;
        this.root = currentRoot.mutablePutAll(otherRoot, 0, counter, this);
        // counter counts keys present in both maps, so they are not counted twice. For example, 4
        // here plus 3 incoming with 2 shared gives 4 + 3 − 2 = 5.
        int newSize = (snapshotMap.size + size) - counter.count;
        if (size != newSize) {
            setSize(newSize);
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object remove(Object obj) {
        this.replacedValue = null;
        MapNode node = this.root.mutableRemove(obj != null ? obj.hashCode() : 0, obj, 0, this);
        // A null result means the trie became empty, so the shared EMPTY node takes its place.
        if (node == null) {
            node = MapNode.EMPTY;
        }
        this.root = node;
        return this.replacedValue;
    }

    /**
     * Removes the key only when it maps to the given value, and reports whether anything was
     * removed by comparing the size before and after.
     */
    public final boolean remove(Object obj, Object obj2) {
        int size = size();
        MapNode node = this.root.mutableRemoveEntry(obj != null ? obj.hashCode() : 0, obj, obj2, 0, this);
        if (node == null) {
            node = MapNode.EMPTY;
        }
        this.root = node;
        return size != size();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return this.size;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Collection values() {
        return new BuilderValues(1, this);
    }

    /**
     * Same as buildOrNull.
     */
    public SnapshotMap build() {
        return buildOrNull();
    }
}
