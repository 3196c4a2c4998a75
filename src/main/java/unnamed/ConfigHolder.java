/*
 * Holds one static SupplierCache around a ConfigFactory, built when the class first loads.
 */
package unnamed;

public abstract class ConfigHolder {
    public static final SupplierCache config = new SupplierCache(new ConfigFactory(12));
}
