/*
 * Acts as a completion target whose context is always the empty execution context.
 */
package unnamed;

/**
 * Continuation that records the result it is resumed with.
 */
public final class SuspendContinuation extends SuspendBase implements Resumable {
    public TernaryCallback block;
    public Resumable completion;
    public Object result;

    @Override
    public final ExecContext getContext() {
        return EmptyExecContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        // Clearing completion before storing the result drops the link to the next continuation
        // once a result arrives.
        this.completion = null;
        this.result = result;
    }
}
