/*
 * Contract for an overscroll effect: it reports progress, runs scroll blocks at a priority and
 * consumes deltas. Consume and enabled default to true.
 */
package unnamed;

public interface OverscrollEffect {

    public boolean isInProgress();

    public default boolean shouldConsume() {
        return true;
    }

    public default boolean isEnabled() {
        return true;
    }

    public Object scroll(ScrollPriority priority, BiInvokable block, CoroutineImpl continuation);

    public float consumeScrollDelta(float delta);

}
