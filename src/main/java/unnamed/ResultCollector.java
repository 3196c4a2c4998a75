/*
 * Pointer callback feeding a ResultRegistry. Id 0 submits a gesture point's position with the
 * MARKER token; every other id emits a candidate's position change and then consumes the
 * candidate.
 */
package unnamed;

public final class ResultCollector implements Function1 {
    public final int switchId;

    public ResultRegistry channel;

    public ResultCollector(int switchId) {
        this.switchId = switchId;
    }

    @Override
    public final Object invoke(Object o) {
        int switchId = this.switchId;
        UnitValue unit = UnitValue.INSTANCE;
        ResultRegistry channel = this.channel;
        switch (switchId) {
            case 0:
                channel.submit(((GesturePoint) o).position, ComposerEmptyToken.MARKER);
                return unit;
            case 1: {
                PointerCandidate candidate = (PointerCandidate) o;
                // The change is read before consume runs, so the emitted value comes from the
                // unconsumed candidate.
                channel.emit(ComposeUtils.positionChange(candidate, false));
                candidate.consume();
                return unit;
            }
            default: {
                PointerCandidate candidate = (PointerCandidate) o;
                channel.emit(ComposeUtils.positionChange(candidate, false));
                candidate.consume();
                return unit;
            }
        }
    }
}
