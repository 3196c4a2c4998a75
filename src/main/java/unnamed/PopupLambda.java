/*
 * Callback on a PopupLayout whose switchId picks the action. Id 0 stores a new content size, id 1
 * stores the parent coordinates, and any other id runs a ComposableLambda on the popup's handler
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.VarHandle;

public final class PopupLambda implements Function1 {
    public final int switchId;

    public PopupLayout popup;

    public PopupLambda(int switchId) {
        this.switchId = switchId;
    }

    @Override
    public final Object invoke(Object it) {
        int switchId = this.switchId;
        UnitValue unit = UnitValue.INSTANCE;
        PopupLayout popup = this.popup;
        switch (switchId) {
            case 0:
                FloatUtils popupContentSize = (FloatUtils) it;
                popup.setPopupContentSize_fhxjrPA(popupContentSize);
                // The position depends on the content size, so it is recomputed right after the
                // size is stored.
                popup.updatePosition();
                return unit;
            case 1:
                ScrollRequest layoutResult = ((ScrollRequest) it).parentCoordinates();
                // Fails with NullPointerException before the popup is updated if there are no
                // parent coordinates.
                layoutResult.getClass();
                popup.setParentCoordinates(layoutResult);
                return unit;
            default:
                ComposableLambda runnable = (ComposableLambda)it;
                Handler handler = popup.getHandler();
                Looper handlerLooper;
                if(handler != null) {
                    handlerLooper = handler.getLooper();
                } else {
                    handlerLooper = null;
                }

                // Runs inline when already on the handler's looper. With no handler the looper is
                // null, so the callback also runs inline on a thread that has no looper.
                if(handlerLooper == Looper.myLooper()) {
                    runnable.invoke();
                } else {
                    Handler postHandler = popup.getHandler();
                    // Without a handler, the callback is dropped.
                    if (postHandler != null) {
                        PostedRunnable runMapped = new PostedRunnable(8);
                        runMapped.action = runnable;
                        VarHandle.storeStoreFence();
                        postHandler.post(runMapped);
                    }
                }

                return unit;
        }
    }
}
