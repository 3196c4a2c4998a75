/*
 * Handles one touch gesture over two selectable lists, a primary and a secondary SelectionState,
 * as a suspend block run in a pointer-input scope. invokeSuspend first waits for a single-pointer
 * down that lands in an eligible area. It then loops over later events: movement hovers items, or,
 * once it passes the slop on a scrollable list, feeds scroll offsets into a channel read by a
 * launched DragScrollTask. A release either commits the hovered item through the callback held in
 * stateFlow or hands a fling velocity to that task. The companion helpers startTracking,
 * resetSelection and updateSelection change holder objects that the loop allocates once per
 * gesture, and updateSelection can arm a deadline that the loop turns into a timed await, so
 * resting on an item commits it. Before each await every local is copied into the instance fields,
 * and it is copied back on resume according to resumeState.
 */
package unnamed

import android.os.SystemClock
import android.view.accessibility.AccessibilityManager

/**
 * The constructor values are inputs shared by every run. invoke builds a fresh instance through
 * create, so the per-gesture fields below start unset for each gesture, while selectionRef is the
 * one holder that outlives a gesture.
 */
class TouchExplorationController(
    @JvmField val accessibilityManager: AccessibilityManager?,
    @JvmField val touchState: TouchDelegateState,
    @JvmField val primarySelection: SelectionState,
    @JvmField val secondarySelection: SelectionState,
    @JvmField val selectionRef: ObjectHolder,
    @JvmField val eventLogger: LoggerHolder,
    @JvmField val launchScope: TaskScope,
    @JvmField val enabledFlow: MutableStateHolder,
    @JvmField val stateFlow: MutableStateHolder,
    @JvmField val actionFlow: MutableStateHolder,
    continuation: Resumable?
) : SuspendLambdaBase(2, continuation), BiInvokable {

    /**
     * Receiver scope stored by create; invokeSuspend casts it back to FlowScope each time it runs.
     */
    @JvmField var scope: Any? = null
    /**
     * Saved slots for the same-named locals of invokeSuspend. They are written just before each
     * event await and read back when resuming with label 2 or 3, so they are unset until the first
     * such await.
     */
    lateinit var currentPointer: PointerCandidate
    lateinit var timeBase: ScrollRequest
    lateinit var pendingSelection: ObjectHolder
    lateinit var pendingValue: ObjectHolder
    lateinit var startOffset: LongHolder
    lateinit var endOffset: LongHolder
    lateinit var scaleRef: FloatHolder
    lateinit var reachedEdge: BooleanHolder
    lateinit var tempSelection: ObjectHolder
    lateinit var tempScale: FloatHolder
    lateinit var flingHelper: FlingVelocityTracker
    lateinit var lastSelection: ObjectHolder
    lateinit var lastIndexRef: ObjectHolder
    lateinit var lastTargetRef: ObjectHolder
    lateinit var targetRef: ObjectHolder
    lateinit var stateRef: ArgHolder
    lateinit var lastTimeRef: LongHolder
    lateinit var edgeFlag: BooleanHolder
    lateinit var deadlineRef: LongHolder
    /**
     * Boxed start point of a crossing from the primary area into the secondary one; null means no
     * crossing has started.
     */
    @JvmField var gesturePoint: GesturePoint? = null
    /**
     * Saved scalar locals: savedState holds initialIndex, savedMode holds handled, savedCount
     * holds secondaryArmed, savedFlag holds snapPending, savedStartTime holds the last packed
     * pointer position (not a time), and savedDeadline holds snapDeadline.
     */
    @JvmField var savedState: Int? = null
    @JvmField var savedMode: Int = 0
    @JvmField var savedCount: Int = 0
    @JvmField var savedFlag: Int = 0
    @JvmField var savedStartTime: Long = 0L
    @JvmField var savedDeadline: Long = 0L
    /**
     * Selects where invokeSuspend continues: 0 is a fresh start, 1 follows the down await, 2
     * follows an untimed event await and 3 follows a timed await.
     */
    @JvmField var resumeState: Int = 0

    /**
     * Copies every input into a new instance bound to the given completion and attaches the
     * receiver; the new instance starts at resumeState 0.
     */
    override fun create(value: Any?, completion: Resumable?): Resumable {
        val controller = TouchExplorationController(
            accessibilityManager, touchState, primarySelection, secondarySelection,
            selectionRef, eventLogger, launchScope, enabledFlow, stateFlow, actionFlow,
            completion
        )
        controller.scope = value
        return controller
    }

    /**
     * Two-argument entry, taking the receiver scope and a continuation; runs the new instance at
     * once, so it returns either the suspension marker or Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as FlowScope?, p2 as Resumable?) as TouchExplorationController).invokeSuspend(UnitValue.INSTANCE)
    }

    /**
     * Runs as a resumable state machine. Labels 0 and 1 obtain the down, check it, and build the
     * per-gesture holders. Labels 2 and 3 restore the saved locals and feed the awaited event back
     * into the loop. The loop continues while the tracked pointer stays pressed, and it breaks on
     * release, cancellation, extra pointers or a lost pointer. A null event is treated as an
     * expired deadline. Cleanup of the channel, the scroll job and the hover state runs on normal
     * exit and on any throwable, but not on the early returns before the loop.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val eventScope = scope as FlowScope
        SuspendMarkers.marker()
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val label = resumeState

        // Working copies used during one uninterrupted run; they are filled either from a fresh
        // setup or from the saved fields.
        lateinit var currentPointer: PointerCandidate
        lateinit var timeBase: ScrollRequest
        lateinit var pendingSelection: ObjectHolder
        lateinit var pendingValue: ObjectHolder
        lateinit var startOffset: LongHolder
        lateinit var endOffset: LongHolder
        lateinit var scaleRef: FloatHolder
        lateinit var reachedEdge: BooleanHolder
        lateinit var tempSelection: ObjectHolder
        lateinit var tempScale: FloatHolder
        lateinit var flingHelper: FlingVelocityTracker
        lateinit var lastSelection: ObjectHolder
        lateinit var lastIndexRef: ObjectHolder
        lateinit var lastTargetRef: ObjectHolder
        lateinit var targetRef: ObjectHolder
        lateinit var stateRef: ArgHolder
        lateinit var lastTimeRef: LongHolder
        lateinit var edgeFlag: BooleanHolder
        lateinit var deadlineRef: LongHolder
        var gesturePoint: GesturePoint?
        var initialIndex: Int?
        var handled: Int
        // secondaryArmed marks that the gesture began outside the primary list while engaged, or
        // later crossed into the secondary one; a release then dismisses instead of committing.
        var secondaryArmed: Int
        // snapPending stays 1 while a press on primary item 0 can still count as a tap;
        // snapDeadline is when a hold during a crossing dismisses, and Long.MAX_VALUE means not
        // armed.
        var snapPending: Int
        var lastPosition: Long
        var snapDeadline: Long
        // When true, the first loop pass takes its event from result instead of awaiting a new
        // one.
        var resumed: Boolean

        // Fresh start or resume after the down: validate the down and set up all per-gesture
        // state.
        if (label == 0 || label == 1) {
            val downResult: Any?
            if (label == 0) {
                // Rethrows a failure carried by result before any state is touched.
                ResultUtils.throwOnFailure(result)
                scope = eventScope
                // resumeState is set before the call, so that if awaitDown suspends, the resume
                // enters the label-1 branch with the down as result.
                resumeState = 1
                downResult = DownDetector.awaitDown(eventScope, this)
                if (downResult === suspended) {
                    return suspended
                }
            } else {
                // Resumed after the down suspended; result holds the down pointer.
                ResultUtils.throwOnFailure(result)
                downResult = result
            }
            currentPointer = downResult as PointerCandidate
            val pointerScope = eventScope as ScopeState
            // Only a single pressed pointer is handled, and only while touch exploration is off,
            // which leaves the accessibility service's own gestures alone; a two-finger down ends
            // the block with Unit.
            val pressedCount = pointerScope.currentEvent().changes.count { (it as PointerCandidate).isPressed() }
            if (pressedCount != 1 || accessibilityManager?.isTouchExplorationEnabled == true) {
                return UnitValue.INSTANCE
            }
            // Layout coordinates are needed to map pointer positions into each list; if they are
            // missing or detached, the block ends without consuming anything.
            val coordinates = touchState.coordinates() ?: return UnitValue.INSTANCE
            if (!coordinates.isAttached()) {
                return UnitValue.INSTANCE
            }
            timeBase = coordinates

            // Engagement survives only a down inside the primary list; a down anywhere else clears
            // it before any later check reads isEngaged.
            touchState.setEngaged(touchState.isEngaged() && primarySelection.contains(timeBase, currentPointer.position()))
            // The down must hit the secondary list, or the primary list while it has an active
            // index; otherwise the gesture is ignored.
            if (!secondarySelection.contains(timeBase, currentPointer.position()) &&
                (touchState.activeIndex() == null || !primarySelection.contains(timeBase, currentPointer.position()))
            ) {
                return UnitValue.INSTANCE
            }
            // Picks the list the down belongs to, only to test its excluded region below.
            val target = if (touchState.isEngaged() && primarySelection.contains(timeBase, currentPointer.position())) {
                primarySelection
            } else {
                secondarySelection
            }
            // A down in the excluded region of the primary list, or of the secondary list when no
            // index is active, is left to other handlers.
            if ((target === primarySelection || touchState.activeIndex() == null) &&
                target.excludedRegion.contains(timeBase, currentPointer.position())
            ) {
                return UnitValue.INSTANCE
            }
            // Consuming the down claims the gesture. Any scroll job still stored in selectionRef
            // from an earlier gesture is cancelled, because a release leaves that job running.
            currentPointer.consume()
            (selectionRef.value as CancelHandle?)?.let { Jobs.cancel(it) }

            // Holders are passed by reference to the companion helpers, which lets those helpers
            // hand back several results at once.
            pendingSelection = ObjectHolder()
            pendingValue = ObjectHolder()
            startOffset = LongHolder()
            startOffset.value = 0L
            endOffset = LongHolder()
            endOffset.value = 0L
            scaleRef = FloatHolder()
            // Drag slop starts at the touch slop; startTracking later sets it to 0 when the list
            // is already scrolling.
            scaleRef.value = pointerScope.viewConfiguration().touchSlop()
            reachedEdge = BooleanHolder()
            tempSelection = ObjectHolder()
            tempScale = FloatHolder()
            flingHelper = FlingVelocityTracker()
            // Latest packed pointer position, read by the timeout path to test where the pointer
            // rests.
            lastPosition = currentPointer.position()
            lastSelection = ObjectHolder()
            lastIndexRef = ObjectHolder()
            lastTargetRef = ObjectHolder()
            targetRef = ObjectHolder()
            stateRef = ArgHolder()
            lastTimeRef = LongHolder()
            lastTimeRef.value = 0L
            edgeFlag = BooleanHolder()
            deadlineRef = LongHolder()
            // A deadlineRef of Long.MAX_VALUE means no hold commit is armed.
            deadlineRef.value = Long.MAX_VALUE
            // A down outside the primary list with drag enabled is recorded as a crossing already
            // in progress, so the 500 ms dismiss timer only starts after the pointer moves past
            // the slop from this point.
            gesturePoint = if (touchState.dragEnabled && !primarySelection.contains(timeBase, currentPointer.position())) {
                GesturePoint.box(currentPointer.position())
            } else {
                null
            }
            // The down was outside the primary list while it was engaged, so a release there
            // dismisses rather than selects.
            secondaryArmed = if (touchState.isEngaged() && !primarySelection.contains(timeBase, currentPointer.position())) 1 else 0
            // The active index is kept as a tap candidate only when the list is not engaged,
            // enabledFlow is true and the down hits primary item 0. For example, a down on primary
            // item 2 clears initialIndex and snapPending becomes 0.
            initialIndex = touchState.activeIndex()
            if (initialIndex != null) {
                val keep = !touchState.isEngaged() && enabledFlow.getValue() as Boolean &&
                    primarySelection.indexAt(timeBase, currentPointer.position()) == 0
                if (!keep) {
                    initialIndex = null
                }
            }
            snapPending = if (initialIndex != null) 1 else 0
            // Tracking starts in the primary list when engaged and inside it; otherwise it starts
            // in the secondary list only when nothing is engaged or pending as a tap.
            if (touchState.isEngaged() && primarySelection.contains(timeBase, currentPointer.position())) {
                startTracking(
                    pendingSelection, startOffset, timeBase, endOffset, scaleRef, pointerScope, flingHelper,
                    pendingValue, tempSelection, reachedEdge, selectionRef, primarySelection,
                    currentPointer.position(), currentPointer.uptimeMillis()
                )
            } else if (!touchState.isEngaged() && initialIndex == null && secondarySelection.contains(timeBase, currentPointer.position())) {
                // Starting a fresh secondary drag clears the armed flag on the shared touch state.
                touchState.armed = false
                val position = currentPointer.position()
                val uptime = currentPointer.uptimeMillis()
                startTracking(
                    pendingSelection, startOffset, timeBase, endOffset, scaleRef, pointerScope, flingHelper,
                    pendingValue, tempSelection, reachedEdge, selectionRef, secondarySelection, position, uptime
                )
            }
            // Runs once at the down, so resting on the first item can already arm a hold deadline.
            updateSelection(
                reachedEdge, timeBase, lastSelection, lastIndexRef, lastTargetRef, targetRef, stateRef,
                lastTimeRef, edgeFlag, primarySelection, secondarySelection, deadlineRef, pointerScope,
                touchState, enabledFlow, currentPointer.position()
            )
            // No release processed yet, no crossing timer running, and the loop must await its
            // first event.
            handled = 0
            snapDeadline = Long.MAX_VALUE
            resumed = false
        } else if (label == 2 || label == 3) {
            currentPointer = this.currentPointer
            timeBase = this.timeBase
            pendingSelection = this.pendingSelection
            pendingValue = this.pendingValue
            startOffset = this.startOffset
            endOffset = this.endOffset
            scaleRef = this.scaleRef
            reachedEdge = this.reachedEdge
            tempSelection = this.tempSelection
            tempScale = this.tempScale
            flingHelper = this.flingHelper
            lastSelection = this.lastSelection
            lastIndexRef = this.lastIndexRef
            lastTargetRef = this.lastTargetRef
            targetRef = this.targetRef
            stateRef = this.stateRef
            lastTimeRef = this.lastTimeRef
            edgeFlag = this.edgeFlag
            deadlineRef = this.deadlineRef
            gesturePoint = this.gesturePoint
            initialIndex = savedState
            handled = savedMode
            secondaryArmed = savedCount
            snapPending = savedFlag
            lastPosition = savedStartTime
            snapDeadline = savedDeadline
            // The awaited event is in result, so the loop must not await again on its first pass.
            resumed = true
        } else {
            // Any other label means the block was resumed without being started.
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }

        // The try makes the cleanup below also run when an await is cancelled or a callback
        // throws.
        try {
            if (resumed) {
                // A failure delivered to the resumed await is rethrown here, inside the try, so
                // cleanup still runs.
                ResultUtils.throwOnFailure(result)
            }
            while (true) {
                val event: InputEvent?
                if (resumed) {
                    resumed = false
                    event = result as InputEvent?
                } else {
                    // Waits until the earlier of the hold deadline and the crossing deadline; for
                    // example, with a hold at now+650 and a crossing at now+500, the await times
                    // out after 500 ms.
                    val deadline = Math.min(deadlineRef.value, snapDeadline)
                    // Every local is stored before the await, since a suspension leaves this frame
                    // and a resume rebuilds it from these fields.
                    scope = eventScope
                    this.currentPointer = currentPointer
                    this.timeBase = timeBase
                    this.pendingSelection = pendingSelection
                    this.pendingValue = pendingValue
                    this.startOffset = startOffset
                    this.endOffset = endOffset
                    this.scaleRef = scaleRef
                    this.reachedEdge = reachedEdge
                    this.tempSelection = tempSelection
                    this.tempScale = tempScale
                    this.flingHelper = flingHelper
                    this.lastSelection = lastSelection
                    this.lastIndexRef = lastIndexRef
                    this.lastTargetRef = lastTargetRef
                    this.targetRef = targetRef
                    this.stateRef = stateRef
                    this.lastTimeRef = lastTimeRef
                    this.edgeFlag = edgeFlag
                    this.deadlineRef = deadlineRef
                    this.gesturePoint = gesturePoint
                    savedState = initialIndex
                    savedMode = handled
                    savedStartTime = lastPosition
                    savedDeadline = snapDeadline
                    savedCount = secondaryArmed
                    savedFlag = snapPending
                    val next: Any?
                    if (deadline == Long.MAX_VALUE) {
                        resumeState = 2
                        next = (eventScope as ScopeState).awaitEvent(EventPass.Initial, this)
                    } else {
                        // Time left until the deadline, passed through clampDelay; the timed await
                        // then leaves event null when no event arrives in time.
                        val timeout = TimeUtils.clampDelay(deadline - SystemClock.uptimeMillis())
                        resumeState = 3
                        next = (eventScope as ScopeState).awaitWithTimeout(timeout, NextEventBlock(), this)
                    }
                    // Suspended: the matching resume branch restores state and continues with the
                    // delivered event.
                    if (next === suspended) {
                        return suspended
                    }
                    event = next as InputEvent?
                }

                // An event arrived; it either continues the loop or falls through to the break
                // below, which ends the gesture.
                if (event != null) {
                    val changes = event.changes
                    // Every change is consumed, including other pointers, so no other handler
                    // reacts while this gesture is tracked.
                    for (item in changes) {
                        (item as PointerCandidate).consume()
                    }
                    // A cancelled event, a second pressed pointer, touch exploration turning on,
                    // or losing the tracked pointer id all skip to the break.
                    if (!EventChecks.isCancelled(event)) {
                        val pressedCount = changes.count { (it as PointerCandidate).isPressed() }
                        if (pressedCount <= 1 && accessibilityManager?.isTouchExplorationEnabled != true) {
                            val change = changes.firstOrNull {
                                PointerIds.same((it as PointerCandidate).id, currentPointer.id)
                            } as PointerCandidate?
                            if (change != null) {
                                lastPosition = change.position()
                                // Tap-candidate path: the press began on primary item 0 with an
                                // active index.
                                if (initialIndex != null) {
                                    // Moving past the touch slop from the down point, or onto
                                    // another primary item, ends the tap candidacy for good.
                                    val distance = GesturePoint.distance(GesturePoint.minus(change.position(), currentPointer.position()))
                                    val pointerScope = eventScope as ScopeState
                                    if (distance > pointerScope.viewConfiguration().touchSlop() ||
                                        primarySelection.indexAt(timeBase, change.position()) != 0
                                    ) {
                                        snapPending = 0
                                    }
                                    // Still pressed: wait for the release.
                                    if (change.isPressed()) {
                                        continue
                                    }
                                    handled = 1
                                    // A clean tap invokes the callback with the initial index only
                                    // if the list is still not engaged and its active index is
                                    // unchanged since the down.
                                    if (snapPending != 0) {
                                        if (!touchState.isEngaged()) {
                                            val active = touchState.activeIndex()
                                            if (active != null && active == initialIndex) {
                                                (stateFlow.getValue() as BiInvokable).invoke(primarySelection, IndexDefaults.initial())
                                            }
                                        }
                                    }
                                } else if (!touchState.isEngaged() && touchState.isPending()) {
                                    // Pending state: restart tracking in the secondary list from
                                    // this point, and clear any hold candidate so that the hold
                                    // timer starts over.
                                    resetSelection(pendingSelection, tempSelection, reachedEdge, selectionRef, pendingValue)
                                    touchState.armed = false
                                    if (secondarySelection.contains(timeBase, change.position())) {
                                        startTracking(
                                            pendingSelection, startOffset, timeBase, endOffset, scaleRef, eventScope,
                                            flingHelper, pendingValue, tempSelection, reachedEdge, selectionRef,
                                            secondarySelection, change.position(), change.uptimeMillis()
                                        )
                                    }
                                    lastTargetRef.value = null
                                    targetRef.value = null
                                    deadlineRef.value = Long.MAX_VALUE
                                    // While pressed, re-evaluate the hold candidate and keep
                                    // looping; a release here ends the gesture without a commit.
                                    if (change.isPressed()) {
                                        updateSelection(
                                            reachedEdge, timeBase, lastSelection, lastIndexRef, lastTargetRef, targetRef,
                                            stateRef, lastTimeRef, edgeFlag, primarySelection, secondarySelection,
                                            deadlineRef, eventScope, touchState, enabledFlow, change.position()
                                        )
                                        continue
                                    }
                                } else {
                                    // While engaged, tracking is dropped if it belongs to the
                                    // secondary list or if the pointer has left the primary list.
                                    if (touchState.isEngaged()) {
                                        val current = pendingSelection.value
                                        if (current === secondarySelection ||
                                            current === primarySelection && !primarySelection.contains(timeBase, change.position())
                                        ) {
                                            resetSelection(pendingSelection, tempSelection, reachedEdge, selectionRef, pendingValue)
                                        }
                                        // Tracking can restart in the primary list when the
                                        // pointer re-enters it pressed and drag is enabled.
                                        if (pendingSelection.value == null && change.isPressed() &&
                                            touchState.dragEnabled && primarySelection.contains(timeBase, change.position())
                                        ) {
                                            startTracking(
                                                pendingSelection, startOffset, timeBase, endOffset, scaleRef, eventScope,
                                                flingHelper, pendingValue, tempSelection, reachedEdge, selectionRef,
                                                primarySelection, change.position(), change.uptimeMillis()
                                            )
                                        }
                                    } else if (pendingSelection.value === primarySelection) {
                                        // Without engagement, tracking in the primary list is
                                        // dropped.
                                        resetSelection(pendingSelection, tempSelection, reachedEdge, selectionRef, pendingValue)
                                    }
                                    // pointer left the primary area and is over the secondary one
                                    val crossing = touchState.isEngaged() &&
                                        !primarySelection.contains(timeBase, change.position()) &&
                                        secondarySelection.contains(timeBase, change.position())
                                    // Pointer still down: update the crossing timer, the drag
                                    // scroll or the hover, then re-evaluate the hold candidate.
                                    if (change.isPressed()) {
                                        // While crossing into the secondary list, a 500 ms dismiss
                                        // timer starts at the first crossing, or after moving past
                                        // the slop from a crossing recorded at the down. For
                                        // example, crossing at uptime 1000 arms snapDeadline at
                                        // 1500.
                                        if (crossing && touchState.dragEnabled) {
                                            val start = gesturePoint
                                            if (start == null) {
                                                gesturePoint = GesturePoint.box(change.position())
                                                snapDeadline = SystemClock.uptimeMillis() + 500L
                                            } else if (snapDeadline == Long.MAX_VALUE &&
                                                GesturePoint.distance(GesturePoint.minus(change.position(), start.unbox())) >
                                                (eventScope as ScopeState).viewConfiguration().touchSlop()
                                            ) {
                                                snapDeadline = SystemClock.uptimeMillis() + 500L
                                            }
                                            // A later release in the crossing area now dismisses.
                                            secondaryArmed = 1
                                        } else {
                                            // Leaving the crossing area disarms the dismiss timer
                                            // and forgets the start point.
                                            snapDeadline = Long.MAX_VALUE
                                            gesturePoint = null
                                        }
                                        // Drag handling applies to the tracked list if it is the
                                        // primary one, or any tracked list while no index is
                                        // active.
                                        val selection = pendingSelection.value as SelectionState?
                                        if (selection != null &&
                                            (selection === primarySelection || touchState.activeIndex() == null)
                                        ) {
                                            val listState = selection.listState
                                            val localCoordinates = selection.coordinates
                                            // Positions are mapped into the list's own coordinates
                                            // when it has them, so offsets match what
                                            // startTracking stored.
                                            val position = if (localCoordinates != null) {
                                                localCoordinates.convertFrom(timeBase, change.position())
                                            } else {
                                                change.position()
                                            }
                                            val uptime = change.uptimeMillis()
                                            // Every move sample feeds the velocity tracker used
                                            // for the fling on release.
                                            flingHelper.sampler.addPosition(uptime, position)
                                            // lower 32 bits of the packed position
                                            val currentBits = (position and 0xffffffffL).toInt()
                                            // Movement since the tracking start along the low-half
                                            // axis of the packed position.
                                            val delta = Float.fromBits(currentBits) - Float.fromBits((startOffset.value and 0xffffffffL).toInt())
                                            // On a scrollable list, passing the slop switches from
                                            // hovering to drag scrolling once per tracking.
                                            // reachedEdge marks that the switch has happened, and
                                            // the hover is cleared.
                                            if (listState.scrollRange() > 0 && !reachedEdge.value && Math.abs(delta) > scaleRef.value) {
                                                reachedEdge.value = true
                                                pendingValue.value = null
                                                selection.dragState().hoveredIndex().setValue(null)
                                                // The channel carries scroll offsets to the launched
                                                // DragScrollTask, which also shares tempScale for
                                                // the fling velocity set on release.
                                                val channel = ChannelFactory.create(Int.MAX_VALUE, 6, null)
                                                tempSelection.value = channel
                                                // The job is kept in selectionRef so that
                                                // resetSelection, the cleanup or the next gesture
                                                // can cancel it.
                                                selectionRef.value = CoroutineSupport.launch(
                                                    launchScope, null,
                                                    DragScrollTask(selection, channel, actionFlow, tempScale, null, 3), 3
                                                )
                                                // Only the movement beyond the slop is sent,
                                                // negated; with a slop of 8, a delta of 20 sends -12
                                                // and a delta of -20 sends 12.
                                                val offset = -(delta - Math.signum(delta) * scaleRef.value)
                                                channel.offer(offset)
                                            } else if (reachedEdge.value) {
                                                // While drag scrolling, each move sends the previous
                                                // position minus the current one; moving from 100 to
                                                // 90 sends 10.
                                                val channel: SignalSink? = tempSelection.value as SignalJob?
                                                if (channel != null) {
                                                    val offset = Float.fromBits((endOffset.value and 0xffffffffL).toInt()) -
                                                        Float.fromBits(currentBits)
                                                    channel.offer(offset)
                                                }
                                            } else if (listState.scrollRange() == 0) {
                                                // Lists with no scroll range hover the item under
                                                // the pointer instead of scrolling.
                                                val index = selection.indexAt(timeBase, change.position())
                                                // Only a change of item counts, and not while the
                                                // pointer is on the list's handle.
                                                if (index != pendingValue.value && !selection.isOnHandle(timeBase, change.position())) {
                                                    if (index != null) {
                                                        if (pendingValue.value == null) {
                                                            // The drag state begins on the first hovered item of
                                                            // this tracking, and each new item plays feedback.
                                                            selection.dragState().begin()
                                                        }
                                                        (eventLogger as FeedbackPlayer).perform(9)
                                                    }
                                                    // Leaving every item clears the hover, but the
                                                    // target index keeps the last item hit.
                                                    pendingValue.value = index
                                                    selection.dragState().hoveredIndex().setValue(index)
                                                    if (index != null) {
                                                        selection.dragState().targetIndex().setValue(index)
                                                    }
                                                }
                                            }
                                            // Becomes the previous position for the next scroll
                                            // delta.
                                            endOffset.value = position
                                        }
                                        // The hold candidate follows the pointer on every move;
                                        // updateSelection does nothing while drag scrolling.
                                        updateSelection(
                                            reachedEdge, timeBase, lastSelection, lastIndexRef, lastTargetRef, targetRef,
                                            stateRef, lastTimeRef, edgeFlag, primarySelection, secondarySelection,
                                            deadlineRef, eventScope, touchState, enabledFlow, change.position()
                                        )
                                        continue
                                    }
                                    // Release path; handled=1 makes cleanup leave the scroll job
                                    // running, so it can use the fling.
                                    handled = 1
                                    // Ends a drag scroll: the final sample is added, the negated
                                    // vertical velocity is stored in tempScale for the task, and
                                    // the channel is closed.
                                    if (reachedEdge.value) {
                                        val selection = pendingSelection.value as SelectionState?
                                        val localCoordinates = selection?.coordinates
                                        val position = if (localCoordinates != null) {
                                            localCoordinates.convertFrom(timeBase, change.position())
                                        } else {
                                            change.position()
                                        }
                                        val uptime = change.uptimeMillis()
                                        flingHelper.sampler.addPosition(uptime, position)
                                        // The velocity is computed with both limits at
                                        // Float.MAX_VALUE, so no cap is applied here.
                                        tempScale.value = -VelocityValue.vertical(
                                            flingHelper.calculate(VelocityPacking.pack(Float.MAX_VALUE, Float.MAX_VALUE))
                                        )
                                        (tempSelection.value as SignalJob?)?.let { Channels.close(it) }
                                    } else if (crossing && secondaryArmed != 0) {
                                        // Releasing in the crossing area after the secondary list
                                        // was armed dismisses the touch state.
                                        touchState.dismiss()
                                    } else {
                                        // Tap commit. It is skipped for enabled primary item 0
                                        // right after a secondary selection while no hold was
                                        // needed, since that case is left to the hold path.
                                        val selection = pendingSelection.value as SelectionState?
                                        val index = pendingValue.value as Int?
                                        val skip = selection === primarySelection && enabledFlow.getValue() as Boolean &&
                                            index != null && index == 0 &&
                                            lastSelection.value === secondarySelection && !edgeFlag.value
                                        // The release must lie inside the tracked list and over
                                        // the same item that was hovered, or on its handle.
                                        if (selection != null && index != null &&
                                            selection.contains(timeBase, change.position()) && !skip
                                        ) {
                                            val releasedIndex = selection.indexAt(timeBase, change.position())
                                            if (releasedIndex != null && releasedIndex == index ||
                                                selection.isOnHandle(timeBase, change.position())
                                            ) {
                                                (stateFlow.getValue() as BiInvokable).invoke(selection, index)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached by any event that did not continue: a release, a cancellation, extra
                    // pointers or a lost pointer.
                    break
                }

                // no event arrived before the deadline
                if (snapDeadline <= deadlineRef.value) {
                    // The crossing timer expired first, or together with the hold deadline:
                    // dismiss and drop tracking.
                    touchState.dismiss()
                    resetSelection(pendingSelection, tempSelection, reachedEdge, selectionRef, pendingValue)
                    snapDeadline = Long.MAX_VALUE
                } else {
                    // The hold deadline expired: commit the candidate recorded by updateSelection
                    // if it still applies.
                    val candidate = lastTargetRef.value as SelectionState?
                    val candidateIndex = targetRef.value as Int?
                    if (candidate != null && candidateIndex != null) {
                        val listState = candidate.listState
                        // The list under the last position must still be the candidate's list,
                        // using the same rule as updateSelection.
                        val expected = if (touchState.activeIndex() != null && primarySelection.contains(timeBase, lastPosition)) {
                            primarySelection
                        } else {
                            secondarySelection
                        }
                        // The commit is refused if the list scrolled since the candidate was
                        // recorded (first visible index changed), if the pointer drifted to
                        // another item, or while a scroll is in progress.
                        if (candidate === expected && listState.firstVisibleIndex() == stateRef.value) {
                            val index = candidate.indexAt(timeBase, lastPosition)
                            if (index != null && index == candidateIndex && !listState.isScrollInProgress()) {
                                // Recording the last selection makes updateSelection ignore this
                                // same item until the pointer moves to another one.
                                lastSelection.value = candidate
                                lastIndexRef.value = candidateIndex
                                (eventLogger as FeedbackPlayer).perform(0)
                                // Holding on a primary item dismisses; holding on a secondary item
                                // reports it through the callback.
                                if (candidate === primarySelection) {
                                    touchState.dismiss()
                                } else {
                                    (stateFlow.getValue() as BiInvokable).invoke(secondarySelection, candidateIndex)
                                }
                                resetSelection(pendingSelection, tempSelection, reachedEdge, selectionRef, pendingValue)
                            }
                        }
                    }
                }
                // Every timeout clears the candidate and disarms the hold; the next move can
                // record the candidate again.
                lastTargetRef.value = null
                targetRef.value = null
                deadlineRef.value = Long.MAX_VALUE
            }
        } catch (e: Throwable) {
            (tempSelection.value as SignalJob?)?.let { Channels.close(it) }
            // The scroll job is cancelled only when no release was processed, which leaves a fling
            // running after a normal release.
            if (handled == 0) {
                (selectionRef.value as CancelHandle?)?.let { Jobs.cancel(it) }
            }
            // Hover state in both lists is cleared whatever ended the gesture.
            secondarySelection.dragState().hoveredIndex().setValue(null)
            primarySelection.dragState().hoveredIndex().setValue(null)
            throw e
        }

        (tempSelection.value as SignalJob?)?.let { Channels.close(it) }
        // Same cleanup as the failure path, for a gesture that ended through the break.
        if (handled == 0) {
            (selectionRef.value as CancelHandle?)?.let { Jobs.cancel(it) }
        }
        secondarySelection.dragState().hoveredIndex().setValue(null)
        primarySelection.dragState().hoveredIndex().setValue(null)
        return UnitValue.INSTANCE
    }

    companion object {
        /**
         * Drops the current tracking: clears the tracked list's current highlight, closes and
         * forgets the scroll channel, cancels the job only if drag scrolling had started, and
         * empties the tracked list and the hovered index.
         */
        @JvmStatic
        fun resetSelection(
            selection: ObjectHolder,
            channel: ObjectHolder,
            dragging: BooleanHolder,
            job: ObjectHolder,
            hoveredIndex: ObjectHolder
        ) {
            (selection.value as SelectionState?)?.highlight?.let { values ->
                values.current?.setValue(null)
            }
            // Closing the channel ends the offset stream that the scroll task reads.
            val sink: SignalSink? = channel.value as SignalJob?
            sink?.close(null)
            channel.value = null
            // The job in selectionRef is cancelled only mid-drag-scroll; otherwise it may belong
            // to an earlier gesture.
            if (dragging.value) {
                (job.value as CancelHandle?)?.cancel(null)
            }
            dragging.value = false
            selection.value = null
            hoveredIndex.value = null
        }

        /**
         * Begins tracking in the given list: resets the previous tracking, stores the local start
         * position as both start and last offset, picks the slop, restarts the velocity sampler
         * with this sample, and seeds the hover and highlight.
         */
        @JvmStatic
        fun startTracking(
            selection: ObjectHolder,
            startOffset: LongHolder,
            coordinates: ScrollRequest,
            lastOffset: LongHolder,
            slop: FloatHolder,
            scope: FlowScope,
            tracker: FlingVelocityTracker,
            hoveredIndex: ObjectHolder,
            channel: ObjectHolder,
            dragging: BooleanHolder,
            job: ObjectHolder,
            state: SelectionState,
            position: Long,
            uptimeMillis: Long
        ) {
            resetSelection(selection, channel, dragging, job, hoveredIndex)
            selection.value = state
            val local = state.coordinates
            val listState = state.listState
            val highlight = state.highlight
            // Without its own coordinates the list takes the position unchanged.
            val converted = if (local != null) local.convertFrom(coordinates, position) else position
            startOffset.value = converted
            lastOffset.value = converted
            // When the list is already scrolling, the slop is 0, so the first move past the start
            // immediately takes over the scroll.
            slop.value = if (listState.scroller.isScrolling()) 0.0F else (scope as ScopeState).viewConfiguration().touchSlop()
            val sampler = tracker.sampler
            val xBuffer = sampler.xBuffer
            val xSamples = xBuffer.samples
            // Both sample buffers are emptied and rewound, so velocity covers only this tracking.
            ArrayUtils.fill(0, xSamples.size, null, xSamples)
            xBuffer.index = 0
            val yBuffer = sampler.yBuffer
            val ySamples = yBuffer.samples
            ArrayUtils.fill(0, ySamples.size, null, ySamples)
            yBuffer.index = 0
            sampler.lastTime = 0L
            val start = startOffset.value
            tracker.sampler.addPosition(uptimeMillis, start)
            // Touching a list that is scrolling hovers nothing, since the item under the finger is
            // still moving.
            hoveredIndex.value = if (!listState.scroller.isScrolling()) state.indexAt(coordinates, position) else null
            // The highlight is cleared, then both its current and its committed value are set to
            // the same starting item.
            highlight.clear()
            highlight.current.setValue(hoveredIndex.value)
            highlight.committed.setValue(hoveredIndex.value)
        }

        /**
         * Records or clears a hold candidate for the item under the position. Callers pass
         * lastTargetRef as candidate, targetRef as candidateIndex, stateRef as firstVisible,
         * lastTimeRef as pressPosition and edgeFlag as needsHold. The timeout path in
         * invokeSuspend commits the candidate once deadline passes.
         */
        @JvmStatic
        fun updateSelection(
            dragging: BooleanHolder, coordinates: ScrollRequest, lastSelection: ObjectHolder, lastIndex: ObjectHolder,
            candidate: ObjectHolder, candidateIndex: ObjectHolder, firstVisible: ArgHolder, pressPosition: LongHolder,
            needsHold: BooleanHolder, primary: SelectionState, secondary: SelectionState, deadline: LongHolder,
            scope: FlowScope, touchState: TouchDelegateState, enabled: MutableStateHolder, position: Long
        ) {
            var target = primary
            // No hold candidate while drag scrolling.
            if (dragging.value) {
                candidate.value = null; candidateIndex.value = null; deadline.value = Long.MAX_VALUE; return
            }
            // The primary list is considered only while it has an active index and contains the
            // position; otherwise the secondary list is used.
            if (touchState.activeIndex() == null || !primary.contains(coordinates, position)) {
                target = secondary
            }
            var index = target.indexAt(coordinates, position)
            if (index != null) {
                val value: Int = index
                // Only secondary items with non-empty entries, or primary item 0 while enabled,
                // can be held; any other index becomes null.
                if ((target !== secondary || (secondary.items[value] as SelectionItem).entries.isEmpty()) &&
                    (target !== primary || !(enabled.getValue() as Boolean) || value != 0)
                ) {
                    index = null
                }
            }

            if (index != null) {
                // The item already selected by a previous hold is not armed again.
                if (target === lastSelection.value && lastIndex.value as Int? == index) {
                    candidate.value = null; candidateIndex.value = null; deadline.value = Long.MAX_VALUE; return
                }
                // A new candidate stores the scroll position and press point, so that the later
                // commit can detect scrolling and movement.
                if (!(target === candidate.value && candidateIndex.value as Int? == index)) {
                    candidate.value = target
                    candidateIndex.value = index
                    firstVisible.value = target.listState.layoutInfo.firstVisibleIndex()
                    pressPosition.value = position
                    // A hold is needed except on primary item 0 right after a secondary selection,
                    // where the release commits instead.
                    needsHold.value = target !== primary || lastSelection.value !== secondary
                    deadline.value = Long.MAX_VALUE
                }
                // Moving past the touch slop from the press point still arms a hold in that
                // exception.
                if (!needsHold.value &&
                    GesturePoint.distance(GesturePoint.minus(position, pressPosition.value)) >
                    (scope as ScopeState).viewConfiguration().touchSlop()
                ) {
                    needsHold.value = true
                }
                // The deadline is set once per candidate, 650 ms after it first needs a hold, so
                // further moves over the same item do not push it back.
                if (needsHold.value && deadline.value == Long.MAX_VALUE) {
                    deadline.value = SystemClock.uptimeMillis() + 650L
                }
                return
            }
            // No holdable item under the pointer: clear the candidate and disarm.
            candidate.value = null; candidateIndex.value = null; deadline.value = Long.MAX_VALUE
        }
    }
}
