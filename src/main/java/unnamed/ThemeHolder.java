/*
 * Holds one shared SupplierCache built from DefaultValueFactory.DEFAULT.
 */
package unnamed;

public abstract class ThemeHolder {
    public static final SupplierCache cache = new SupplierCache(DefaultValueFactory.DEFAULT);
}
