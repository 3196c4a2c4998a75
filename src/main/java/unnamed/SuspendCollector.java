/*
 * Continuation frame for AnimationRunner.run that keeps that call's suspended values between
 * resumptions.
 */
package unnamed;

public final class SuspendCollector extends ContinuationBase {
    public Object result;
    public int label;
    public AnimationOwner owner;
    public BooleanHolder state;
    public DataHolder dataHolder;
    public ArgHolder arg;
    public float scaleX;
    public float scaleY;
    public float alpha;
    public int width, height;
    public int count;

    @Override
    public final Object invokeSuspend(Object arg0) {
        this.result = arg0;
        // Setting the sign bit of label marks this call as a resumption, so run continues from
        // this frame with result instead of starting over.
        this.label |= Integer.MIN_VALUE;
        // The other arguments are null or zero; run receives this frame as its continuation.
        return AnimationRunner.run(null, 0, 0, null, this);
    }

    public SuspendCollector(SuspendContinuation continuation) {
        super(continuation);
    }
}
