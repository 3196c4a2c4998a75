/*
 * Runs a two-argument block as a single suspendable step, and label records progress. At 0 the
 * block starts, at 1 the block's result is being delivered after a suspension, and at any other
 * value the coroutine is already done and the call fails.
 */
package unnamed;

public final class CoroutineBlock extends CoroutineImpl {
    public final BinaryFunction block;
    public final Continuation coroutine;
    public int label;

    public CoroutineBlock(Continuation continuation, ContextChain context, BinaryFunction block, Continuation coroutine) {
        super(continuation, context);
        this.block = block;
        this.coroutine = coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int label = this.label;
        if (label != 0) {
            // On resumption, obj is the block's eventual result. It is checked for failure and
            // returned, and label moves to 2 so that any further call fails.
            if (label == 1) {
                this.label = 2;
                FailureFactory.checkFailure(obj);
                return obj;
            }
            ErrorHelpers.illegalState("This coroutine had already completed");
            return null;
        } else {
            // label is set before the block runs, so a resume after the block suspends takes the
            // label 1 path.
            this.label = 1;
            FailureFactory.checkFailure(obj);
            BinaryFunction function = this.block;
            return function.invoke(this.coroutine, this);
        }
    }
}
