/*
 * Continuation frame that, on resume, stores the result, flags itself as resumed and re-enters the
 * owner's execute with itself as the continuation.
 */
package unnamed;

public final class ResumableCallback extends CoroutineImpl {
    public EffectFunction callback;
    public Object result;
    public int stateBits;
    public final SuspendBlock owner;

    public ResumableCallback(SuspendBlock suspendBlock, Continuation continuation) {
        super(continuation);
        this.owner = suspendBlock;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of stateBits tells execute this call is a resume rather than a fresh start.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
