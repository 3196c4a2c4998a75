/*
 * Abstract base for lists where each change returns a new list. Subclasses supply the change
 * operations, newBuilder, index lookup and listIterator. contains, containsAll, subList, iteration
 * and bulk add are built on those.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class PersistentListBase extends ReadOnlyListBase {

    public abstract PersistentListBase removeMatching(ElementPredicate predicate);

    public abstract PersistentListBase addAt(int index, Object element);

    public abstract PersistentListBase removeAt(int index);

    public abstract PersistentListBase replaceAt(int index, Object element);

    public abstract PersistentListBase append(Object element);

    public abstract ListBuilder newBuilder();

    @Override
    public final boolean contains(Object element) {
        // Relies on indexOf returning -1 for absent elements.
        return indexOf(element) != -1;
    }

    @Override
    public final boolean containsAll(Collection elements) {
        Iterable iterable = elements;
        // An empty collection counts as contained, even in an empty list.
        if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
            return true;
        }
        // Stops at the first element not found; repeated elements are looked up again each time.
        for (Object element : iterable) {
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        // Wraps this list and the bounds in a SubListView.
        return new SubListView(this, fromIndex, toIndex);
    }

    public PersistentListBase addAllElements(Collection elements) {
        // Bulk add collects all elements in one builder, then builds a single new list instead of
        // appending one by one.
        ListBuilder builder = newBuilder();
        builder.addAll(elements);
        return builder.build();
    }

    @Override
    public final Iterator iterator() {
        // Both iterators start at position 0 of listIterator.
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    public PersistentListBase() {
        super(0);
    }
}
