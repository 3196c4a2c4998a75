/*
 * Coroutine wrapper that runs a two-argument suspending block against receiver, using state to
 * tell the first call apart from the resume that follows it.
 */
package unnamed;

public final class CoroutineInvoker extends SuspendLambda {
    public int state;
    public final BinaryFunction block;
    public final Continuation receiver;

    public CoroutineInvoker(Continuation continuation, Continuation continuation2, BinaryFunction binaryFunction) {
        super(continuation);
        this.block = binaryFunction;
        this.receiver = continuation2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.state;
        if (i != 0) {
            // State 1 means the block was already started: the resumed value is its outcome,
            // rethrown if it is a failure and otherwise returned, and state moves to 2 so any
            // further call reaches the error.
            if (i == 1) {
                this.state = 2;
                FailureFactory.throwOnFailure(obj);
                return obj;
            }
            Errors.error("This coroutine had already completed");
            return null;
        }
        // On the first call a failure passed in is rethrown before the block runs, and the block
        // gets this object as its continuation.
        this.state = 1;
        FailureFactory.throwOnFailure(obj);
        BinaryFunction binaryFunction = this.block;
        binaryFunction.getClass();
        ColorUtils.markSuspend(2, binaryFunction);
        return binaryFunction.invoke(this.receiver, this);
    }
}
