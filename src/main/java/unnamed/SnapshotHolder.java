/*
 * Holds an items builder as a snapshot source, with no behavior of its own.
 */
package unnamed;

public final class SnapshotHolder implements SnapshotSource {
   public ItemsBuilder model;
}
