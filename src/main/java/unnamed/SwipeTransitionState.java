/*
 * Holds the drag positions, progress, anchors and phase of a swipe transition. settleToIdle
 * switches the phase from Attach to Idle and runs onSettled, but only while neither anchor's
 * spring animation has finished. In any other case it does nothing.
 */
package unnamed;

public final class SwipeTransitionState {

   public float dragCurrent;
   public SettleCallback onSettled;
   public SpringAnimationHolder anchorA;
   public SwipeAnchor startAnchor;
   public SpringAnimationHolder anchorB;
   public boolean settled;
   public float progress;
   public float dragStart;
   public SwipePhase phase;
   public float dragLimit;


   public final void settleToIdle() {
      if(this.phase == SwipePhase.Attach && !this.anchorA.springAnimation.finished && !this.anchorB.springAnimation.finished) {
         this.phase = SwipePhase.Idle;
         this.onSettled.invoke();
      }
   }
}
