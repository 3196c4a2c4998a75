/*
 * Abstract list base that sends remove(int) and size() to the abstract removeAt and count. A
 * subclass supplies those two and the get required by AbstractList.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractRemovableList extends AbstractList implements List, IndexedCollection {

    public AbstractRemovableList() {
    }

    public AbstractRemovableList(int ignored) {
    }

    public abstract int count();

    public abstract Object removeAt(int i);

    /**
     * Final, so a subclass changes removal only by overriding removeAt.
     */
    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        return count();
    }
}
