/*
 * Runs block inside Coroutines.coroutineScope through a CoroutineBlock holding this session and
 * the priority. COROUTINE_SUSPENDED is passed through; otherwise the scope's result is replaced by
 * Unit.
 */
package unnamed;

public final class FlowSession {
   public SessionHost host;
   public SessionScope scope;
   public SessionTarget target;
   public SessionState state;

   public final Object run(MutationPriority priority, BinaryFunction block, SuspendLambda continuation) {
      Object outcome = Coroutines.coroutineScope(new CoroutineBlock(this, priority, block, null, 16), continuation);
      if(outcome == CoroutineState.COROUTINE_SUSPENDED) {
         return outcome;
      } else {
         return UnitValue.INSTANCE;
      }
   }
}
