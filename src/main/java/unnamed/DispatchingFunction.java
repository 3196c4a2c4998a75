/*
 * Routes a one-argument invoke to one of thirty branches, chosen by the kind fixed at
 * construction, and uses receiver as the captured context; any kind outside 0 to 28 falls to the
 * serializer-module branch. Callers must set receiver to the type that kind casts it to before
 * invoking, or the cast throws ClassCastException. Most branches forward to another method and
 * return its result or UnitValue.INSTANCE. A few hold their own logic: dropping a tracked
 * connection, page-stepping drag scroll, recomposer shutdown, fractional scroll accumulation and
 * pointer-driven text selection.
 */
package unnamed;

import com.vallatia.lyricon.hyper.lyric.model.Song;
import com.vallatia.lyricon.hyper.lyric.processor.LyricTextPolish;
import com.vallatia.lyricon.hyper.plugin.api.LyricProcessorExtension;
import com.vallatia.lyricon.hyper.root.HookEntry;
import com.vallatia.lyricon.hyper.root.LyriconDataBridge;
import com.vallatia.lyricon.hyper.root.island.content.IslandMetadataContentAssembler;
import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;
import com.vallatia.lyricon.hyper.root.island.upstream.IslandType;
import com.vallatia.lyricon.hyper.root.island.upstream.OuterBlurRegistry;
import com.vallatia.lyricon.hyper.root.plugin.PluginRuntime;

import java.lang.invoke.VarHandle;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;
import kotlinx.serialization.modules.SerializersModuleCollector;

public final class DispatchingFunction implements Function1 {
    /**
     * Selects the switch branch in invoke; it is final, so one instance always runs the same
     * branch.
     */
    public final int kind;
    /**
     * Context object for the selected branch; it is mutable and left unset by the constructor, so
     * it must be assigned before the first invoke.
     */
    public Object receiver;

    public DispatchingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return HookEntry.onStringValue((HookEntry) this.receiver, (String) arg);
            case 1: {
                TrackerRegistry registry = (TrackerRegistry) this.receiver;
                TrackedConnection tracked = (TrackedConnection) arg;
                ConnectionHandle connection = tracked.connection;
                // Closes the connection at most once, because the field is cleared right after
                // closing.
                if (connection != null) {
                    connection.closeConnection();
                    tracked.connection = null;

                }

                // Linear search for the first entry equal to the tracked item by
                // ArraysKt.areEqual; index becomes -1 when none matches, so only the first match
                // is removed.
                ObjectVector entries = registry.entries;
                int index = 0;
                while (true) {
                    if (index >= entries.size) {
                        index = -1;
                        break;
                    }
                    if (ArraysKt.areEqual((TrackedItem) entries.content[index], tracked)) {
                        break;
                    }
                    index++;
                }

                if (index >= 0) {
                    entries.removeAt(index);
                }


                // The empty callback runs whenever the list is empty after this step, including
                // when nothing was found and the list was already empty.
                if (entries.size == 0) {
                    registry.onEmpty.invoke();

                }


                return UnitValue.INSTANCE;
            }
            case 2:
                return IslandBlurHook.compareTypes((IslandType) this.receiver, (IslandType) arg);
            case 3:
                return IslandMetadataContentAssembler.lookupEntry((Map) this.receiver, (String) arg);
            case 4: {
                Disposer disposer = new Disposer(13);
                disposer.target = (ComposableLambdaCache) this.receiver;
                // The store-store fence keeps the write to target ordered before any later store
                // that publishes the disposer, so another thread reading it sees target set.
                VarHandle.storeStoreFence();
                return disposer;
            }

            case 5: {
                Disposer disposer = new Disposer(15);
                disposer.target = (EffectOwner) this.receiver;
                VarHandle.storeStoreFence();
                return disposer;
            }

