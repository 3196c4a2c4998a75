/*
 * Holds process-wide static state: a copy-on-write listener set, the application context and the
 * current ContextState, which starts as UNKNOWN.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ContextStateHolder {
   public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
   public static Context appContext;
   /**
    * volatile, so a new state written on one thread is seen by reads on other threads.
    */
   public static volatile ContextState currentState;

   static {
      currentState = ContextState.UNKNOWN;
   }
}
