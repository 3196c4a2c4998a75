/*
 * Reports availability by asking owner whether the Descriptor in holder.value is available at
 * index.
 */
package unnamed;

public final class IndexedAvailability implements Availability {

    public Checker owner;
    public DataHolder holder;
    public int index;

    @Override
    public final boolean isAvailable() {
        return this.owner.isAvailableAt((Descriptor) this.holder.value, this.index);
    }
}
