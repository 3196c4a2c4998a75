/*
 * Packs many unrelated deferred actions into one Producer. caseId selects the action, and the
 * untyped fields receiver and argument are cast to whatever that case needs, so a mismatched
 * caseId and field type fails with ClassCastException at invoke time. Most cases forward to a
 * single call or store a result in a holder and return the Unit value. The larger cases track
 * scroll changes for accessibility, run style transforms, find a value's path in a composition's
 * slot table, and gather semantics configuration from a modifier chain.
 */
package unnamed;

import android.graphics.Rect;
import android.view.KeyEvent;

import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;
import com.vallatia.lyricon.hyper.common.media.MediaMetadataHelper;
import com.vallatia.lyricon.hyper.root.island.config.IslandSlotRuntimeConfig;
import com.vallatia.lyricon.hyper.root.island.config.IslandSlotRuntimeConfigReader;
import com.vallatia.lyricon.hyper.root.island.effects.glow.IslandOuterGlowHooker$hookAnimationController$1$2;
import com.vallatia.lyricon.hyper.root.island.presentation.IslandNativeRefreshCoordinator;
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator;
import com.vallatia.lyricon.hyper.root.utils.CoverColorHelper;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNamingStrategy;
import kotlinx.serialization.json.internal.JsonNamesMapKt;

public final class SwitchLambda2 implements Producer {
    /**
     * Fixed at construction. Values 0 through 28 pick a case, and anything else runs the default.
     */
    public final int caseId;
    /**
     * receiver and argument have no fixed type and each case casts them. Cases 7 and 8 accept a
     * null receiver.
     */
    public Object receiver;
    public Object argument;

