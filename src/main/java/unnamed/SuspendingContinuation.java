/*
 * Holds the state of a suspended call into UiUtils.handleDragStop. invokeSuspend stores the
 * result, sets the top bit of labelBits, and calls handleDragStop again with this object last.
 */
package unnamed;

public final class SuspendingContinuation extends CoroutineImpl {
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return UiUtils.handleDragStop(null, null, null, null, this);
    }
    public FlowScope scope; public BooleanHolder flowState; public Object result; public DragCollector collector;
    public int labelBits;

    public SuspendingContinuation(ContinuationHandle completion) {
        super(completion);
    }
}
