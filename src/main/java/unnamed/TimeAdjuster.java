/*
 * Records t0 as the timeline's latest source, then returns a position. If a time source exists and
 * shouldDispatch agrees, the time source computes it; otherwise timeline.perform does, using the
 * scope, position and t0.
 */
package unnamed;

public final class TimeAdjuster {
    public TimelineState timeline;
    public final long adjustTime(int t0, long position) {

        TimelineState timeline = this.timeline;
        int pendingUtc = t0;
        timeline.latestSource = pendingUtc;
        TimeSource timeSource = timeline.timeSource;
        if (timeSource != null && timeline.shouldDispatch()) {
            return timeSource.apply(position, timeline.latestSource, timeline.callback);
        }
        long adjustedPosition = timeline.perform(timeline.scope, position, t0);
        return adjustedPosition;
    }
}
