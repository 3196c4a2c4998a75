/*
 * Runs each fling as a FlingBlock on the default MotionContext. emit builds the block from the
 * velocity, this source and the scroll target, then suspends through withContext.
 */
package unnamed;

public final class ValueAnimationSource implements VelocityHandler {
   public final MotionContext dispatcher;
   public DecayAnimation source;

   public ValueAnimationSource(DecayAnimation source) {
      MotionContext dispatcher = MotionContexts.DEFAULT;
      this.source = source;
      this.dispatcher = dispatcher;
   }

   @Override
   public final Object emit(ScrollTarget collector, float value, Continuation completion) {
      FlingBlock action = new FlingBlock(value, this, collector, null);
      return StdlibUtils.withContext(this.dispatcher, action, completion);
   }
}
