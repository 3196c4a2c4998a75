/*
 * Holds thirty lambda bodies on one class: cases 0 to 28 and a default for every other kind. Each
 * case casts first, second and the argument to the types it expects. Many cases place a measured
 * child through a draw scope. Some build a handle or pair object and publish it after a
 * store-store fence, and others forward straight to activity, screen or hook helpers. Each case
 * returns the built object, the helper's result, or the unit value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.vallatia.lyricon.app.activity.MainActivityKt;
import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.activity.SkinHostKt;
import com.vallatia.lyricon.axis.ui.AxisState;
import com.vallatia.lyricon.axis.ui.ScreensKt;
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandBackgroundBlurHooker;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

// Holds the bodies of several single-argument lambdas; kind selects the body,
// first and second are the captured values.
public final class LambdaDispatch implements Function1 {

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object subject) {
        switch (kind) {
            // Registers the theme and marks the holder visible, then returns a TaggedValue of kind
            // 3 carrying the holder and the theme.
            case 0: {
                AnimatedVisibilityHolder holder = (AnimatedVisibilityHolder) first;
                ThemeEntry theme = (ThemeEntry) second;
                holder.items.register(theme);
                holder.visible.setValue(true);
                TaggedValue disposable = new TaggedValue(3);
                disposable.first = holder;
                disposable.second = theme;
                // The fence orders the field writes before the new object is handed out, so a
                // reader on another thread sees them filled in.
                VarHandle.storeStoreFence();
                return disposable;
            }
            // Resolves the class named by the argument through the captured hooker and class
            // loader.
            case 1: {
                return IslandBackgroundBlurHooker.lookupClass((IslandBackgroundBlurHooker) first, (ClassLoader) second,
                        (String) subject);
            }
            case 2: {
                PrefetchController controller = (PrefetchController) second;
                PrefetchRequest request = (PrefetchRequest) subject;
                // The first index is read between enterNonObservable and restoreNonObservable. The
                // finally block puts the previous snapshot state back even if the read throws.
                StateSnapshot snapshot = SnapshotHelpers.current();
                Function1 readObserver;
                if (snapshot != null) {
                    readObserver = snapshot.readObserver();
                } else {
                    readObserver = null;
                }
                StateSnapshot previous = SnapshotHelpers.enterNonObservable(snapshot);
                int firstIndex;
                try {
                    firstIndex = ((ScrollPosition) controller.state.value).index();
                } finally {
                    SnapshotHelpers.restoreNonObservable(snapshot, previous, readObserver);
                }
                // -1 means no explicit count was requested
                int count = 2;
                int requested = request.itemCount;
                if (requested != -1) {
                    count = requested;
                }
                // Example: first index 7 with the default count of 2 queues items for indexes 7
                // and 8, and a requested count of 0 queues none. The measurer is re-read on each
                // pass, and an item is added only while it is non-null.
                for (int i = 0; i < count; i++) {
                    int index = firstIndex + i;
                    PrefetchSource source = request.source;
                    ItemMeasurer measurer = source.measurer;
                    if (measurer != null) {
                        request.items.add(new RenderItem(measurer, index, source.constraints, null));
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 3: {
                Function1 callback = (Function1) first;
                LayoutParams layoutParams = (LayoutParams) second;
                RenderItem item = (RenderItem) subject;
                // Without a callback nothing is summed. A vertical orientation adds the low 32
                // bits of each packed entry, and any other orientation adds the high 32 bits.
                // Example: packed 0x0000006400000032 adds 50 when vertical and 100 otherwise.
                if (callback != null) {
                    SizeList sizes = item.sizes;
                    // Missing sizes count as zero entries, which gives a total of 0.
                    int size = sizes != null ? sizes.size() : 0;
                    int totalSize = 0;
                    for (int j = 0; j < size; j = j + 1) {
                        SizeList sizeList = item.sizes;
                        long packed;
                        if (layoutParams.orientation == Orientation.Vertical) {
                            if (sizeList != null) {
                                packed = sizeList.get(j);
                            } else {
                                packed = 0L;
                            }
                            packed = packed & 0xffffffffL;
                        } else {
                            if (sizeList != null) {
                                packed = sizeList.get(j);
                            } else {
                                packed = 0L;
                            }
                            // The arithmetic shift keeps the sign of the high half.
                            packed = packed >> 32;
                        }
                        totalSize += (int) packed;
                    }
                    SizeResult result = new SizeResult();
                    result.total = totalSize;
                    VarHandle.storeStoreFence();
                    callback.invoke(result);
                }
                return UnitValue.INSTANCE;
            }
            // Records the key as active and returns a TaggedValue of kind 4 holding the holder and
            // the key.
            case 4: {
                SlotHolder holder = (SlotHolder) first;
                Object key = second;
                holder.activeKeys.add(key);
                TaggedValue disposable = new TaggedValue(4);
                disposable.first = holder;
                disposable.second = key;
                VarHandle.storeStoreFence();
                return disposable;
            }
            case 5: {
                // Builds a SlotHolder from the captured registry and config, plus the map passed
                // in.
                return new SlotHolder((SlotRegistry) first, (Map) subject, (SlotConfig) second);
            }
            case 6: {
                List placeables = (List) first;
                ListProvider provider = (ListProvider) second;
                DrawScope placementScope = (DrawScope) subject;
                // When collectPlacements returns null, nothing is placed. Each entry pairs a
                // placeable with an optional offset supplier, and without a supplier the placeable
                // goes at packed offset 0.
                ArrayList result = ComposableLambda2.collectPlacements(placeables, provider.value);
                if (result != null) {
                    int totalWidth = result.size();
                    for (int i = 0; i < totalWidth; i = i + 1) {
                        FloatRange entry = (FloatRange) result.get(i);
                        Placeable placeable = (Placeable) entry.first;
                        Invokable lambda = (Invokable) entry.second;
                        DrawScope.placeAtOffset(placementScope, placeable, lambda != null ? ((PackedInts) lambda.invoke()).packedValue : 0L);
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 7: {
                // Cases 7 and 8 forward to main-activity helpers and return their results
                // unchanged.
                return MainActivityKt.lifecycleEffect((LifecycleOwner) first, (MutableState) second, (DisposableEffectScope) subject);
            }
            case 8: {
                return MainActivityKt.quickActionPositioned((QuickAction) first, (String) second, (ScrollRequest) subject);
            }
            case 9: {
                FrameSource frameSource = (FrameSource) first;
                Animations animations = (Animations) second;
                GraphicsScope graphicsScope = (GraphicsScope) subject;
                graphicsScope.getClass();
                MenuMotionFrame frame = frameSource.currentFrame();
                float scale = frame.scale;
                // Scale multiplies the animated value by the frame's scale, so frame scale 0.5
                // with an animated 2 gives 1.0.
                float scaleX = ((Number) animations.scaleX.getValue()).floatValue() * scale;
                GraphicsLayer layer = (GraphicsLayer) graphicsScope;
                layer.setScaleX(scaleX);
                layer.setScaleY(((Number) animations.scaleY.getValue()).floatValue() * scale);

                long iconOffset = frame.offset;
                // The frame offset packs float bits: the high 32 bits are x and the low 32 bits
                // are y. Each is added to its animated translation.
                float baseX = Float.intBitsToFloat((int) (iconOffset >> 32));
                layer.setTranslationX(((Number) animations.translationX.getValue()).floatValue() + baseX);
                float baseY = Float.intBitsToFloat((int) (iconOffset & 4294967295L));
                layer.setTranslationY(((Number) animations.translationY.getValue()).floatValue() + baseY);

                layer.setAlpha(frame.alpha);
                // The transform origin is the centre, 0.5 by 0.5, so scaling stays centred on the
                // layer.
                layer.setTransformOrigin(JobUtils.transformOrigin(0.5f, 0.5f));
                layer.setBlendState(2);
                return UnitValue.INSTANCE;
            }
            case 10: {
                Placeable placeable = (Placeable) first;
                LayerProvider layerSource = (LayerProvider) second;
                DrawScope placementScope = (DrawScope) subject;
                placementScope.getClass();
                // Places the child at 0, 0 on a layer whose parameters carry the captured layer
                // source.
                LayerParams params = new LayerParams(1);
                params.layerSource = layerSource;
                VarHandle.storeStoreFence();
                DrawScope.placeWithLayer(placementScope, placeable, 0, 0, params, 4);
                return UnitValue.INSTANCE;
            }
            case 11: {
                boolean exists;
                List entries = (List) first;
                Entry callback = (Entry) second;
                ((DisposableEffectScope) subject).getClass();
                // The entry is added only if no listed entry has the same key, compared by
                // reference. The returned Disposer of kind 16 is tied to the entry in both cases.
                exists = false;
                if (entries != null && !entries.isEmpty()) {
                    Iterator it = entries.iterator();
                    while (it.hasNext()) {
                        if (((Entry) it.next()).key == callback.key) {
                            exists = true;
                            break;
                        }
                    }
                }
                if (!exists) {
                    entries.add(callback);
                }
                Disposer disposeFn = new Disposer(16);
                disposeFn.entry = callback;
                VarHandle.storeStoreFence();
                return disposeFn;
            }
            case 12: {
                Source oldSource = (Source) first;
                Source newSource = (Source) second;
                DisposableEffectScope scope = (DisposableEffectScope) subject;
                scope.getClass();
                // Pairs the old and new source in a TaggedValue of kind 6; the scope is only
                // checked for null.
                TaggedValue result = new TaggedValue(6);
                result.first = oldSource;
                result.second = newSource;
                VarHandle.storeStoreFence();
                return result;
            }
            case 13: {
                Entry callback = (Entry) first;
                Source source = (Source) second;
                DisposableEffectScope scope = (DisposableEffectScope) subject;
                scope.getClass();
                // Same pattern with kind 5, pairing the entry with its source.
                TaggedValue result = new TaggedValue(5);
                result.first = callback;
                result.second = source;
                VarHandle.storeStoreFence();
                return result;
            }
            case 14: {
                ((Dispatcher) first).dispatch((ResultHandler) second, subject);
                return UnitValue.INSTANCE;
            }
            case 15: {
                boolean dynamicSupported;
                EdgeStyle mode = (EdgeStyle) first;
                Placeable placeable = (Placeable) second;
                DrawScope placementScope = (DrawScope) subject;
                // relative chooses placeRelative with a zero last argument, and otherwise plain
                // place is used. Both offsets are rounded to pixels through the scope.
                dynamicSupported = mode.relative;
                float horizontalPlacementBias = mode.offsetX;
                if (dynamicSupported) {
                    placementScope.placeRelative(placeable, placementScope.roundToPx(horizontalPlacementBias), placementScope.roundToPx(mode.offsetY), 0.0f);
                } else {
                    DrawScope.place(placementScope, placeable, placementScope.roundToPx(horizontalPlacementBias), placementScope.roundToPx(mode.offsetY));
                }
                return UnitValue.INSTANCE;
            }
            case 16: {
                AnimatedOffset animationScope = (AnimatedOffset) first;
                Placeable placeable = (Placeable) second;
                DrawScope placementScope = (DrawScope) subject;
                // The offset function returns packed ints, with x in the high 32 bits and y in the
                // low 32 bits. Example: 0x0000000A00000014 places the child at x 10, y 20.
                long targetOffset = ((PackedInts) animationScope.offset.invoke(placementScope)).packedValue;
                if (animationScope.relative) {
                    DrawScope.placeRelativeWithLayer(placementScope, placeable, (int) (targetOffset >> 32), (int) (targetOffset & 4294967295L), null, 12);
                } else {
                    DrawScope.placeWithLayer(placementScope, placeable, (int) (targetOffset >> 32), (int) (targetOffset & 4294967295L), null, 12);
                }
                return UnitValue.INSTANCE;
            }
            case 17: {
                boolean frameGate;
                EdgeOutline gatingFrame = (EdgeOutline) first;
                Placeable mode = (Placeable) second;
                DrawScope placementScope = (DrawScope) subject;
                // Same placement rule as case 15, read from an EdgeOutline instead.
                frameGate = gatingFrame.relative;
                float horizontalPlacementBias = gatingFrame.offsetX;
                if (frameGate) {
                    placementScope.placeRelative(mode, placementScope.roundToPx(horizontalPlacementBias), placementScope.roundToPx(gatingFrame.offsetY), 0.0f);
                } else {
                    DrawScope.place(placementScope, mode, placementScope.roundToPx(horizontalPlacementBias), placementScope.roundToPx(gatingFrame.offsetY));
                }
                return UnitValue.INSTANCE;
            }
            case 18: {
                Continuation completable = (Continuation) first;
                Callback completion = (Callback) second;
                // The continuation is completed first, then the optional callback is notified with
                // the same value.
                completable.complete(subject);
                if (completion != null) {
                    completion.onResult(subject);
                }
                return UnitValue.INSTANCE;
            }
            case 19: {
                JobState state = (JobState) first;
                Throwable cause = (Throwable) second;
                Throwable finalException = (Throwable) subject;
                // Under the state's lock, a non-null cause becomes the recorded failure, with the
                // final exception attached to it as suppressed. A null cause records no failure.
                // The flow then moves to ShutDown through compareAndSet from null.
                synchronized (state.lock) {
                    if (cause != null) {
                        if (finalException != null) {
                            // Cancellation exceptions are never attached to the cause.
                            if (finalException instanceof CancellationException) {
                                finalException = null;
                            }
                            if (finalException != null) {
                                Throwables.addSuppressed(cause, finalException);
                            }
                        }
                    } else {
                        cause = null;
                    }
                    state.failure = cause;
                    StateFlow flow1 = state.stateFlow;
                    LifecycleState flags = LifecycleState.ShutDown;
                    flow1.getClass();
                    flow1.compareAndSet(null, flags);
                }
                return UnitValue.INSTANCE;
            }
            case 20: {
                DelegatingMeasurer exclusiveMeasuring = (DelegatingMeasurer) first;
                PaddingInsets outer = (PaddingInsets) second;
                PaddingInsets index1 = (PaddingInsets) subject;
                index1.getClass();
                // Cases 20 and 21 pair the captured outer insets with the new ones and publish
                // that pair into a state holder.
                MeasurablePair relay = new MeasurablePair();
                relay.first = outer;
                relay.second = index1;
                VarHandle.storeStoreFence();
                exclusiveMeasuring.getClass();
                exclusiveMeasuring.state.setValue(relay);
                return UnitValue.INSTANCE;
            }
            case 21: {
                LazyHolder holder = (LazyHolder) first;
                PaddingInsets outer = (PaddingInsets) second;
                PaddingInsets index2 = (PaddingInsets) subject;
                index2.getClass();
                MeasurablePair relay = new MeasurablePair();
                relay.first = outer;
                relay.second = index2;
                VarHandle.storeStoreFence();
                holder.state.setValue(relay);
                return UnitValue.INSTANCE;
            }
            case 22: {
                // Cases 22 and 23 forward to screen helpers and return their results.
                return ScreensKt.screenItemsChanged((ArrayList) first, (AxisState) second, (ScreenEvent) subject);
            }
            case 23: {
                return ScreensKt.importFromUri((AxisState) first, (Context) second, (Uri) subject);
            }
            case 24: {
                DragController timeState = (DragController) first;
                DurationAdjuster dragEvent = (DurationAdjuster) second;
                CancellationSignal dir = (CancellationSignal) subject;
                // A reversed signal negates the delta by scaling it with -1. The orientation only
                // chooses the last argument passed to copy: 1 for horizontal, 2 otherwise.
                float oriented = dir.reversed ? -1.0f : 1.0f;
                long raw = dir.delta;
                timeState.dispatch(1, GesturePoint.times(dragEvent.orientation == Orientation.Horizontal
                        ? GesturePoint.copy(raw, 0.0f, 0.0f, 1)
                        : GesturePoint.copy(raw, 0.0f, 0.0f, 2), oriented));
                return UnitValue.INSTANCE;
            }
            case 25: {
                // Forwards the picked URI to the settings helper, together with the captured task
                // scope and context.
                return SettingsActivityKt.onPickUri((TaskScope) first, (Context) second, (Uri) subject);
            }
            case 26: {
                Placeable placeable = (Placeable) first;
                LayerConfig params = (LayerConfig) second;
                // Places the child at 0, 0 using the layer block from the captured config.
                DrawScope.placeWithLayer((DrawScope) subject, placeable, 0, 0, params.layerBlock, 4);
                return UnitValue.INSTANCE;
            }
            case 27: {
                // Forwards to the skin preference effect and returns the result it produces.
                return SkinHostKt.skinPreferenceEffect((SharedPreferences) first, (MutableState) second, (DisposableEffectScope) subject);
            }
            case 28: {
                DeltaReceiver drag = (DeltaReceiver) first;
                FloatRef previousX = (FloatRef) second;
                FloatState kf = (FloatState) subject;
                // Sends the change since the last seen value, then makes the current value the new
                // baseline. Example: previous 10 and current 14 send 4 and store 14.
                float deltaX = ((Number) kf.currentValue()).floatValue() - previousX.element;
                drag.state.onDelta.invoke(deltaX);
                previousX.element = ((Number) kf.currentValue()).floatValue();
                return UnitValue.INSTANCE;
            }
            default: {
                Step phase = (Step) first;
                ColorValue callback = (ColorValue) second;
                NodeBuilder author = (NodeBuilder) subject;
                author.getClass();
                // Builds Params of kind 10 from the step, the colour callback, the owner taken
                // from the builder's provider and a fresh token. It returns what the builder makes
                // from them.
                Token accessor = EmptyValue.newToken();
                Provider provider1 = author.provider;
                provider1.getClass();
                OwnerHandle owner = ((ProviderFunction) provider1.invoke()).owner();
                Params binding = new Params(10);
                binding.step = phase;
                binding.callback = callback;
                binding.owner = owner;
                binding.token = accessor;
                VarHandle.storeStoreFence();
                return author.build(binding);
            }
        }
    }

    public final int kind;
    /**
     * Captured values whose required types depend on kind; the cases cast them without checks.
     */
    public Object first;
    public Object second;

    public LambdaDispatch(int kind) {
        this.kind = kind;
    }
}
