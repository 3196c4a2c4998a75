/*
 * Forwards overscroll handling to a StateHolder. Progress, fling and scroll-delta calls go to
 * delegate or its sourceFlow, while isEnabled and shouldConsume always return true. delegate must
 * be set before the first call.
 */
package unnamed;

public final class DelegatingFlingBehavior implements OverscrollHandler {
   public StateHolder delegate;

   @Override
   public final boolean isEnabled() {
      return true;
   }

   @Override
   public final boolean isInProgress() {
      return this.delegate.sourceFlow.isInProgress();
   }

   @Override
   public final boolean shouldConsume() {
      return true;
   }

   @Override
   public final Object applyToFling(FlingInput input, BiInvokable block, ContinuationImpl2 continuation) {
      return this.delegate.applyToFling(input, block, continuation);
   }

   @Override
   public final float consumeScrollDelta(float delta) {
      return this.delegate.sourceFlow.consumeScrollDelta(delta);
   }
}
