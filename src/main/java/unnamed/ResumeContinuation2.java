/*
 * Continuation step that passes the incoming result to FailureFactory.throwOnFailure and then
 * returns it unchanged.
 */
package unnamed;

public final class ResumeContinuation2 extends ContinuationImpl2 {
   @Override
   public final Object invokeSuspend(Object result) {
      FailureFactory.throwOnFailure(result);
      return result;
   }

   public ResumeContinuation2(Resumable completion, ContextChain context) {
      super(completion, context);
   }
}
