/*
 * Plain mutable record of a callback, an interval, counts and a pending item.
 */
package unnamed;

public final class RenderState {
    public EffectFunction callback;
    public Interval interval;
    public int count;
    public int end;
    public int start;
    public PendingItem pending;
}
