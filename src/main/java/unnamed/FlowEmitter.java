/*
 * Forwards emit and tryEmit to the collector field, which must be set before either is called.
 */
package unnamed;

public final class FlowEmitter {

    public t42 collector;

    public final Object emit(ht0 value, tr continuation) {
        Object result = collector.b(value, continuation);
        // A result equal to dt.COROUTINE_SUSPENDED is returned unchanged; any other result becomes
        // en2.a.
        if (result == dt.COROUTINE_SUSPENDED) {
            return result;
        }
        return en2.a;
    }

    public final boolean tryEmit(ht0 value) {
        return collector.h(value);
    }
}
