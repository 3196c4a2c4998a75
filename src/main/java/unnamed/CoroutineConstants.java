/*
 * Holds the suspended-coroutine state as one shared static constant.
 */
package unnamed;

public abstract class CoroutineConstants {
   public static final CoroutineState suspendedMarker;


   static {
      CoroutineState state = CoroutineState.COROUTINE_SUSPENDED;
      suspendedMarker = state;
   }
}
