/*
 * Effect factory that returns a new g20 holding the captured owner. It is constructed with 0 for
 * caseId 0 and with 1 for every other case.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class ListenerFactory implements oj0 {
    public k20 owner;
    public final int caseId;

    public ListenerFactory(int i) {
        this.caseId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.caseId;
        k20 k20Var3 = this.owner;
        a90 effectScope = (a90) obj;
        switch (i) {
            case 0:
                g20 g20Var3 = new g20(0);
                g20Var3.b = k20Var3;
                // The store-store fence orders the field write before the object is handed out.
                VarHandle.storeStoreFence();
                return g20Var3;
            default:
                g20 g20Var4 = new g20(1);
                g20Var4.b = k20Var3;
                VarHandle.storeStoreFence();
                return g20Var4;
        }
    }
}
