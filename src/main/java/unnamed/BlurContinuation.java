/*
 * Continuation frame for a suspending operation that keeps a MutableState, the latest result and a
 * state label between resumes.
 */
package unnamed;

public final class BlurContinuation extends ContinuationImpl2 {
    public MutableState scope;
    public Object result;
    public int label;

    public BlurContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set on each resume while the lower bits keep their state, and
        // then this frame is passed back to Coroutines.execute.
        this.label |= Integer.MIN_VALUE;
        return Coroutines.execute(null, null, this);
    }
}
