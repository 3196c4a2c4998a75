/*
 * Supplies an iterator over source items and a key for each item.
 */
package unnamed;

import java.util.Iterator;

public interface KeyedIterable {

    Iterator sourceIterator();

    Object keyOf(Object obj);
}
