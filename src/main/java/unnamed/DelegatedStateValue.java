/*
 * getValue reads segment f() from compositionHolder.c, feeds it to updateState with a null target
 * and handle, and then returns the value of stateHolder.k. updateState maps segment.b through
 * valueSetter, then calls holder.g or holder.h depending on c.g().
 */
package unnamed;

public final class DelegatedStateValue implements q92 {
    public el2 compositionHolder;
    public gl2 stateHolder;
    public oj0 valueGetter;
    public oj0 valueSetter;

    public final void updateState(fl2 segment, Object targetValue, da handle) {
        gl2 holder = this.stateHolder;
        Object converted = this.valueSetter.invoke(segment.b);
        if (this.compositionHolder.c.g()) {
            holder.g(this.valueSetter.invoke(segment.a), converted, (bg0) this.valueGetter.invoke(segment));
        } else {
            holder.h(converted, (bg0) this.valueGetter.invoke(segment), targetValue, handle);
        }
    }

    @Override
    public final Object getValue() {
        updateState(this.compositionHolder.c.f(), null, null);
        return this.stateHolder.k.getValue();
    }
}