    public SwitchLambda2(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final Object invoke() {
        switch (caseId) {
            case 0:
                // Hands the stored key event to its owner's handler and returns that result
                // unchanged.
                return KeyEventOwner.onKeyEvent((KeyEventOwner) this.receiver, (KeyEvent) this.argument);
            case 1:
                ScrollObservation observation = (ScrollObservation) this.receiver;
                ComposeAccessibilityHelper accessibility = (ComposeAccessibilityHelper) this.argument;
                AxisRange horizontal = observation.horizontalRange;
                AxisRange vertical = observation.verticalRange;
                Float oldX = observation.oldX;
                Float oldY = observation.oldY;
                // A delta is zero when the range or its previous value is missing, so the first
                // observation only records values. With oldX at 10 and a current value of 25,
                // deltaX is 15.
                float deltaX = (horizontal == null || oldX == null) ? 0.0f : ((Number) horizontal.value.invoke()).floatValue() - oldX.floatValue();
                float deltaY = (vertical == null || oldY == null) ? 0.0f : ((Number) vertical.value.invoke()).floatValue() - oldY.floatValue();
                boolean movedX = deltaX != 0.0f;
                boolean movedY = deltaY != 0.0f;
                // All the accessibility work below happens only if either axis moved.
                if (movedX || movedY) {
                    int virtualId = accessibility.toVirtualNodeId(observation.nodeId);
                    NodeWithBounds focused = (NodeWithBounds) accessibility.currentNodes().get(accessibility.focusedId);
                    if (focused != null) {
                        // Refreshes the screen bounds of the input-focused node. An
                        // IllegalStateException from the bounds lookup leaves its previous bounds
                        // in place.
                        try {
                            NodeInfoWrapper focusedInfo = accessibility.focusedInfo;
                            if (focusedInfo != null) {
                                Rect screenBounds = accessibility.boundsInScreen(focused);
                                focusedInfo.info.setBoundsInScreen(screenBounds);
                            }
                        } catch (IllegalStateException ignored) {
                        }
                    }

                    // The same refresh is done for the accessibility-focused node, which is looked
                    // up by its own id.
                    NodeWithBounds accessibilityFocused = (NodeWithBounds) accessibility.currentNodes().get(accessibility.accessibilityFocusedId);
                    if (accessibilityFocused != null) {
                        try {
                            NodeInfoWrapper accessibilityInfo = accessibility.accessibilityFocusedInfo;
                            if (accessibilityInfo != null) {
                                Rect accessibilityBounds = accessibility.boundsInScreen(accessibilityFocused);
                                accessibilityInfo.info.setBoundsInScreen(accessibilityBounds);
                            }
                        } catch (IllegalStateException ignored) {
                        }
                    }

                    // The view is invalidated before the ranges are updated and before the subtree
                    // change is announced.
                    accessibility.view.invalidate();
                    NodeWithBounds changed = (NodeWithBounds) accessibility.currentNodes().get(virtualId);
                    if (changed != null) {
                        SemanticNode semanticNode = changed.node;
                        if (semanticNode != null) {
                            LayoutTreeNode treeNode = semanticNode.layoutNode;
                            // Ranges are recorded under the virtual id only when the node still
                            // has a semantic node with a layout node. Otherwise no subtree change
                            // is sent.
                            if (treeNode != null) {
                                if (horizontal != null) {
                                    accessibility.horizontalRanges.set(virtualId, horizontal);
                                }

                                if (vertical != null) {
                                    accessibility.verticalRanges.set(virtualId, vertical);
                                }

                                accessibility.notifySubtreeChanged(treeNode);
                            }
                        }
                    }
                }

                // The current values become the baseline for the next call even when nothing
                // moved.
                if (horizontal != null) {
                    observation.oldX = (Float) horizontal.value.invoke();
                }

                if (vertical != null) {
                    observation.oldY = (Float) vertical.value.invoke();
                }

                return UnitValue.INSTANCE;

            case 2:
                ValueHolder resultRef = (ValueHolder) this.receiver;
                Producer producer = (Producer) this.argument;
                // Runs the producer immediately and keeps its result in the holder.
                resultRef.value = producer.invoke();
                return UnitValue.INSTANCE;

            case 3:
                TransitionHolder transition = (TransitionHolder) this.receiver;
                ObservableState targetState = transition.targetState;
                BinaryCallback predicate = (BinaryCallback) this.argument;
                // Returns true only when the transition's current and target states are both
                // PostExit and the predicate, given those two values, returns true. In any other
                // case it returns false without calling the predicate.
                if (transition.currentState() == ExitPhase.PostExit && targetState.getValue() == ExitPhase.PostExit) {
                    return ((Boolean) predicate.invoke(transition.currentState(), targetState.getValue())).booleanValue();
                }
                return false;

            case 4:
                ProducerSlot slot = (ProducerSlot) this.receiver;
                Producer slotProducer = (Producer) this.argument;
                // Replaces whatever producer the slot held before.
                slot.producer = slotProducer;
                return UnitValue.INSTANCE;

            case 5:
                OutlineNode outlineNode = (OutlineNode) this.receiver;
                NodeDrawScope drawScope = (NodeDrawScope) this.argument;
                // Rebuilds the outline from the shape using the current canvas size and layout
                // direction, with the draw scope as the third argument.
                outlineNode.outline = outlineNode.shape.createOutline(drawScope.canvasScope.size(), drawScope.getLayoutDirection(), drawScope);
                return UnitValue.INSTANCE;

            case 6:
                EditorValue newValue = (EditorValue) this.receiver;
                StateHolder valueState = (StateHolder) this.argument;
                EditorValue currentValue = (EditorValue) valueState.getValue();
                // The state is written only when selection or composition differs. A value that
                // differs only in other fields is not written.
                if (!TextRanges.same(newValue.selection, currentValue.selection) || !Helpers.areEqual(newValue.composition, currentValue.composition)) {
                    valueState.setValue(newValue);
                }
                return UnitValue.INSTANCE;

            case 7:
                StyleHolder styleHolder = (StyleHolder) this.receiver;
                StyleValue fallback = (StyleValue) this.argument;
                // A null holder leaves the fallback as the result.
                if (styleHolder != null) {
                    TransformSet transforms = styleHolder.transforms;
                    StyleValue current = styleHolder.current;
                    if (!transforms.isEmpty()) {
                        // Every transform receives the same scope, with original and result both
                        // starting at the current style. The fence orders those writes before the
                        // scope is handed out.
                        TransformScope scope = new TransformScope();
                        scope.original = current;
                        scope.result = current;
                        VarHandle.storeStoreFence();
                        ItemList items = Helpers.snapshot(transforms).items;
                        int count = items.count();
                        for (int i = 0; i < count; i++) {
                            ((UnaryCallback) items.get(i)).invoke(scope);
                        }

                        // The value left in scope.result after all transforms run becomes the new
                        // current style.
                        current = scope.result;
                    }

                    // The computed style is stored back even when it is null, and the fallback is
                    // returned only in that null case.
                    styleHolder.current = current;
                    if (current != null) {
                        fallback = current;
                    }
                }

                return fallback;

            case 8:
                Producer boundsProducer = (Producer) this.receiver;
                Coordinator coordinator = (Coordinator) this.argument;
                Bounds bounds = null;
                // Bounds from the producer are used whenever it returns a non-null value.
                if (boundsProducer != null) {
                    bounds = (Bounds) boundsProducer.invoke();
                    if (bounds != null) {
                        return bounds;
                    }
                }

                // Otherwise the bounds come from the coordinator's measured size placed at the
                // origin, but only when its tail node is attached. A detached coordinator yields
                // null, and a null coordinator throws NullPointerException because its tail node
                // is read first.
                boolean attached = true;
                if (!coordinator.tailNode().attached) {
                    attached = false;
                }

                if (!attached) {
                    coordinator = null;
                }

                if (coordinator != null) {
                    bounds = RectFactory.fromOffsetAndSize(0L, NodeUtils.toSize(coordinator.measuredSize));
                }

                return bounds;

            case 9:
                EventSource eventSource = (EventSource) this.receiver;
                EventValue eventValue = (EventValue) this.argument;
                // Passes the event to the source's listener.
                eventSource.listener.invoke(eventValue);
                return UnitValue.INSTANCE;

            case 10:
                SlotOwner slotOwner = (SlotOwner) this.receiver;
                Object searched = this.argument;
                ComposeInstance composition = slotOwner.composition;
                SlotStore slotTable = composition.slotTable;
                // Each reader is closed in a finally block, so a failure during the search or
                // during path building still closes it.
                SlotCursor reader = slotTable.openReader();
                MatchPosition position = null;

                // Find the first group whose node or one of whose slots holds the searched value.
                try {
                    // Within a group, the node is checked before its slots, and a node match
                    // records no slot index. Matches are by identity, either directly or through
                    // ObserverHolder.wrapped().
                    search:
                    for (int group = 0; group < slotTable.groupsSize; group++) {
                        if (reader.isNode(group)) {
                            Object node = reader.node(group);
                            ObserverHolder holder = node instanceof ObserverHolder ? (ObserverHolder) node : null;
                            if (node == searched || (holder != null ? holder.wrapped() : null) == searched) {
                                position = new MatchPosition(group, null);
                                // This unlabeled break sits outside the slot loop, so it leaves
                                // the group loop.
                                break;
                            }
                        }

                        int[] groups = reader.groups;
                        int slotStart = SlotMath.slotAnchor(groups, group);
                        int next = group + 1;
                        // Each group takes five ints, and the fifth int of the next group gives
                        // where that group's slots start. The last group runs to slotsSize. With
                        // an anchor of 12 and the next group starting at 15, three slots are
                        // checked.
                        int slotCount = (next < reader.groupCount ? groups[next * 5 + 4] : reader.slotsSize) - slotStart;
                        for (int slotIndex = 0; slotIndex < slotCount; slotIndex++) {
                            Object slotValue = reader.groupSlot(group, slotIndex);
                            ObserverHolder slotHolder = slotValue instanceof ObserverHolder ? (ObserverHolder) slotValue : null;
                            if (slotValue == searched || (slotHolder != null ? slotHolder.wrapped() : null) == searched) {
                                position = new MatchPosition(group, slotIndex);
                                break search;
                            }
                        }
                    }
                } finally {
                    reader.close();
                }

                List list;
                if (position != null) {
                    int pathGroup = position.group;
                    Integer pathIndex = position.index;
                    SlotCursor pathReader = slotTable.openReader();
                    ArrayList path;

                    try {
                        path = SlotPaths.collectPath(pathReader, pathGroup, pathIndex);
                    } finally {
                        pathReader.close();
                    }

                    // The slot path to the match is followed by the composition's trailing
                    // entries. With no match, the result holds an empty list instead.
                    list = ListUtils.plus(path, composition.trailingEntries());
                } else {
                    list = EmptyItems.EMPTY;
                }

                // The composition's info is returned alongside the list in both cases.
                return new PathResult(list, composition.info);

            case 11:
                ResourceRegistry registry = (ResourceRegistry) this.receiver;
                Object key = ((RegistryEntry) this.argument).getKey();
                ConcurrentHashMap entries = (ConcurrentHashMap) registry.entries;
                // ConcurrentHashMap.remove is atomic, so when callers race on the same key only
                // one receives the entry and closes it. An absent key does nothing.
                RegistryEntry entry = (RegistryEntry) entries.remove(key);
                if (entry != null) {
                    entry.close();
                }

                return UnitValue.INSTANCE;

            case 12:
                ContentScope contentScope = (ContentScope) this.receiver;
                ((BinaryCallback) (ComposableBlock) ((StateHolder) this.argument).getValue()).invoke(contentScope, 0);
                return UnitValue.INSTANCE;

            case 13:
                RowState rowState = (RowState) this.receiver;
                StateHolder rowValue = (StateHolder) this.argument;
                // Passes the row state and its value holder to the row action and returns that
                // result.
                return CouiSkinRowsKt.rowAction(rowState, rowValue);

            case 14:
                CoverColorHelper.ColorSession colorSession = (CoverColorHelper.ColorSession) this.receiver;
                MediaMetadataHelper.MediaInfo mediaInfo = (MediaMetadataHelper.MediaInfo) this.argument;
                // Passes the color session and media info to the cover-color extraction and
                // returns its result.
                return CoverColorHelper.extractColors(colorSession, mediaInfo);

            case 15:
                ChangeNotifier notifier = (ChangeNotifier) this.receiver;
                ChangeEvent event = (ChangeEvent) this.argument;
                // Delivers the change event to the notifier's callback.
                notifier.onChange.invoke(event);
                return UnitValue.INSTANCE;

            case 16:
                // Finds the receiver's position within the coordinates produced by the argument,
                // converts it with Conversions.toOffset, and boxes it for the Producer return.
                return IntOffsets.box(Conversions.toOffset(((PositionSource) this.receiver).positionIn((Coordinates) ((Producer) this.argument).invoke())));

            case 17:
                ArrayList entriesList = (ArrayList) this.argument;
                UnaryCallback onMultiple = (UnaryCallback) this.receiver;
                // Reports true for two or more entries and false for zero or one.
                onMultiple.invoke(entriesList.size() > 1);
                return UnitValue.INSTANCE;

            case 18:
                // Forwards the serializer and the string argument to the serializer helper and
                // returns its result.
                return EnumSerializer.a((EnumSerializer) this.receiver, (String) this.argument);

            case 19:
                ValueHolder sourceRef = (ValueHolder) this.receiver;
                ValueSource valueSource = (ValueSource) this.argument;
                // Computes the value immediately and keeps it in the holder.
                sourceRef.value = valueSource.compute();
                return UnitValue.INSTANCE;

            case 20:
                ValueHolder localRef = (ValueHolder) this.receiver;
                LocalConsumer consumer = (LocalConsumer) this.argument;
                // Reads the current value for LocalKeys.KEY through the consumer and stores it in
                // the holder.
                localRef.value = LocalReads.current(consumer, LocalKeys.KEY);
                return UnitValue.INSTANCE;

            case 21:
                NodeVisitor visitor = (NodeVisitor) this.receiver;
                ChainNode visitedNode = (ChainNode) this.argument;
                // Applies the visitor to a single chain node.
                visitor.visit(visitedNode);
                return UnitValue.INSTANCE;

            case 22:
                // Passes both strings to the content-update coordinator and returns its result.
                return IslandContentUpdateCoordinator.onContentUpdate((String) this.receiver, (String) this.argument);

            case 23:
                // Passes the string and the callback to the native refresh coordinator and returns
                // its result.
                return IslandNativeRefreshCoordinator.onRefresh((String) this.receiver, (UnaryCallback) this.argument);

            case 24:
                String actualPkg = (String) this.receiver;
                // The argument is passed first and the package string second.
                return IslandOuterGlowHooker$hookAnimationController$1$2.handle(this.argument, actualPkg);

            case 25:
                String packageName = (String) this.receiver;
                IslandSlotRuntimeConfig config = (IslandSlotRuntimeConfig) this.argument;
                // Passes the package name and config to the reader and returns what it produces.
                return IslandSlotRuntimeConfigReader.read(packageName, config);

            case 26:
                // This case and the next each forward a descriptor, with either the Json instance
                // or the naming strategy, to the serialization names helpers.
                return JsonNamesMapKt.a((SerialDescriptor) this.receiver, (Json) this.argument);

            case 27:
                return JsonNamesMapKt.b((SerialDescriptor) this.receiver, (JsonNamingStrategy) this.argument);

            case 28:
                LayoutTreeNode layoutNode = (LayoutTreeNode) this.receiver;
                ValueHolder configRef = (ValueHolder) this.argument;
                ModifierChain chain = layoutNode.chain;
                // Visit every node of the semantics kind (bit 8), including those reached through delegates.
                if ((chain.tail.aggregateKindSet & 8) != 0) {
                    // Each chain node whose own kind set has the bit starts a separate traversal.
                    // The aggregate check on the tail skips the whole chain when no node has the
                    // bit.
                    for (ChainNode head = chain.head; head != null; head = head.next) {
                        if ((head.kindSet & 8) != 0) {
                            // The stack is created only when a delegating node has two or more
                            // matching delegates, so single-match chains never allocate it.
                            NodeVector stack = null;
                            ChainNode current = head;
                            while (current != null) {
                                if (current instanceof SemanticsNodeSource) {
                                    SemanticsNodeSource source = (SemanticsNodeSource) current;
                                    // A clearing source puts a fresh config into the holder, and
                                    // later sources write into that new config.
                                    if (source.clearsDescendants()) {
                                        SemanticsConfig semanticsConfig = new SemanticsConfig();
                                        configRef.value = semanticsConfig;
                                        semanticsConfig.clearing = true;
                                    }

                                    // Merging is set on the config already in the holder, so
                                    // configRef must contain a SemanticsConfig when a source
                                    // merges without clearing.
                                    if (source.mergesDescendants()) {
                                        ((SemanticsConfig) configRef.value).merging = true;
                                    }

                                    source.applyTo((SemanticsReceiver) configRef.value);
                                } else if ((current.kindSet & 8) != 0 && current instanceof DelegatingChainNode) {
                                    ChainNode delegate = ((DelegatingChainNode) current).delegate;
                                    int found = 0;
                                    // The first matching delegate becomes the next node to visit.
                                    // On a second match, that node and every further match are
                                    // pushed onto the stack instead.
                                    for (; delegate != null; delegate = delegate.child) {
                                        if ((delegate.kindSet & 8) != 0) {
                                            ++found;
                                            if (found == 1) {
                                                current = delegate;
                                            } else {
                                                if (stack == null) {
                                                    stack = new NodeVector(new ChainNode[16]);
                                                }

                                                if (current != null) {
                                                    stack.add(current);
                                                    current = null;
                                                }

                                                stack.add(delegate);
                                            }
                                        }
                                    }

                                    // With exactly one match, the walk continues directly with
                                    // that delegate. With none or several, for example two
                                    // matching delegates that were both pushed, control falls
                                    // through to take the next node from the stack.
                                    if (found == 1) {
                                        continue;
                                    }
                                }

                                // Sources and non-matching nodes also reach this line, so every
                                // path that does not continue takes its next node from the stack.
                                current = NodeUtils.pop(stack);
                            }
                        }
                    }
                }

                return UnitValue.INSTANCE;

            default:
                SourceItem item = (SourceItem) this.receiver;
                SourceOptions options = (SourceOptions) this.argument;
                // Builds a new source entry from the item and the options, with the empty defaults
                // between them.
                return new SourceEntry(item, EmptyDefaults.INSTANCE, options);
        }
    }
}
