/*
 * Collector that sends each value to the owner's downstream and returns the suspension marker if
 * sending suspends, or UnitValue.INSTANCE otherwise.
 */
package unnamed;

public final class SuspendingCollector implements ValueCollector {

    public ScopeHolder owner;

    @Override
    public final Object collect(Object obj, SuspendContinuation continuation) {
        Object result = this.owner.downstream.send(continuation, obj);
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }
}
