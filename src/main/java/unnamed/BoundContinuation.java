/*
 * Continuation that records the value it is resumed with and hands itself back to its
 * SuspendOperation.
 */
package unnamed;

public final class BoundContinuation extends ContinuationImpl2 {
    public Object result;
    public int label;
    public final SuspendOperation owner;

    public BoundContinuation(SuspendOperation operation, ContinuationImpl2 continuation) {
        super(continuation);
        this.owner = operation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of label as
        // they were, before owner.run reads this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(this);
    }
}
