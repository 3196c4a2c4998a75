/*
 * Performs dispose-time cleanup for many unrelated holders. kind, fixed at construction, selects a
 * branch in dispose(), and target, assigned afterwards, is cast to the type that branch expects.
 * Most branches cancel, close or release what the holder owns and null out references. The overlay
 * branch is the largest: it detaches the view from its window and then walks the tree of event
 * dispatchers breadth-first, marking each one disposed and dropping its registrations and
 * callbacks.
 */
package unnamed;

import android.view.ActionMode;

import java.util.Iterator;

public final class Disposer implements DisposeAction {
    public Object target;
    public final int kind;

    public Disposer(int i) {
        this.kind = i;
    }

    @Override
    public final void dispose() {
        int k = this.kind;
        switch (k) {
            case 0: {
                LauncherHolder st = (LauncherHolder) this.target;
                LauncherRef ref = st.ref;
                // A launcher that was never set up is reported instead of being unregistered.
                if (ref != null) {
                    ref.controller.unregister(ref.key);
                } else {
                    Errors.report("Launcher has not been initialized");
                }
                return;
            }
            case 1: {
                PopupHolder st = (PopupHolder) this.target;
                st.dismiss();
                st.controller.release();
                return;
            }
            case 2: {
                OverlayView overlayView = (OverlayView) this.target;
                overlayView.onDisposed();
                overlayView.setTag(2131296456, null);
                overlayView.setTag(2131296457, null);
                // removeViewImmediate detaches the view synchronously, before the dispatcher
                // teardown below starts.
                overlayView.windowManager.removeViewImmediate(overlayView);
                
                EventDispatcher root = overlayView.getNavigationEventDispatcher();
                root.clear();
                root.disposed = true;
                
                // Breadth-first queue seeded with the root; each visited dispatcher appends its
                // children, so descendants are handled level by level.
                NodeQueue dequeue = new NodeQueue();
                dequeue.addLast(root);
                while (!dequeue.isEmpty()) {
                    EventDispatcher item = (EventDispatcher) dequeue.removeFirst();
                    item.disposed = true;
                    
                    NodeSet childrenSet = item.first;
                    NodeSet listenerSet = item.second;
                    NodeSet exitSet = item.children;
                    
                    // Each entry links to the next one through bits 31..61 of its metadata word.
                    Object[] exitArr = exitSet.values;
                    long[] exitCtrl = exitSet.metadata;
                    int idx1 = exitSet.head;
                    // Integer.MAX_VALUE ends the linked chain, and head is its first entry; an
                    // empty set stops at once.
                    while (idx1 != Integer.MAX_VALUE) {
                        // The next index is (word >> 31) & 0x7fffffff; for example, a word equal
                        // to 5L << 31 links to entry 5.
                        int next1 = (int) (0x7fffffffL & exitCtrl[idx1] >> 31);
                        dequeue.addLast((EventDispatcher) exitArr[idx1]);
                        idx1 = next1;
                    }
                    
                    // Iterates the set returned by snapshot and clears listenerSet only after the
                    // walk is done.
                    NodeSet listenerSnapshot = NodeUtils.snapshot(listenerSet);
                    Object[] listenerArr = listenerSnapshot.values;
                    long[] listenerCtrl = listenerSnapshot.metadata;
                    int idx2 = listenerSnapshot.head;
                    while (idx2 != Integer.MAX_VALUE) {
                        int next2 = (int) (listenerCtrl[idx2] >> 31 & 0x7fffffffL);
                        Registration reg = (Registration) listenerArr[idx2];
                        // Each registration is removed from the root's state, whichever node holds
                        // it. It leaves callbacks, listeners and handlers, loses its owner, and is
                        // disposed.
                        DispatcherState state = root.state;
                        state.getClass();
                        reg.getClass();
                        state.callbacks.remove(reg);
                        state.listeners.remove(reg);
                        state.handlers.remove(reg);
                        reg.owner = null;
                        reg.dispose();
                        idx2 = next2;
                    }
                    listenerSet.clear();

                    NodeSet callbackSnapshot = NodeUtils.snapshot(childrenSet);
                    Object[] callbackArr = callbackSnapshot.values;
                    long[] callbackCtrl = callbackSnapshot.metadata;
                    int idx3 = callbackSnapshot.head;
                    while (idx3 != Integer.MAX_VALUE) {
                        int next3 = (int) (callbackCtrl[idx3] >> 31 & 0x7fffffffL);
                        ((Callback) callbackArr[idx3]).invalidate();
                        idx3 = next3;
                    }
                    // The exit set is cleared only after its entries were queued above, so no
                    // child is lost.
                    childrenSet.clear();
                    exitSet.clear();
                }
                return;
            }
            case 3: {
                ActionModeHolder st = (ActionModeHolder) this.target;
                Coordinator c = st.session;
                Handle h = c.handle;
                // The handle is cancelled first when present, then the session; the action mode is
                // finished, if any, and then forgotten.
                if (h != null) {
                    h.cancel();
                }
                c.cancel();
                ActionMode am = st.actionMode;
                if (am != null) {
                    am.finish();
                }
                st.actionMode = null;
                return;
            }
            case 4: {
                StateHolder sh = (StateHolder) this.target;
                Session s = (Session) sh.state.getValue();
                // A null session means there is nothing to close.
                if (s != null) {
                    s.close();
                }
                return;
            }
            case 5:
                ((Releasable) this.target).release();
                return;
            case 6:
                ((Shape) this.target).clear();
                return;
            case 7: {
                ModifierTask st = (ModifierTask) this.target;
                TaskHandle h0 = st.first;
                // Each task handle is cancelled when present and then nulled, so a repeated
                // dispose finds nothing to cancel.
                if (h0 != null) {
                    h0.cancel();
                }
                st.first = null;
                TaskHandle h1 = st.second;
                if (h1 != null) {
                    h1.cancel();
                }
                st.second = null;
                return;
            }
            case 8:
                ((StateValue) this.target).setValue(FloatUtils.of(0L));
                return;
            case 9: {
                SpringState sp = (SpringState) this.target;
                // released is flagged before release() runs; the value is then reset to 0.
                sp.released = true;
                sp.release();
                sp.setValue(0.0f);
                return;
            }
            case 10: {
                ComposeGroup st = (ComposeGroup) this.target;
                st.released = true;
                st.controller.close();
                st.disposable.close();
                st.binding.close();
                return;
            }
            case 11: {
                ResourceHolder st = (ResourceHolder) this.target;
                // null is emitted only after the connection has been released.
                st.released = true;
                st.connection.release();
                st.subject.emit(null);
                return;
            }
            case 12: {
                PresenterHolder st = (PresenterHolder) this.target;
                st.released = true;
                st.stop();
                st.key = null;
                st.bridge.emit(null);
                return;
            }
            case 13:
                ((ComposableLambdaCache) this.target).cachedLambda = null;
                return;
            case 14: {
                RenderState st = (RenderState) this.target;
                SpanHolder spanHolder = st.span;
                if (spanHolder != null) {
                    spanHolder.active = false;
                }
                st.span = null;
                return;
            }
            case 15: {
                Subscriber st = (Subscriber) this.target;
                st.released = true;
                // refCount is forced to 0 whatever its previous count. The subscriber then leaves
                // its owner's registry and releases its parent, if any, before the link is
                // dropped.
                st.refCount = 0;
                RegistryOwner owner = st.owner;
                owner.registry.remove(st);
                Subscriber parent = st.parent;
                if (parent != null) {
                    parent.release();
                }
                st.parent = null;
                return;
            }
            case 16: {
                StateRef ref = (StateRef) this.target;
                StateValue g = ref.state;
                // Writes false only when the flag is currently true, so an already false state
                // gets no redundant write.
                if (((Boolean) g.getValue()).booleanValue()) {
                    g.setValue(false);
                }
                return;
            }
            case 17: {
                AnimationBundle st = (AnimationBundle) this.target;
                st.disposed = true;
                // All four spring holders restart in the fixed order first, second, third, fourth.
                SpringAnimationHolder[] sAh = {st.first, st.second, st.third, st.fourth};
                Iterator iterator = CommonUtils.listOf(sAh).iterator();
                while (iterator.hasNext()) {
                    ((SpringAnimationHolder) iterator.next()).restart();
                }
                return;
            }
            default: {
                // Reached by any kind other than 0 through 17.
                AnimatorHolder st = (AnimatorHolder) this.target;
                st.primaryAnimator.cancel();
                st.secondaryAnimator.cancel();
                return;
            }
        }
    }
}
