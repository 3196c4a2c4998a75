/*
 * Packs many unrelated zero-argument deferred actions into one Invokable. kind, fixed at
 * construction, picks a case in invoke(), and input, assigned afterwards, is cast to whatever type
 * that case expects. A mismatched input therefore fails with ClassCastException. Most cases
 * forward input to one call and return its result or UnitValue.INSTANCE. A few do real work
 * inline: resolving a gesture point through a viewport, running subscription callbacks under a
 * lock, and marking layout slots dirty. Any kind without its own case serializes a payload to JSON
 * bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Trace;
import android.view.ViewParent;
import android.view.inputmethod.BaseInputConnection;

import com.vallatia.lyricon.common.data.LyricDataHub;
import com.vallatia.lyricon.common.data.ProviderInfo;
import com.vallatia.lyricon.hyper.common.media.MediaMetadataHelper;
import com.vallatia.lyricon.hyper.lyric.model.LyricMediaMetadata;
import com.vallatia.lyricon.hyper.plugin.api.LyricProcessorExtension;
import com.vallatia.lyricon.hyper.root.plugin.PluginRuntime;
import com.vallatia.lyricon.hyper.root.source.RootLyricSink;
import com.vallatia.lyricon.lyric.render.model.LyricRenderModel;
import com.vallatia.lyricon.xposed.ModuleEntry;

import java.lang.invoke.VarHandle;
import java.util.Arrays;

import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.json.Json;

public final class DeferredTask implements Invokable {
    /**
     * Argument for the selected case; its runtime type must match the cast in the case chosen by
     * kind.
     */
    public Object input;
    /**
     * Values 0 through 28 have their own case; any other value, negative ones included, runs the
     * default JSON branch.
     */
    public final int kind;

    public DeferredTask(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int k = this.kind;
        switch (k) {
            case 0:
                // The false argument is BaseInputConnection's fullEditor flag, so the connection
                // is not a full editor.
                return new BaseInputConnection(((ViewHolder) this.input).view, false);
            case 1:
                ManagedStore vs = (ManagedStore) ((StoreHolder) this.input).holder.value;
                // Nothing happens while the store is composing. A store that is not composing but
                // was installed before is reported through Diagnostics.fail before it enters
                // again.
                if (!vs.composing) {
                    if (vs.installed) {
                        Diagnostics.fail("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                    }
                    vs.enter();
                    // Set only after enter(), so a later install attempt on the same non-composing
                    // store reaches the failure report above.
                    vs.installed = true;
                }
                return UnitValue.INSTANCE;
            case 2:
                // Cases 2 through 6 only forward input to one static call; case 5 drops the
                // scheduler call's result and returns UnitValue.INSTANCE.
                return LyricDataHub.notifyActiveProviderChanged((ProviderInfo) this.input);
            case 3:
                return LyricDataHub.notifyCoverChanged((Bitmap) this.input);
            case 4:
                return LyricRenderModel.createNavigator((LyricRenderModel) this.input);
            case 5:
                Scheduler.schedule((Scheduler) this.input, true, 4);
                return UnitValue.INSTANCE;
            case 6:
                return MediaMetadataHelper.readMetadata((MediaSessionManager) this.input);
            case 7: {
                GestureState gr = (GestureState) this.input;
                // Every lookup that can be missing returns null. A point comes back only when the
                // gesture, its start point and an attached viewport all exist.
                if (gr == null) return null;
                GesturePoint pt = (GesturePoint) gr.startPoint.getValue();
                if (pt == null) return null;
                long position = pt.packed;
                ScrollRequest sr = (ScrollRequest) gr.viewport.getValue();
                if (sr == null) return null;
                // A detached viewport is treated the same as a missing one.
                if (!sr.isAttached()) sr = null;
                if (sr == null) return null;
                // Maps the packed start position through the viewport and wraps the packed answer
                // in a new GesturePoint.
                GesturePoint result = GesturePoint.fromPacked(sr.resolve(position));
                long packedResult = result.packed;
                // Unspecified or non-finite points give no result.
                if ((9223372034707292159L & packedResult) == 9205357640488583168L) return null;
                // The high 32 bits hold x and the low 32 bits hold y as float bits; for example
                // 0x3F800000_40000000 decodes to x=1.0, y=2.0.
                float x = Float.intBitsToFloat((int) (packedResult >> 32));
                // abs <= Float.MAX_VALUE is false for infinity and, because every comparison with
                // NaN is false, for NaN too.
                if (!(Math.abs(x) <= 3.4028235E38f)) return null;
                float y = Float.intBitsToFloat((int) (packedResult & 4294967295L));
                if (!(Math.abs(y) <= 3.4028235E38f)) return null;
                return result;
            }
            case 8:
                return ModuleEntry.notifySettingsBroadcast((ModuleEntry) this.input);
            case 9:
                return (TaskScope) ((ScopeHolder) this.input).scope;
            case 10:
                return ((ValueSupplier) this.input).currentValue();
            case 11: {
                Owner owner = (Owner) this.input;
                Holder holder = new Holder();
                Handle w = new Handle();
                w.owner = owner;
                // Orders the owner store before the handle is handed to the dispatcher.
                VarHandle.storeStoreFence();
                EventDispatcher fn = new EventDispatcher(w);
                fn.attach(holder);
                holder.chain = fn;
                // Second fence orders the chain and attach writes before the holder is returned to
                // the caller.
                VarHandle.storeStoreFence();
                return holder;
            }
            case 12:
                return PluginRuntime.resolve((LyricProcessorExtension) this.input);
            case 13:
                return PluginRuntime.release((PluginRuntime) this.input);
            case 14:
                return PolymorphicSerializer.a((PolymorphicSerializer) this.input);
            case 15:
                return OverlayView.refresh((OverlayView) this.input);
            case 16: {
                PositionedNode lc = (PositionedNode) this.input;
                lc.pending = null;
                // The trace section is ended on both the normal and the throwing path, so begin
                // and end stay paired when dispatch fails.
                Trace.beginSection("OnPositionedDispatch");
                try {
                    lc.dispatch();
                    Trace.endSection();
                    return UnitValue.INSTANCE;
                } catch (Throwable th) {
                    Trace.endSection();
                    throw th;
                }
            }
            case 17:
                return RootLyricSink.updateMetadata((LyricMediaMetadata) this.input);
            case 18:
                return RootLyricSink.flush((RootLyricSink) this.input);
            case 19: {
                LazyHolder lazyHolder = (LazyHolder) this.input;
                Initializer init = lazyHolder.initializer;
                Object value = lazyHolder.value;
                // Only a value that is already set goes to the initializer. A null value is
                // reported as uninitialized, and null is returned if Errors.fail returns.
                if (value != null) {
                    return init.initialize(lazyHolder, value);
                }
                Errors.fail("Value should be initialized");
                return null;
            }
            case 20:
                StateController controller = ((SavedStateOwner) this.input).savedStateController;
                // Without a controller there is no state to save, so null is returned.
                if (controller == null) return null;
                // Starts from a bundle built from an empty array, so only what the controller
                // writes ends up in it.
                Bundle bundle = ColorConverter.toBundle(Arrays.copyOf(new ColorLut[0], 0));
                controller.saveTo(bundle);
                // An empty bundle becomes null, so callers get a bundle only when something was
                // saved.
                if (bundle.isEmpty()) return null;
                return bundle;
            case 21: {
                LifecycleProvider provider = (LifecycleHost) this.input;
                LifecycleTracker lifecycle = provider.getLifecycle();
                ObserverAdapter l = new ObserverAdapter(0);
                l.owner = provider;
                // Fence orders the owner write before the observer is attached to the lifecycle.
                VarHandle.storeStoreFence();
                lifecycle.onAttach(l);
                return UnitValue.INSTANCE;
            }
            case 22:
                NodeHolder nh = (NodeHolder) this.input;
                // When no node is found under NodeKey.KEY, both activeNode and activeValue become
                // null, clearing any earlier pair.
                NodeRef ref = (NodeRef) NodeUtils.findNode(nh, NodeKey.KEY);
                nh.activeNode = ref;
                Object obj = null;
                if (ref != null) obj = ref.value();
                nh.activeValue = obj;
                return UnitValue.INSTANCE;
            case 23: {
                DelegatedState ds = (DelegatedState) this.input;
                Marker mk = Markers.MARKER;
                // Returns a new GesturePoint carrying the same packed value as the state's current
                // point.
                return GesturePoint.fromPacked(((GesturePoint) ds.getValue()).packed);
            }
            case 24:
                return (ViewParent) this.input;
            case 25:
                return SerialDescriptorImpl.a((SerialDescriptorImpl) this.input);
            case 26: {
                FrameHolder fh = (FrameHolder) this.input;
                LazyValue2 lv = fh.value;
                // Maps the packed color only when it differs from the constant used as a sentinel
                // and is not unset; otherwise the result is null.
                if (((ColorCompare) lv.getValue()).packed != 9205357640488583168L
                        && !ColorCompare.isUnset(((ColorCompare) lv.getValue()).packed)) {
                    return fh.mapper.map(((ColorCompare) lv.getValue()).packed);
                }
                return null;
            }
            case 27: {
                Coordinator c = (Coordinator) this.input;
                // The whole walk repeats while hasPending() reports more work; that check runs
                // outside the lock.
                do {
                    synchronized (c.lock) {
                        // synchronized lets the same thread re-enter, so the running flag is what
                        // stops a nested call from walking the subscriptions again mid-walk; such
                        // a call skips straight to the pending check.
                        if (!c.running) {
                            c.running = true;
                            try {
                                ItemVector mv = c.vector;
                                Object[] arr = mv.content;
                                // Only the first count entries of content are live subscriptions.
                                int cnt = mv.count;
                                for (int i = 0; i < cnt; i++) {
                                    Subscription sub = (Subscription) arr[i];
                                    ScopeSet os = sub.set;
                                    ElementAction cb = sub.callback;
                                    Object[] elems = os.elements;
                                    long[] cpOut = os.metadata;
                                    // Words 0 through length-2 are scanned; a metadata array of
                                    // one word gives last = -1, and its set is skipped.
                                    int last = cpOut.length - 2;
                                    // Walks the occupied slots of the set's metadata, eight per word.
                                    if (last >= 0) {
                                        int ci = 0;
                                        while (true) {
                                            long cp = cpOut[ci];
                                            // True when every byte of the word has its high bit
                                            // set and its low bit clear, so no slot in the word is
                                            // occupied and all eight are skipped at once.
                                            if ((((~cp) << 7) & cp & (-9187201950435737472L)) != -9187201950435737472L) {
                                                // limit is 8 for every word before last and 7 for
                                                // last itself. For example, length 3 gives last 1:
                                                // word 0 checks 8 bytes, word 1 checks 7, and then
                                                // the loop stops.
                                                int limit = 8 - ((~(ci - last)) >>> 31);
                                                int bi = 0;
                                                while (bi < limit) {
                                                    // A byte below 128 marks an occupied slot whose
                                                    // element index is word*8 + byte, for example word
                                                    // 2, byte 3 gives index 19.
                                                    if ((255 & cp) < 128) {
                                                        int idxOut = (ci << 3) + bi;
                                                        cb.invoke(elems[idxOut]);
                                                    }
                                                    // Bytes are read lowest first, so byte bi of the
                                                    // word matches slot ci*8+bi.
                                                    cp >>= 8;
                                                    bi++;
                                                }
                                                if (limit != 8) {
                                                    break;
                                                }
                                            }
                                            if (ci == last) break;
                                            ci++;
                                        }
                                    }
                                    os.trim();
                                }
                                c.running = false;
                            } catch (Throwable th) {
                                // running is reset before rethrowing, so a throwing callback does
                                // not stop later walks from running.
                                c.running = false;
                                throw th;
                            }
                        }
                    }
                } while (c.hasPending());
                return UnitValue.INSTANCE;
            }
            case 28:
                SlotLayout sl = ((SubcomposeLayoutHolder) this.input).requireLayout();
                ComposeNodeFactories cnf = sl.nodes;
                // Slots are touched only when the child count differs from lastCount.
                if (((ItemVector) ((ChildList) cnf.children()).vector).count != sl.lastCount) {
                    SlotMap om = sl.slots;
                    Object[] vals = om.values;
                    long[] cp = om.metadata;
                    // Uses the same occupied-slot scan as the subscription walk above, but over
                    // the slot map's metadata.
                    int last = cp.length - 2;
                    // Marks every occupied slot as dirty.
                    if (last >= 0) {
                        int ci = 0;
                        while (true) {
                            long c2 = cp[ci];
                            if ((((~c2) << 7) & c2 & (-9187201950435737472L)) != -9187201950435737472L) {
                                int limit = 8 - ((~(ci - last)) >>> 31);
                                int bi = 0;
                                while (bi < limit) {
                                    if ((255 & c2) < 128) {
                                        ((SlotState) vals[(ci << 3) + bi]).dirty = true;
                                    }
                                    c2 >>= 8;
                                    bi++;
                                }
                                if (limit != 8) {
                                    break;
                                }
                            }
                            if (ci == last) break;
                            ci++;
                        }
                    }
                    // With a pending pass, invalidation happens only if the last pass was not
                    // stable. Without one, markDirty runs only if the nodes are not dirty already,
                    // so no second request is queued.
                    if (cnf.pending != null) {
                        if (!cnf.lastPass.stable) {
                            ComposeNodeFactories.invalidate(cnf, false, 7);
                        }
                    } else if (!cnf.isDirty()) {
                        ComposeNodeFactories.markDirty(cnf, false, 7);
                    }
                }
                return UnitValue.INSTANCE;
            default:
                // Encodes the payload with the shared Json instance and returns the string's bytes
                // in Encodings.CHARSET.
                PayloadHolder ph = (PayloadHolder) this.input;
                Json json = Serialization.json;
                Payload pl = ph.payload;
                json.getSerializersModule();
                byte[] bytes = json.encodeToString((SerializationStrategy) Payload.Companion.serializer(), pl).getBytes(Encodings.CHARSET);
                bytes.getClass();
                return bytes;
        }
    }
}
