/*
 * Mutable list iterator over a vector builder whose elements live in a 32-wide trie under root
 * plus a tail array. Next and previous read from the trie path iterator while the index is inside
 * the trie range, and from the tail beyond it. Every mutation made through the iterator refreshes
 * the stored size, the expected mod count and the trie iterator, so that checkForComodification
 * only trips on changes made from outside this iterator.
 */
package unnamed;

import java.util.ConcurrentModificationException;

public final class VectorListIterator extends BaseListIterator {

    public VectorBuilder list;
    /**
     * Walks the trie part only; it is null when the builder has no root, in which case every
     * element is in the tail.
     */
    public TriePathIterator leafIterator;
    /**
     * Builder mod count as of the last sync; any mismatch means the builder changed behind this
     * iterator.
     */
    public int expectedModCount;
    /**
     * Index that set and remove act on; -1 means neither may be called until the next next or
     * previous.
     */
    public int lastReturnedIndex;

    public final void checkForComodification() {

        if (this.expectedModCount != this.list.getModCount()) {
            ConcurrentModificationException concurrentModificationException = new ConcurrentModificationException();
            throw concurrentModificationException;
        } else {
            return;
        }
    }

    @Override
    public final void add(Object obj) {

        this.checkForComodification();
        this.list.add(index, obj);
        // The cursor moves past the inserted element, so a following next returns what came after
        // the insertion point.
        ++this.index;
        this.rootSize = this.list.getSize();
        this.expectedModCount = this.list.getModCount();
        // A fresh insertion blocks set and remove until the cursor moves again, as ListIterator
        // requires.
        this.lastReturnedIndex = -1;
        // The insert may reshape the trie or tail, so the leaf iterator is rebuilt against the
        // current root.
        this.updateLeafIterator();
    }

    public final void updateLeafIterator() {

        VectorBuilder builder = this.list;
        Object[] root = builder.root;
        if (root == null) {
            this.leafIterator = null;

        } else {
            // start index of the tail: everything before it lives in the trie
            int rootEnd = (builder.size - 1) & (-32);

            int startIndex = this.index;
            // A cursor inside the tail is clamped to the trie end, so the trie iterator sits at
            // its last position.
            if (startIndex > rootEnd) {
                startIndex = rootEnd;
            }

            // Each trie level takes 5 bits of index, so a root shift of 5 gives a height of 2.
            int height = (builder.rootShift / 5) + 1;
            TriePathIterator iterator = this.leafIterator;
            if (iterator == null) {
                this.leafIterator = new TriePathIterator(root, startIndex, rootEnd, height);
            } else {
                iterator.index = startIndex;
                iterator.limit = rootEnd;
                iterator.height = height;
                if (iterator.path.length < height) {
                    iterator.path = new Object[height];
                }

                iterator.path[0] = root;
                int rightEdgeOffset = 1;
                // When the cursor is at the trie end, the path is filled for the last trie element
                // and the iterator is marked at the right edge, so previous can still step back
                // into the trie.
                if (startIndex != rootEnd) {
                    rightEdgeOffset = 0;
                }

                iterator.atRightEdge = rightEdgeOffset != 0;
                iterator.fillPath(startIndex - rightEdgeOffset, 1);
            }
        }
    }

    @Override
    public final Object next() {

        VectorBuilder list = this.list;
        this.checkForComodification();
        if (this.hasNext()) {
            int i = this.index;
            this.lastReturnedIndex = i;

            TriePathIterator iterator = this.leafIterator;
            // Without a trie the tail is indexed directly by the cursor.
            if (iterator == null) {
                Object[] tail = list.tail;
                this.index = i + 1;
                return tail[i];
            } else {
                if (iterator.hasNext()) {
                    ++this.index;
                    Object element = iterator.next();
                    return element;
                } else {
                    // Once the trie iterator runs out, the cursor is past limit, and subtracting
                    // limit gives the tail slot; with limit 64, cursor 66 reads tail[2].
                    int limit = iterator.limit;
                    Object[] tail = list.tail;
                    i = this.index++;
                    return tail[i - limit];
                }
            }
        } else {
            Errors.noSuchElement();
            return null;
        }
    }

    @Override
    public final Object previous() {

        VectorBuilder list = this.list;
        this.checkForComodification();
        if (this.hasPrevious()) {
            int i = this.index;
            // After previous, the element just returned sits at the new cursor, so set and remove
            // target index - 1 of the old cursor.
            this.lastReturnedIndex = i - 1;
            TriePathIterator iterator = this.leafIterator;
            if (iterator == null) {
                Object[] tail = list.tail;
                int previousIndex = i - 1;
                this.index = previousIndex;
                return tail[previousIndex];
            } else {
                int limit = iterator.limit;
                // Cursor positions above limit step back within the tail; at or below limit the
                // step goes through the trie iterator.
                if (i > limit) {
                    Object[] tail = list.tail;
                    int previousIndex = i - 1;
                    this.index = previousIndex;
                    return tail[previousIndex - limit];
                } else {
                    this.index = i - 1;
                    Object element = iterator.previous();
                    return element;
                }
            }
        } else {
            Errors.noSuchElement();
            return null;
        }
    }

    @Override
    public final void remove() {

        VectorBuilder list = this.list;
        this.checkForComodification();
        int i = this.lastReturnedIndex;
        if (i == -1) {
            throw new IllegalStateException();
        } else {
            list.removeAt(i);
            // After next, the removed index is below the cursor, so the cursor moves back one;
            // after previous it equals the cursor and the cursor stays.
            if (i < this.index) {
                this.index = i;
            }

            this.rootSize = list.getSize();
            this.expectedModCount = list.getModCount();
            this.lastReturnedIndex = -1;
            this.updateLeafIterator();
        }
    }

    @Override
    public final void set(Object obj) {

        this.checkForComodification();
        int i = this.lastReturnedIndex;
        if (i == -1) {
            throw new IllegalStateException();
        } else {
            this.list.set(i, obj);
            // A set leaves the size unchanged but can change the mod count and the trie arrays, so
            // both are refreshed.
            this.expectedModCount = this.list.getModCount();
            this.updateLeafIterator();
        }
    }

    public VectorListIterator(int index, int size) {
        super(index, size);
    }
}
