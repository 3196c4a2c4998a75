/*
 * Continuation frame for ComposeState.collect. On resume it stores the result and sets the sign
 * bit of label, then calls collect again with itself and two null arguments.
 */
package unnamed;

public final class SuspendContinuation extends CoroutineImpl {
    public SuspendTarget pending;
    public final ComposeState state;
    public Object result;
    public int label;
    public ScopeHandle receiver;

    public SuspendContinuation(ComposeState composeState, CoroutineImpl coroutineImpl) {
        super(coroutineImpl);
        this.state = composeState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.collect(null, null, this);
    }
}
