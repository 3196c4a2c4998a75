/*
 * Routes one callback to one of five handlers chosen by kind, each acting on the shared owner.
 * Kind 0 records a scroll request and kind 1 applies a search update. Kinds 2 and 3 forward a
 * scroll delta, and any other kind stores a boolean tracking flag. Every branch except kind 3
 * returns the unit value; kind 3 returns whatever scrollBy returns.
 */
package unnamed;

public final class ActionDispatch implements Function1 {

    public ActionDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                ScrollRequest request = (ScrollRequest) arg;
                // The memo table may be absent; the request is then stored nowhere.
                ScrollMemoTable holder = owner.scrollMemo();
                if (holder != null) {
                    holder.request = request;
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                LazyValue2 flag = owner.expanded;
                SearchUpdate option = (SearchUpdate) arg;
                String targetId = option.item.id;
                AlignmentMap focused = owner.current;
                String currentId = focused != null ? focused.id : null;
                // Only a change of item leaves search mode. It then clears expanded if that is
                // set, and otherwise clears focused. Picking the same id again skips this block.
                if (!ArraysKt.areEqual(targetId, currentId)) {
                    owner.searchMode.setValue(SearchMode.None);
                    if (((Boolean) flag.getValue()).booleanValue()) {
                        flag.setValue(false);
                    } else {
                        owner.focused.setValue(false);
                    }
                }
                // Selection goes back to the zero offset on every update, whether or not the item
                // changed, before onUpdate sees the option.
                long zero = Offsets.ZERO;
                owner.selectionStart.setValue(Offsets.box(zero));
                owner.selectionEnd.setValue(Offsets.box(zero));
                owner.onUpdate.invoke(option);
                RecomposeScope caller = owner.scope;
                Continuation continuation = caller.continuation;
                // The scope's continuation, when one is set, is resumed with the scope and a null
                // value after onUpdate has run.
                if (continuation != null) {
                    continuation.resume(caller, null);
                }
                return UnitValue.INSTANCE;
            }
            case 2: {
                ScrollEvent event = (ScrollEvent) arg;
                owner.scroller.scrollBy(event.delta);
                return UnitValue.INSTANCE;
            }
            // Same scroll as kind 2, but scrollBy's result is returned instead of the unit value.
            case 3: {
                ScrollEvent event = (ScrollEvent) arg;
                return owner.scroller.scrollBy(event.delta);
            }
            default: {
                Boolean trackingSelection = (Boolean) arg;
                // Unboxing first makes a null argument throw here, before tracking is written.
                trackingSelection.booleanValue();
                owner.tracking.setValue(trackingSelection);
                return UnitValue.INSTANCE;
            }
        }
    }

    public final int kind;

    /**
     * Every branch reads this, so it must be assigned before the first invoke.
     */
    public ActionOwner owner;
}
