/*
 * Interface for touch handling: onTouchDown returns a TouchResult, onTouchUp returns nothing.
 */
package unnamed;

public interface TouchHandler {
    TouchResult onTouchDown(long x, TouchAnchor anchor, ContextChain ctx);

    void onTouchUp(long x, TouchPointer pointer);
}