            case 6: {
                // scroll
                ComposeState state = (ComposeState) this.receiver;
                PointerType pointerType = state.pointerType;
                boolean isScrolling = state.isScrolling;
                // The argument's sign is flipped, and every return value is flipped back, so
                // callers get the consumed amount in their own direction.
                float delta = -(float) arg;
                PageInfo targetPage = null;
                // Returns -0f, meaning nothing consumed, when the drag points where the state
                // cannot scroll.
                if ((delta < 0f && !state.canScrollBackward()) || (delta > 0f && !state.canScrollForward())) {
                    return -0f;
                }
                // Pending scroll must be near zero on entry; each call leaves it within 0.5 or
                // resets it to 0 before returning.
                if (!(Math.abs(state.pendingScroll) <= 0.5f)) {
                    Preconditions3.preconditionFailed("entered drag with non-zero pending scroll");
                }
                state.dragging = true;
                state.pendingScroll += delta;
                float dragAmount = state.pendingScroll;
                // Example: an argument of -1.3 gives delta 1.3, pending scroll goes from 0 to 1.3
                // and rounds to 1, so the page one step away (direction set by reversed) is
                // requested.
                if (Math.abs(dragAmount) > 0.5f) {
                    float oldPendingScroll = state.pendingScroll;
                    int roundedDragAmount = Math.round(dragAmount);
                    boolean nextOrPrevious = !state.reversed;
                    targetPage = ((PageInfo) state.pageState.getValue()).offsetBy(roundedDragAmount, nextOrPrevious);
                    if (targetPage != null) {
                        PageInfo currentPage = state.anchorPage;
                        // With an anchor page set, the step goes ahead only if the anchor can also
                        // move by the same amount; otherwise the target is dropped and the reset
                        // branch runs.
                        if (currentPage != null) {
                            PageInfo closestPage = currentPage.offsetBy(roundedDragAmount, true);
                            if (closestPage != null) {
                                state.anchorPage = closestPage;
                            } else {
                                targetPage = null;
                            }
                        }
                    }
                    if (targetPage != null) {
                        state.applyPage(targetPage, state.reversed, true);
                        state.scrollEvents.setValue(UnitValue.INSTANCE);
                        // dragOffset is how much of the pending scroll applyPage used up, measured
                        // as the change in pendingScroll across the call.
                        float dragOffset = oldPendingScroll - state.pendingScroll;
                        ScrollListener listener = state.getListener();
                        // The listener hears about the step only when the state was already
                        // scrolling when this call began.
                        if (listener != null && isScrolling) {
                            listener.onScrolled(pointerType, dragOffset, targetPage);
                        }
                    } else {
                        ScrollMechanics scrollMechanicsState = state.mechanics;
                        if (scrollMechanicsState != null) {
                            scrollMechanicsState.reset();
                        }
                        float dragOffset = oldPendingScroll - state.pendingScroll;
                        PageInfo currentPage = state.currentPage();
                        ScrollListener listener = state.getListener();
                        if (listener != null && isScrolling) {
                            listener.onScrolled(pointerType, dragOffset, currentPage);
                        }
                    }
                }
                // If what is left pending is within 0.5, the whole delta counts as consumed and
                // the remainder stays pending for the next call.
                if (Math.abs(state.pendingScroll) <= 0.5f) {
                    return -delta;
                }
                // Otherwise only delta minus the leftover counts as consumed, and the leftover is
                // dropped, so the next call starts at zero.
                float consumed = delta - state.pendingScroll;
                state.pendingScroll = 0f;
                return -consumed;
            }
            case 7: {
                ValueFilter filter = (ValueFilter) this.receiver;
                // With no filter set, every value passes.
                return filter != null ? filter.apply(arg) : true;
            }
            case 8:
                return LyricTextPolish.cleanMetadataText((TextPolishRules) this.receiver, (String) arg);
            case 9:
                return LyriconDataBridge.compareSongs((Song) this.receiver, (Song) arg);
            case 10:
                // Converts the dimension held in the state to pixels in the given density scope,
                // keeps only the low 32 bits and packs the result.
                return PackedInts.of(((DensityScope) arg).toPx(((DimensionValue) ((ValueState) this.receiver).getValue()).value) & 0xFFFFFFFFL);
            case 11:
                ((CompletionSignal) this.receiver).complete(null);
                return UnitValue.INSTANCE;

            case 12:
                ((StateHolder) this.receiver).state.setValue((StateValue) arg);
                return UnitValue.INSTANCE;
            case 13:
                ((BindableSet) this.receiver).add((Bindable) arg);
                return Boolean.TRUE;
            case 14:
                return ObjectSerializer.b((ObjectSerializer) this.receiver, (ClassSerialDescriptorBuilder) arg);
            case 15:
                return OuterBlurRegistry.handleEntry((OuterBlurRegistry) this.receiver, (Map.Entry) arg);
            case 16:
                return PluginGeneratedSerialDescriptorKt.a((SerialDescriptor) this.receiver, (Integer) arg);
            case 17:
                return PluginRuntime.onProcessorError((LyricProcessorExtension) this.receiver, (Throwable) arg);
            case 18:
                return PolymorphicSerializer.b((PolymorphicSerializer) this.receiver, (ClassSerialDescriptorBuilder) arg);
            case 19:
                ValueSink sink = (ValueSink) this.receiver;
                sink.accept(arg);
                return UnitValue.INSTANCE;

