/*
 * Yields one float from a TouchDelegateState, chosen by the type fixed at construction. Types 0,
 * 1, 2 and 4 read the animated value, type 3 turns it into a fading factor, and every other type
 * reads sizeValue.
 */
package unnamed;

public final class FloatProviderTask implements Invokable {
    public final int $$type;
    public TouchDelegateState fontScale;

    public FloatProviderTask(int type) {
        this.$$type = type;
    }

    @Override
    public final Object invoke() {
        int type = this.$$type;
        TouchDelegateState state = this.fontScale;
        switch (type) {
            case 0:
                return ((Number) state.animatedValue.currentValue()).floatValue();
            case 1:
                return ((Number) state.animatedValue.currentValue()).floatValue();
            case 2:
                return ((Number) state.animatedValue.currentValue()).floatValue();
            // Maps the first fifth of progress onto a smoothstep fade from 1 to 0: progress 0.1
            // gives t 0.5, smoothstep 0.5 and result 0.5, while progress 0.2 or more gives 0.
            case 3: {
                float progress = ((Number) state.animatedValue.currentValue()).floatValue();
                progress = MathUtils.clamp(progress / 0.2F, 0.0F, 1.0F);
                progress = progress * progress * (3.0F - 2.0F * progress);
                return 1.0F - progress;
            }
            case 4:
                return ((Number) state.animatedValue.currentValue()).floatValue();
            default:
                return FloatUtils.unwrap(((FloatUtils) state.sizeValue.getValue()).value);
        }
    }
}
