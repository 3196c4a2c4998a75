/*
 * On dispose, walks the first size entries of registry, takes each entry's state, removes it from
 * subscriptions and then disposes it; pause and resume do nothing. Both fields must be set before
 * dispose is called.
 */
package unnamed;

import java.util.Set;

public final class SubscriptionCleaner implements InputFocusEvent {
    public MutableVector registry;
    public Set subscriptions;

    @Override
    public final void dispose() {
        final MutableVector v = this.registry;
        final Object[] c = v.content;
        final int n = v.size;
        for (int i = 0; i < n; ++i) {
            final StateHolder2 wrapper = (StateHolder2) c[i];
            final InputFocusEvent ps = wrapper.getState();
            this.subscriptions.remove(ps);
            ps.dispose();
        }
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }
}
