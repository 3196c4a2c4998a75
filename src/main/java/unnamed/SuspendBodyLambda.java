/*
 * A suspend lambda whose body passes the resumed result through RuntimeHelpers.checkResult and
 * then returns it unchanged.
 */
package unnamed;

public final class SuspendBodyLambda extends SuspendLambdaBase {
   public SuspendBodyLambda(ContinuationRef continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      RuntimeHelpers.checkResult(result);
      return result;
   }
}
