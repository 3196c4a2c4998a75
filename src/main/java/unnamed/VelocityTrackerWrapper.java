/*
 * Feeds pointer positions into a platform VelocityTracker through short-lived MotionEvents, then
 * reads back the velocity. Add samples through addPointers or addMovement, read them with
 * computeVelocity, and call release when done. The tracker is recycled there, so the wrapper must
 * not be used afterwards.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.List;

public final class VelocityTrackerWrapper {

   public final long downTime;
   public final VelocityTracker tracker;


   public VelocityTrackerWrapper(long downTime) {
      this.downTime = downTime;
      this.tracker = VelocityTracker.obtain();
   }

   public final void addPointers(PointerCandidate pointer, ScrollRequest request, boolean forceDown) {
      pointer.getClass();
      request.getClass();
      // History samples are added first as moves, then the current position, each mapped through
      // request.toOffset.
      for(PointerSample sample : (List<PointerSample>)pointer.history()) {
         this.addMovement(2, sample.time, request.toOffset(sample.position));
      }

      // 0 = down, 1 = up, 2 = move
      this.addMovement(pointer.pressed && !forceDown ? !pointer.released ? 1 : 2 : 0, pointer.timeMillis, request.toOffset(pointer.positionRaw));
   }

   public final void addMovement(int action, long eventTime, long position) {
      // position holds x as float bits in the high 32 bits and y in the low 32 bits.
      float x = Float.intBitsToFloat((int)(position >> 32));
      float y = Float.intBitsToFloat((int)(position & 4294967295L));
      MotionEvent event = MotionEvent.obtain(this.downTime, eventTime, action, x, y, 0);

      try {
         this.tracker.addMovement(event);
      } finally {
         // Recycled in finally, so the event goes back even when addMovement throws.
         event.recycle();
      }

   }

   public final void release() {
      this.tracker.recycle();
   }

   public final long computeVelocity() {
      VelocityTracker tracker = this.tracker;
      // Units of 1 give pixels per millisecond, and Float.MAX_VALUE leaves the result effectively
      // uncapped.
      tracker.computeCurrentVelocity(1, Float.MAX_VALUE);
      float xVelocity = tracker.getXVelocity();
      float yVelocity = tracker.getYVelocity();
      // Packs x velocity into the high 32 bits and y into the low 32 bits as float bits, then
      // passes the pair with 0.3F to GesturePoint.pack.
      return GesturePoint.pack((long)Float.floatToRawIntBits(xVelocity) << 32 | Float.floatToRawIntBits(yVelocity) & 4294967295L, 0.3F);
   }
}
