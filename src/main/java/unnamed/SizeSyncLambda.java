/*
 * Writes an integer into the shared IntState. caseId 0 takes the height from a Coordinates size,
 * and any other caseId takes an Integer argument directly.
 */
package unnamed;

public final class SizeSyncLambda implements UnaryCallback {
    public final int caseId;
    public IntState target;

    public SizeSyncLambda(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object arg) {
        IntState container = this.target;
        switch (this.caseId) {
            case 0:
                Coordinates coords = (Coordinates) arg;
                // Store the height from the packed size.
                container.set((int) (coords.size() & 0xffffffffL));
                return UnitValue.INSTANCE;
            default:
                int dragOffset = (Integer) arg;
                int currentSize = container.get();
                // The write is skipped when the stored value already equals the argument, for
                // example a current value of 40 and an argument of 40.
                if (currentSize != dragOffset) {
                    container.set(dragOffset);
                }
                return UnitValue.INSTANCE;
        }
    }
}
