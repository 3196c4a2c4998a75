/*
 * Static check on a PointerEventBatch that decides by the input source of the batch's event,
 * ignoring candidates of kind 2; it also exposes defaultValue, set to EmptyMarker.DEFAULT.
 */
package unnamed;

import android.view.InputEvent;

import java.util.List;

public abstract class InputSourceChecker {
    public static final Errors defaultValue = EmptyMarker.DEFAULT;

    // Items of kind 2 are skipped; the first other item decides by the source of the event.
    public static final boolean isFromPointerSource(PointerEventBatch batch) {
        List list = batch.items;
        int size = list.size();
        int i = 0;
        while (i < size) {
            if (((PointerCandidate) list.get(i)).kind == 2) {
                i++;
                continue;
            }
            // The event comes from batch.nextEvent, not from the candidate, and is fetched again
            // for the second source check; a match on either source yields true.
            InputEvent nextEvent = batch.nextEvent();
            if (nextEvent == null || !nextEvent.isFromSource(8194)) {
                InputEvent nextEvent2 = batch.nextEvent();
                if (nextEvent2 == null || !nextEvent2.isFromSource(1048584)) {
                    return false;
                }
            }
            break;
        }
        // Also reached when the list is empty or every candidate has kind 2, so such batches count
        // as from a pointer source.
        return true;
    }
}