            case 20: {
                Throwable cause = (Throwable) arg;
                RecomposerCore recomposer = (RecomposerCore) this.receiver;
                // The effect job's cause is wrapped as the cause of a CancellationException, so
                // the recomposer shuts down with cancellation semantics.
                CancellationException cancellationException = new CancellationException("Recomposer effect job completed");
                cancellationException.initCause(cause);

                // Both shutdown paths change state while holding stateLock, so phase updates and
                // job fields stay consistent with other users of that lock.
                synchronized (recomposer.stateLock) {
                    CancelHandle runtime = recomposer.runnerJob;
                    // With a runner job alive the phase goes only to ShuttingDown, and the
                    // completion handler is given the recomposer and the original cause to finish
                    // shutdown once the runner ends.
                    if (runtime != null) {
                        StateCell stateFlow = recomposer.stateFlow;
                        RecomposerPhase phase = RecomposerPhase.ShuttingDown;

                        stateFlow.updateState(null, phase);

                        runtime.cancel(cancellationException);
                        recomposer.effectJob = null;
                        LambdaDispatch lambda = new LambdaDispatch(19);
                        lambda.first = recomposer;
                        lambda.second = cause;
                        // Fences the handler's fields before it is handed to invokeOnCompletion,
                        // which may run it on another thread.
                        VarHandle.storeStoreFence();
                        runtime.invokeOnCompletion(lambda);

                    } else {
                        recomposer.closeCause = cancellationException;

                        StateCell stateFlow2 = recomposer.stateFlow;
                        RecomposerPhase phase2 = RecomposerPhase.ShutDown;

                        stateFlow2.updateState(null, phase2);
                    }
                }

                return UnitValue.INSTANCE;
            }
            case 21:
                ((ConnectionHandle) this.receiver).onEvent((ConnectionEvent) arg);
                return UnitValue.INSTANCE;
            case 22: {
                // Same rule as kind 7, but the filter is read from the owner each call, so a later
                // change to the owner's filter takes effect.
                ValueFilter filter = ((FilterOwner) this.receiver).filter;
                return filter != null ? filter.apply(arg) : true;
            }
            case 23: {
                float delta = (float) arg;
                ScrollPosition scrollPosition = (ScrollPosition) this.receiver;
                IntState state = scrollPosition.value;
                float oldScale = state.getIntValue();

                // The stored value is an int, so fractions are carried in accumulator between
                // calls instead of being lost.
                float newScale = oldScale + delta + scrollPosition.accumulator;
                float clampedScale = MathUtils.clamp(newScale, 0f, scrollPosition.maxValue.getIntValue());
                boolean didClamp = newScale != clampedScale;
                // Example: value 10, delta 2.3, accumulator 0.4 and max 20 give 12.7, an adjust of
                // 2.7, the value 13 and accumulator -0.3, and return 2.3; with max 12 the value
                // clamps to 12, the adjust is 2, accumulator becomes 0 and 2 is returned.
                float scaleAdjust = clampedScale - oldScale;
                int scaleAdjustInt = Math.round(scaleAdjust);
                state.setIntValue(state.getIntValue() + scaleAdjustInt);
                scrollPosition.accumulator = scaleAdjust - scaleAdjustInt;

                // When clamped, only the movement actually applied is reported; otherwise the full
                // delta counts as consumed.
                return didClamp ? scaleAdjust : delta;
            }
            case 24: {
                Disposer disposer = new Disposer(17);
                disposer.target = (EffectHandle) this.receiver;
                VarHandle.storeStoreFence();
                return disposer;
            }

            case 25: {
                PointerCandidate candidate = (PointerCandidate) arg;
                long clickOffset = candidate.position;

                TextPointerHandler clickHandler = (TextPointerHandler) this.receiver;
                boolean success = false;

                TextEditState state = (TextEditState) clickHandler.state;
                // The selection moves only when the field is focused, its text is non-empty and a
                // layout result exists; otherwise the pointer event stays unconsumed for other
                // handlers.
                if (state.isFocused() && state.getValue().text.content.length() != 0) {
                    LayoutHolder text = state.layout;
                    if (text != null && text.getResult() != null) {
                        clickHandler.updateSelection(state.getValue(), clickOffset, false, EmptyMarker.DEFAULT);
                        success = true;
                    }
                }

                if (success) {
                    candidate.consume();
                }
                return UnitValue.INSTANCE;
            }
            case 26:
                SemanticsKeys.assign((SemanticsScope) arg, ((AlignmentSpec) this.receiver).value);
                return UnitValue.INSTANCE;

            case 27:
                ((List) arg).add(((MeasureSupplier) this.receiver).invoke());
                // Always reports success, matching a collection add that changed the list.
                return true;

            case 28:
                return ((DispatchingSupplier) this.receiver).invoke();

            // Reached for any kind other than 0 to 28.
            default:
                return SerializersModuleCollector.a((KSerializer) this.receiver, (List) arg);
        }
    }
}
