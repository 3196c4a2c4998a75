/*
 * Builds one shared SupplierCache when the class loads, wrapping a DispatchingSupplier created
 * with kind 28.
 */
package unnamed;

public abstract class Converters {
    public static final SupplierCache converter;

    static {
        DispatchingSupplier supplier = new DispatchingSupplier(28);
        converter = new SupplierCache(supplier);
    }
}
