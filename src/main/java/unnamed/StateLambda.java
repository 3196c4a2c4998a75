/*
 * Zero-argument action on a GestureTracker. caseId 0 returns the current position as a boxed
 * GesturePoint, and any other id clears the active flag and returns unit.
 */
package unnamed;

public final class StateLambda implements Invokable {
    public GestureTracker state;
    public final int caseId;

    public StateLambda(int i) {
        caseId = i;
    }

    @Override
    public Object invoke() {
        int i = caseId;
        UnitValue unit = UnitValue.INSTANCE;
        GestureTracker s = state;
        switch (i) {
            case 0:
            {
                GesturePoint v = (GesturePoint) s.positionState.getValue();
                // Boxes the packed value read from positionState at call time.
                return GesturePoint.box(v.packedValue);
            }
            // Case 1 and the default case behave the same way.
            case 1:
            {
                s.active = false;
                return unit;
            }
            default:
            {
                s.active = false;
                return unit;
            }
        }
    }
}
