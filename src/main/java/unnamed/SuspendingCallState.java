/*
 * Continuation frame for TextStyles.awaitResult: on resume it stores the result, sets the top bit
 * of state, and re-enters awaitResult with itself.
 */
package unnamed;

public final class SuspendingCallState extends ContinuationImpl2 {
   public Object result;
   public int state;


   public SuspendingCallState(Continuation var1) {
      super(var1);
   }

   @Override
   public final Object invokeSuspend(Object var1) {
      this.result = var1;
      this.state |= Integer.MIN_VALUE;
      return TextStyles.awaitResult(null, null, this);
   }
}
