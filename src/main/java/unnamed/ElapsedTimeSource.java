/*
 * Supplies the time source's position for the stored direction flag, asking again on every call.
 */
package unnamed;

public final class ElapsedTimeSource implements PositionProvider {
    public boolean direction;
    public HandleSource timeSource;

    @Override
    public final long provide() {
        return this.timeSource.position(this.direction);
    }
}
