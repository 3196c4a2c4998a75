/*
 * Holds one shared SupplierCache, built once at class load from a DefaultProviderFactory created
 * with 11.
 */
package unnamed;

public abstract class DefaultPool {

    public static final SupplierCache pool;

    static {
        DefaultProviderFactory factory = new DefaultProviderFactory(11);
        pool = new SupplierCache(factory);
    }
}
