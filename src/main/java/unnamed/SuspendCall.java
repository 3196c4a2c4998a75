/*
 * Resumes a suspended call: invokeSuspend records the incoming result, flags resumeState, and
 * calls function again with null first and this object as the continuation.
 */
package unnamed;

public final class SuspendCall extends ContinuationImpl2 {
    public Object result;
    public int resumeState;
    public final SuspendOperation function;

    public SuspendCall(SuspendOperation fn, ResumeTarget completion) {
        super(completion);
        this.function = fn;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the state's sign bit before re-entering the function.
        this.resumeState |= Integer.MIN_VALUE;
        return this.function.invoke(null, this);
    }
}
