/*
 * Called once per item with its scope and its index.
 */
package unnamed;

public interface ItemVisitor {
    void onItem(ItemScope itemScope, int index);
}
