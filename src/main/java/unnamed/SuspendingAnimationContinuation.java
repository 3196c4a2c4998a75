/*
 * Continuation for a suspending animate call. It stores the resumed result, sets the top bit of
 * label, and calls owner.animate again with itself, so animate receives this continuation with
 * that bit set. The other fields keep values between calls.
 */
package unnamed;

public final class SuspendingAnimationContinuation extends ContinuationImpl2 {
   public AnimationRun run;
   public AnimationPlan plan;
   public float delta;
   public long firstTime;
   public long secondTime;
   public int index;
   public Object result;
   public int label;
   public final AnimationOwner owner;

   public SuspendingAnimationContinuation(AnimationOwner owner, ContinuationImpl2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.animate(null, 0.0F, this);
   }
}
