/*
 * A single invokable task type. Its kind, fixed at construction, selects one of twenty-one
 * behaviours in invoke, and first, second and third hold that behaviour's arguments. Those fields
 * must be set to the types the chosen case casts them to before invoke runs. Kinds 2, 5, 7 to 9
 * and 14 to 19 only forward the three fields to static helpers and return their result. The other
 * kinds work inline on their arguments: an atomic counter, bounds, request vectors, a key table,
 * outline state, a prefetch list or a view listener. Most of these inline kinds return en2.a.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.vallatia.lyricon.app.activity.BuiltinFont;
import com.vallatia.lyricon.app.activity.BuiltinFontsKt;
import com.vallatia.lyricon.app.activity.SettingsContentKt;
import com.vallatia.lyricon.app.store.StoreItem;
import com.vallatia.lyricon.app.store.StoreScreenKt;
import com.vallatia.lyricon.axis.core.ManualAxis;
import com.vallatia.lyricon.axis.ui.AxisState;
import com.vallatia.lyricon.axis.ui.Candidate;
import com.vallatia.lyricon.axis.ui.ScreensKt;
import com.vallatia.lyricon.hyper.common.media.MediaMetadataHelper;
import com.vallatia.lyricon.hyper.root.island.effects.color.IslandMusicWaveColorHooker;
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator;
import com.vallatia.lyricon.hyper.root.island.structure.IslandSlotStructureInjector;
import com.vallatia.lyricon.hyper.root.utils.CoverColorHelper;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskInvoker implements dj0 {

    /**
     * Argument slots typed only by the case that reads them; a value of the wrong type fails with
     * a ClassCastException inside invoke.
     */
    public Object first;
    public Object second;
    public Object third;
    public final int kind;

    public TaskInvoker(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        en2 unitValue = en2.a;
        switch (this.kind) {
            case 0:
                yc taskState = (yc) this.first;
                zc stateHolder = (zc) this.second;
                cs1 config = (cs1) this.third;
                // taskState.a() runs before the counter is read.
                taskState.a();
                // The counter keeps an index in bits 27 to 30 of its int value, and the whole
                // value is decremented only when that index equals config.d. For example, state
                // 0x18000005 gives (0x18000005 >>> 27) & 0xF = 3, so with target 3 it becomes
                // 0x18000004.
                AtomicInteger counter = (mc) stateHolder.c;
                int targetIndex = config.d;
                while (true) {
                    int currentState = counter.get();
                    int currentIndex = (currentState >>> 27) & 0xF;
                    int newState = currentState;
                    if (currentIndex == targetIndex) {
                        newState = currentState - 1;
                    }
                    // When the index differs, newState equals currentState and the compare-and-set
                    // only confirms the value is unchanged. A failed attempt means another thread
                    // changed the value, so the loop re-reads and retries.
                    if (counter.compareAndSet(currentState, newState)) {
                        return unitValue;
                    }
                }
            case 1:
                wg scrollNode = (wg) this.first;
                wx0 descriptor = (wx0) this.second;
                dj0 boundsProvider = (dj0) this.third;
                // The xr1 from wg.V0 may be null, and in that case the task returns null.
                xr1 boundsInSelf = wg.V0(scrollNode, descriptor, boundsProvider);
                if (boundsInSelf != null) {
                    gr node = scrollNode.r;
                    // A y equal to -1L triggers the hr0.c report that parents must be placed
                    // first.
                    if (ct0.b(node.y, -1L)) {
                        hr0.c("Expected BringIntoViewRequester to not be used before parents are placed.");
                    }
                    // The xor flips the top bit of each 32-bit half of the long from a1 before
                    // boundsInSelf.j receives it.
                    return boundsInSelf.j(node.a1(boundsInSelf, node.X0(), 0L) ^ 0x8000000080000000L);
                }
                return null;
            case 2:
                return BuiltinFontsKt.selectBuiltinFont((oj0) this.first, (BuiltinFont) this.second, (dj0) this.third);
            case 3:
                gr contentNode = (gr) this.first;
                on2 localRect = (on2) this.second;
                zg callback = (zg) this.third;
                // The loop inspects the last slot of chain.a on each turn and re-reads the size
                // each time. A request whose a() yields null, or bounds passing gr.Y0, is taken
                // with k and resumed; the loop also ends once f is 0.
                og chain = contentNode.w;
                while (true) {
                    vd1 vec = chain.a;
                    int size = vec.f;
                    if (size == 0) {
                        break;
                    }
                    if (size == 0) {
                        gb2.b("MutableVector is empty.");
                        return null;
                    }
                    size--;
                    xr1 localBounds = (xr1) ((cr) vec.d[size]).a.invoke();
                    // Stop at the first request whose bounds are not yet visible.
                    if (localBounds != null && !gr.Y0(contentNode, localBounds, 0L, 0L, 3)) {
                        break;
                    }
                    vd1 vec2 = chain.a;
                    ((cr) vec2.k(vec2.f - 1)).b.resumeWith(unitValue);
                }
                // The x flag is cleared only when v yields bounds that pass the same gr.Y0 check;
                // null bounds leave it set.
                if (contentNode.x) {
                    xr1 boundsInRoot = (xr1) contentNode.v.invoke();
                    if (boundsInRoot != null ? gr.Y0(contentNode, boundsInRoot, 0L, 0L, 3) : false) {
                        contentNode.x = false;
                    }
                }
                // The gr.V0 result for the callback is stored in localRect.e, which is the real
                // output of this kind, since the return value is only en2.a.
                localRect.e = gr.V0(contentNode, callback, 0L);
                return unitValue;
            case 4:
                rt snapshotState = (rt) this.first;
                m60 density = (m60) this.second;
                dj0 provider = (dj0) this.third;
                // Calls snapshotState.a with the density plus snapshotState's own h, i and j
                // fields; provider is only null-checked and never invoked here.
                snapshotState.a(density, snapshotState.h, snapshotState.i, snapshotState.j);
                provider.getClass();
                return unitValue;
            case 5:
                return CoverColorHelper.extractArtworkColors((CoverColorHelper.ArtworkRequest) this.first, (String) this.second, (kk1) this.third);
            case 6: {
                lk0 composer = (lk0) this.first;
                fj stateObject = (fj) this.second;
                m62 pendingStateChanges = (m62) this.third;
                // Saves scope.b, composer.H, o and v, and scope.e, then installs the new state and
                // changes with o and v nulled. Nested finally blocks restore each value in reverse
                // order, so composer and scope are back to their old values when the exception
                // leaves.
                mp scope = composer.N;
                fj previousState = scope.b;
                try {
                    scope.b = stateObject;
                    m62 previousChanges = composer.H;
                    int[] previousSlots = composer.o;
                    vc1 previousValues = composer.v;
                    composer.o = null;
                    composer.v = null;
                    try {
                        composer.H = pendingStateChanges;
                        boolean previousFlag = scope.e;
                        try {
                            scope.e = false;
                            // The block to run is null here, so this always throws.
                            throw null;
                        } finally {
                            scope.e = previousFlag;
                        }
                    } finally {
                        composer.H = previousChanges;
                        composer.o = previousSlots;
                        composer.v = previousValues;
                    }
                } finally {
                    scope.b = previousState;
                }
            }
            case 7:
                return IslandContentUpdateCoordinator.updateCover((Bitmap) this.first, (String) this.second, (MediaMetadataHelper.MediaInfo) this.third);
            case 8:
                return IslandMusicWaveColorHooker.applyWaveColor((String) this.first, (CoverColorHelper.ColorSession) this.second, (CoverColorHelper.ArtworkRequest) this.third);
            case 9:
                return IslandSlotStructureInjector.injectSlotStructure((ViewGroup) this.first, (String) this.second, (String) this.third);
            case 10:
                s60 derivedState = (s60) this.first;
                c11 itemInfo = (c11) this.second;
                jz0 state = (jz0) this.third;
                // Builds a p01 from the current items, itemInfo, state and a key table for the
                // index range read from itemInfo.
                o01 items = (o01) derivedState.getValue();
                ys0 range = (ys0) ((wz0) itemInfo.d.e).getValue();
                a6 keys = new a6();
                a6 itemsBuilder = items.a;
                // range.d is the first index and range.e the last; last is clamped to
                // itemsBuilder.a - 1, the size used in the index checks below.
                int i = range.d;
                if (i < 0) {
                    hr0.c("negative nearestRange.first");
                }
                int last = Math.min(range.e, itemsBuilder.a - 1);
                // An empty window gets the shared dg1.a, a zero-length array and base 0. For
                // example, range 5..9 with itemsBuilder.a of 3 clamps last to 2, which is below 5.
                if (last < i) {
                    cd1 emptyObjectList = dg1.a;
                    emptyObjectList.getClass();
                    keys.b = emptyObjectList;
                    keys.c = new Object[0];
                    keys.a = 0;
                } else {
                    // keys.c holds one key per index from i to last, addressed by index - keys.a,
                    // and each key is also recorded through keyToIndexMap.g(index, key).
                    int count = (last - i) + 1;
                    keys.c = new Object[count];
                    keys.a = i;
                    cd1 keyToIndexMap = new cd1(count);
                    vd1 intervals = (vd1) itemsBuilder.b;
                    if (i < 0 || i >= itemsBuilder.a) {
                        hr0.e("Index " + i + ", size " + itemsBuilder.a);
                    }
                    if (last < 0 || last >= itemsBuilder.a) {
                        hr0.e("Index " + last + ", size " + itemsBuilder.a);
                    }
                    if (last < i) {
                        hr0.a("toIndex (" + last + ") should be not smaller than fromIndex (" + i + ")");
                    }
                    // intervalIndex comes from fj.l(i, intervals). Each kt0 has start a and size
                    // b, and the loop advances interval by interval until a start passes last.
                    int intervalIndex = fj.l(i, intervals);
                    int startIndex = ((kt0) intervals.d[intervalIndex]).a;
                    while (startIndex <= last) {
                        kt0 si = (kt0) intervals.d[intervalIndex];
                        eb contentKey = si.c;
                        int size = si.b;
                        oj0 keyFactory = (oj0) contentKey.a;
                        int start = si.a;
                        // Only the overlap with i..last is filled. For example, an interval with
                        // start 10 and size 5, in the window 12..20, fills indices 12 to 14.
                        int index = Math.max(i, start);
                        int end = Math.min(last, (start + size) - 1);
                        if (index <= end) {
                            while (true) {
                                // The factory receives the index relative to the interval's start.
                                // When there is no factory, or it yields null, an i50 built from
                                // the absolute index becomes the key.
                                Object key = keyFactory != null ? keyFactory.invoke(index - start) : null;
                                if (key == null) {
                                    key = new i50(index);
                                }
                                keyToIndexMap.g(index, key);
                                ((Object[]) keys.c)[index - keys.a] = key;
                                if (index != end) {
                                    index++;
                                } else {
                                    break;
                                }
                            }
                        }
                        startIndex += size;
                        intervalIndex++;
                    }
                    keys.b = keyToIndexMap;
                }
                // The fences order the writes to the array and map, then to the p01 fields, before
                // the result is returned.
                VarHandle.storeStoreFence();
                p01 lazyResult = new p01();
                lazyResult.a = itemInfo;
                lazyResult.b = items;
                lazyResult.c = state;
                lazyResult.d = keys;
                VarHandle.storeStoreFence();
                return lazyResult;
            case 11:
                sj0 block = (sj0) this.first;
                es1 context = (es1) this.second;
                ao0 line = (ao0) this.third;
                // The md1 is created once and kept in states.p. A null from map.h(line) creates a
                // new k51 for states and line and hands it to map.o.
                n51 states = (n51) context.d;
                md1 map = states.p;
                if (map == null) {
                    long[] emptySlots = mx1.a;
                    map = new md1();
                    states.p = map;
                }
                Object obj = map.h(line);
                if (obj == null) {
                    obj = new k51(states, line);
                    map.o(line, obj);
                }
                k51 entry = (k51) obj;
                // The e flag is reset to false before each run of block with the entry and line.
                entry.e = false;
                block.invoke(entry, line);
                return unitValue;
            case 12:
                oj0 configure = (oj0) this.first;
                of1 viewHost = (of1) this.second;
                as1 changed = (as1) this.third;
                // Runs configure on the shared of1.Z scope, then compares drawScope.p, drawScope.q
                // and the outline bounds with viewHost's cached M, P and O.
                rt1 drawScope = of1.Z;
                configure.invoke(drawScope);
                boolean shapeUnchanged = gl.i(viewHost.M, drawScope.p);
                boolean clipChanged = viewHost.P != drawScope.q;
                fj1 outline = drawScope.p.a(drawScope.s, drawScope.v, drawScope.u);
                drawScope.y = outline;
                boolean outlineUnchanged = gl.i(viewHost.O, outline != null ? outline.a() : null);
                // changed.d reflects only whether the outline bounds differ, regardless of changes
                // to p or q.
                changed.d = !outlineUnchanged;
                if (!shapeUnchanged || clipChanged || !outlineUnchanged) {
                    viewHost.M = drawScope.p;
                    viewHost.P = drawScope.q;
                    fj1 outline2 = drawScope.y;
                    xr1 rect2 = xr1.e;
                    xr1 bounds;
                    // A missing outline or missing outline bounds falls back to xr1.e for both O
                    // and N; otherwise N holds the bounds passed through zo.X.
                    if (outline2 == null || (bounds = outline2.a()) == null) {
                        bounds = rect2;
                    }
                    viewHost.O = bounds;
                    fj1 outline3 = drawScope.y;
                    if (outline3 != null) {
                        xr1 boundsA = outline3.a();
                        if (boundsA != null) {
                            zs0 cornerBox = zo.X(boundsA);
                            rect2 = new xr1(cornerBox.a, cornerBox.b, cornerBox.c, cornerBox.d);
                        }
                    }
                    viewHost.N = rect2;
                    // viewHost.x.F() runs only while Q is already true, and only if the q value
                    // changed, or the new P is true and p changed. Q is set at the end of every
                    // call, so a viewHost with Q still false skips it once.
                    if (viewHost.Q && (clipChanged || viewHost.P && !shapeUnchanged)) {
                        viewHost.x.F();
                    }
                }
                viewHost.Q = true;
                return unitValue;
            case 13:
                fk0 anchor = (fk0) this.first;
                q62 measureResult = (q62) this.second;
                xi1 prefetchInfo = (xi1) this.third;
                // With an anchor, measureResult.b receives d(anchor) minus t before the visible
                // list is built.
                if (anchor != null) {
                    measureResult.b(measureResult.d(anchor) - measureResult.t);
                }
                // The c of the last visible item, or null when the list is empty, is what
                // prefetchInfo.e receives.
                List visibleItems = zo.i(measureResult, null, measureResult.t, null);
                ap lastItem = (ap) fl.E0(visibleItems);
                Integer lastIndex = null;
                if (lastItem != null) {
                    lastIndex = lastItem.c;
                }
                List prefetchIndices = prefetchInfo.e(lastIndex);
                // When both exist, the first forward item is rebuilt with its own a and b but
                // lastIndex as its third value, and it stays ahead of the rest.
                if (lastIndex != null && !prefetchIndices.isEmpty()) {
                    ap firstForward = (ap) fl.w0(prefetchIndices);
                    List remainingForward = fl.s0(1, prefetchIndices);
                    int firstPosition = firstForward.a;
                    ok firstKey = firstForward.b;
                    firstForward.getClass();
                    prefetchIndices = fl.H0(gl.K(new ap(firstPosition, firstKey, lastIndex)), remainingForward);
                }
                // The xo pairs the visible items followed by the forward items with the flag from
                // prefetchInfo.j().
                ArrayList itemsToPrefetch = fl.H0(visibleItems, prefetchIndices);
                boolean isCollectionComplete = prefetchInfo.j();
                return new xo(itemsToPrefetch, isCollectionComplete);
            case 14:
                return ScreensKt.searchPickCandidate((AxisState) this.first, (ct) this.second, (Candidate) this.third);
            case 15:
                return ScreensKt.tapScreen((AxisState) this.first, (sd1) this.second, (sd1) this.third);
            case 16:
                return ScreensKt.SaveScreenAction((AxisState) this.first, (Context) this.second, (ManualAxis) this.third);
            case 17:
                return SettingsContentKt.islandBackgroundSliders((sd1) this.first, (sd1) this.second, (sd1) this.third);
            case 18:
                return SettingsContentKt.contentModeDialogSelection((oj0) this.first, (String) this.second, (dj0) this.third);
            case 19:
                return StoreScreenKt.selectInstalledItem((StoreItem) this.first, (q92) this.second, (sd1) this.third);
            default:
                // Any other kind removes listener from the view and calls remove(root) on
                // xp.G(view).a.
                View view = (q) this.first;
                x5 listener = (x5) this.second;
                gb2 root = (gb2) this.third;
                view.removeOnAttachStateChangeListener(listener);
                xp.G(view).a.remove(root);
                return unitValue;
        }
    }
}
