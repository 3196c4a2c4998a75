/*
 * Routes lifecycle events to one of three behaviours picked by the constructor's kind. Kind 0
 * forwards every event to MainActivityKt.handleLifecycleEvent. Kind 1 releases a ResourceHolder on
 * ON_DESTROY. Any other kind sets a StateTracker's started flag on start and clears it on stop.
 * The target field must be assigned before events arrive.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.MainActivityKt;

public final class LifecycleHandler implements LifecycleEventListener {
    /**
     * Must hold the type that kind expects, or the cast in onStateChanged throws
     * ClassCastException.
     */
    public Object target;

    public final int kind;

    public LifecycleHandler(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void onStateChanged(final LifecycleSource lifecycleOwner, final LifecycleEvent lifecycleEvent) {
        switch (kind) {
            case 0:
                MainActivityKt.handleLifecycleEvent((ObservableState) target, lifecycleOwner, lifecycleEvent);
                break;
            case 1:
                final ResourceHolder resourceHolder = (ResourceHolder) target;
                if (lifecycleEvent == LifecycleEvent.ON_DESTROY) {
                    resourceHolder.release();
                }
                break;
            default:
                // Every kind other than 0 and 1 lands here, negatives included, and events other
                // than ON_START and ON_STOP leave started unchanged.
                final StateTracker stateTracker = (StateTracker) target;
                if (lifecycleEvent == LifecycleEvent.ON_START) {
                    stateTracker.started = true;
                } else if (lifecycleEvent == LifecycleEvent.ON_STOP) {
                    stateTracker.started = false;
                }
                break;
        }
    }
}
