/*
 * Joins progress and event observing with empty default handlers, so an implementer overrides only
 * the callbacks it needs.
 */
package unnamed;

public interface ScrollListener extends ProgressObserver, EventObserver {
   @Override
   default void onProgress(long value) {
   }

   default void onRequest(ScrollRequest request) {
   }
}
