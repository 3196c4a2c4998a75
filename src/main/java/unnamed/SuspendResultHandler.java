/*
 * Continuation frame that stores the resumed result, sets the sign bit of its label, and re-enters
 * FailureFactory.awaitValue with itself as the continuation.
 */
package unnamed;

public final class SuspendResultHandler extends ContinuationImpl2 {
    public DoubleRef ref;
    public Object result;
    public int label;

    public SuspendResultHandler(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FailureFactory.awaitValue(null, 0.0f, this);
    }
}
