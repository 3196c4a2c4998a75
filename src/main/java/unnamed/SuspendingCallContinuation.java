/*
 * Suspension state for SharedFlow.collect, with the flow, collector, slot and job kept in the L$
 * fields. invokeSuspend records the result and sets the sign bit of label. It then re-enters
 * collect with this continuation and always returns COROUTINE_SUSPENDED.
 */
package unnamed;

public final class SuspendingCallContinuation extends ContinuationImpl2 {
   public SharedFlow L$0;
   public SuspendFunction L$1;
   public SharedFlowSlot L$2;
   public Job L$3;
   public Object result;
   public int label;
   public final SharedFlow this$0;

   public SuspendingCallContinuation(SharedFlow flow, Continuation completion) {
      super(completion);
      this.this$0 = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      SharedFlow.collect(this.this$0, null, this);
      return CoroutineState.COROUTINE_SUSPENDED;
   }
}
