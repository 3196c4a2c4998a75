/*
 * Mutable holder for one cached StoreState reference.
 */
package unnamed;

public final class ProviderHolder {
    public StoreState cache;
}
