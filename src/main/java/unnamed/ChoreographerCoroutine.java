/*
 * A two-argument suspending block whose caseId picks the body: case 0 yields the calling thread's
 * Choreographer, and any other case yields Unit. invoke builds a fresh instance through create,
 * bound to the given continuation, and runs its invokeSuspend with Unit.
 */
package unnamed;

import android.view.Choreographer;

public final class ChoreographerCoroutine extends SuspendLambda implements BinaryFunction {
   public final int caseId;

   public ChoreographerCoroutine(int arity, Continuation completion, int caseId) {
      super(arity, completion);
      this.caseId = caseId;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ChoreographerCoroutine coroutine;
      switch(this.caseId) {
         case 0:
            coroutine = new ChoreographerCoroutine(2, completion, 0);
            break;
         default:
            coroutine = new ChoreographerCoroutine(2, completion, 1);
      }

      return coroutine;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      UnitValue unit = UnitValue.INSTANCE;
      switch(this.caseId) {
         case 0:
            // Only case 0 returns invokeSuspend's result; the other case discards it and returns
            // Unit.
            return ((ChoreographerCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(unit);
         default:
            ((ChoreographerCoroutine)this.create((ChannelScope)p1, (Continuation)p2)).invokeSuspend(unit);
            return unit;
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch(this.caseId) {
         case 0: {
            CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
            FailureFactory.throwOnFailure(result);
            return Choreographer.getInstance();
         }
         default: {
            CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
            FailureFactory.throwOnFailure(result);
            return UnitValue.INSTANCE;
         }
      }
   }
}
