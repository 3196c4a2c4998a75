/*
 * Continuation that records the resumed result, sets the top bit of label, and calls owner.invoke
 * again with null and itself.
 */
package unnamed;

public final class SuspendingInvokeContinuation extends ContinuationImpl2 {
   public Object result;
   public int label;
   public final SuspendInvoker owner;

   public SuspendingInvokeContinuation(SuspendInvoker owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.invoke(null, this);
   }
}
