/*
 * Suspend-state holder that, when resumed, stores the incoming result in owner, flags result, and
 * calls the payload's emit again with itself as the continuation.
 */
package unnamed;

public final class ContinuationImpl extends ContinuationImpl2 {
    public ErrorPayload flow;
    public Object owner;
    public int result;
    public Object spill;
    public final ErrorPayload state;

    public ContinuationImpl(ErrorPayload payload, Continuation completion) {
        super(completion);
        this.state = payload;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.owner = obj;
        // the sign bit marks a resumed call
        this.result |= Integer.MIN_VALUE;
        return this.state.emit(null, this);
    }
}
