/*
 * Lifecycle observer with two behaviors picked by caseId. Case 0 builds a value with the captured
 * factory on ON_START and keeps it in the shared es1 holder; on ON_STOP it calls a() on that value
 * and empties the holder, and other events do nothing. Any other case forwards the owner and
 * event, along with its captures, to MainActivityKt.renderQuickActions.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.MainActivityKt;

public final class LifecycleEventHandler implements e21 {
    public Object captured;
    public Object captured2;
    public Object captured3;
    public final int caseId;

    public LifecycleEventHandler(int i) {
        this.caseId = i;
    }

    @Override
    public final void e(g21 lifecycleOwner, x11 lifecycleEvent) {
        switch (this.caseId) {
            case 0:
                m21 m21Var = (m21) this.captured;
                es1 es1Var = (es1) this.captured2;
                oj0 factory = (oj0) this.captured3;
                switch (lifecycleEvent) {
                    case ON_START:
                        es1Var.d = factory.invoke(m21Var);
                        break;
                    case ON_STOP:
                        hd hdVar = (hd) es1Var.d;
                        if (hdVar != null) {
                            hdVar.a();
                        }
                        // Emptying the holder makes a repeated ON_STOP skip the call, and the next
                        // ON_START stores a new value.
                        es1Var.d = null;
                        break;
                    default:
                        break;
                }
                return;
            default:
                Context context = (Context) this.captured2;
                MainActivityKt.renderQuickActions((ct) this.captured, context, (sd1) this.captured3, lifecycleOwner, lifecycleEvent);
                return;
        }
    }
}
