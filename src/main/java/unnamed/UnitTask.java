/*
 * View node whose supply call returns the shared unit instance.
 */
package unnamed;

public final class UnitTask extends ViewNode implements ValueSupplier {
    public TaskHolder holder;

    @Override
    public final Object supply() {
        return UnitInstance.INSTANCE;
    }
}
