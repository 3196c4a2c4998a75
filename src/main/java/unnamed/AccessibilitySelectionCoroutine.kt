/*
 * Lets one finger press a list item and slide across items to move a focused index, then reports
 * the item under the finger when it lifts, but only if the focus changed. invokeSuspend is a
 * resumable state machine. label records which await suspended it, and the fields keep the
 * followed pointer, the current and initial indices and the flags across each suspension. Each
 * round waits for a first event and accepts exactly one new, unconsumed press while layoutMode is
 * not busy and touch exploration is off. It then follows that pointer until it lifts, is cancelled
 * or a second finger presses. Every round ends by clearing focusedState and starting over.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import android.view.accessibility.AccessibilityManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Ro'yxat elementlarini barmoq bilan bosib-surish orqali tanlash korutina bloki.
 * Maxsus imkoniyatlar (touch exploration) yoqilgan bo'lsa, tanlash boshlanmaydi.
 *
 * @property accessibilityManager ScreenReader/TalkBack kabi servislarni boshqaruvchi manager.
 */
internal class AccessibilitySelectionCoroutine(
    val layoutMode: ScopeState,
    val accessibilityManager: AccessibilityManager?,
    val selectedState: SelectionValues,
    val feedback: Feedback,
    val layout: LayoutInfo,
    val originX: Int,
    val touchSlop: Int,
    val items: ArrayList<Any?>,
    val pageSize: Int,
    val boundsList: List<Any?>,
    val focusedState: StateHolder,
    val semantics: StateHolder,
    val scrollDirection: Int,
    val listState: StateHolder,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The press that began the gesture: its id picks which change to follow, and its position is
     * the reference for the touch-slop test.
     */
    var focusedNode: PointerCandidate? = null
    /**
     * Index that has focus during the drag, or null when no item is focused.
     */
    var currentIndex: Int? = null
    /**
     * Index under the initial press; moving back onto it does not by itself mark the gesture as
     * changed.
     */
    var lastIndex: Int? = null
    /**
     * 1 when layoutMode.counter was 0 at the press, so movement changes focus at once; 0 keeps the
     * gesture alive only while the finger stays within touch slop.
     */
    var idleStart = 0
    /**
     * Nonzero once focus has moved to another item or off all items; on release it decides whether
     * the listState callback runs.
     */
    var changed = 0
    var tracking = 0
    /**
     * Resume point: 0 means not yet started, 1 means waiting for the first event of a round, 2
     * means waiting for the next event of the followed pointer.
     */
    var label = 0
    var pointerScope: Any? = null

    /**
     * Builds a fresh instance with the same arguments and stores the receiver scope, which
     * invokeSuspend reads as pointerScope.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val scrollDirection = this.scrollDirection
        val listState = this.listState
        val coroutine = AccessibilitySelectionCoroutine(
            layoutMode, accessibilityManager, selectedState, feedback, layout, originX, touchSlop, items,
            pageSize, boundsList, focusedState, semantics, scrollDirection, listState,
            completion as Continuation<Any?>
        )
        coroutine.pointerScope = value
        return coroutine
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1, p2 as Continuation<*>) as AccessibilitySelectionCoroutine).invokeSuspend(Result.success(Unit))
        return COROUTINE_SUSPENDED
    }

    /**
     * Restores locals from the fields for the current label, then loops over steps until an await
     * suspends; a label other than 0, 1 or 2 is reported as an error.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val scope = this.pointerScope as PointerAwaitScope
        val coroutineSuspended = COROUTINE_SUSPENDED
        val label = this.label
        val items = this.items
        val boundsList = this.boundsList
        val semantics = this.semantics
        val selectedState = this.selectedState
        val accessibilityManager = this.accessibilityManager
        val layoutMode = this.layoutMode
        val focusedState = this.focusedState
        var tracking = 0
        var currentIndex: Int? = null
        var changed = 0
        var event: Any? = null
        var lastIndex: Int? = null
        var idleStart = 0
        var firstEvent: Any? = null
        var focusedNode: PointerCandidate? = null
        var step: Int
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    Errors.error("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Label 2 resumes inside tracking, so the spilled fields are reloaded before the
                // new event is handled in step 0.
                tracking = this.tracking
                changed = this.changed
                idleStart = this.idleStart
                lastIndex = this.lastIndex
                currentIndex = this.currentIndex
                focusedNode = this.focusedNode
                result.throwOnFailure()
                event = result.getOrNull()
                step = 0
            } else {
                result.throwOnFailure()
                firstEvent = result.getOrNull()
                step = 2
            }
        } else {
            result.throwOnFailure()
            step = 1
        }
        // Qadamlar: 0 — kuzatilayotgan barmoqning keyingi hodisasi,
        // 1 — yangi hodisani kutish, 2 — birinchi bosishni tekshirish.
        while (true) {
            var nextChanged = 0
            var selected: Int? = null
            var nextIndex: Int? = null
            var nextTracking = 0
            var awaitNext = false
            when (step) {
                0 -> run handleEvent@{
                    val pointerEvent = event as PointerEventData
                    // A cancelled event, more than one pressed pointer, or touch exploration
                    // turning on all end the round through the consume-everything path below.
                    val cancelled = EventChecks.shouldCancel(pointerEvent)
                    val changes = pointerEvent.changes
                    if (!cancelled) {
                        val pressedCount = changes.count { it.pressed }
                        if (pressedCount <= 1 &&
                            !(accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled)
                        ) {
                            // Only the change whose id matches the initial press is followed; the
                            // other pointers are ignored.
                            val change = changes.firstOrNull { PointerIds.equal(it.id, focusedNode!!.id) }
                            if (change != null) {
                                val position = change.position
                                if (change.pressed) {
                                    if (idleStart == 0) {
                                        if (!layoutMode.busy.isSet()) {
                                            // Distance uses only the low 32-bit float half of the
                                            // current and initial packed positions.
                                            val distance = Math.abs(
                                                Float.fromBits((position and 0xffffffffL).toInt()) -
                                                    Float.fromBits((focusedNode!!.position and 0xffffffffL).toInt())
                                            )
                                            val handlerScope = scope as PointerHandlerScope
                                            // Still within touch slop while layoutMode is idle, so
                                            // the gesture keeps waiting with every index and flag
                                            // unchanged.
                                            if (!(distance > handlerScope.configuration().touchSlop())) {
                                                nextIndex = currentIndex
                                                nextChanged = changed
                                                nextTracking = tracking
                                                awaitNext = true
                                                return@handleEvent
                                            }
                                        }
                                        // Busy layout, or movement past touch slop when idleStart
                                        // is 0, abandons the round without a selection.
                                        selected = null
                                        nextChanged = changed
                                        return@handleEvent
                                    }
                                    // With idleStart set, the item under the finger is looked up
                                    // on every move.
                                    val found = ItemLocator.indexAt(
                                        layout, originX, touchSlop, items, pageSize, boundsList, position
                                    )
                                    nextIndex = found
                                    val x = (position shr 32).toInt()
                                    val inside: Boolean
                                    // The finger counts as inside when the high half lies in [0,
                                    // layout width) and the low half minus originX lies in [0,
                                    // touchSlop); then focus stays where it is.
                                    if (!(Float.fromBits(x) < 0.0f) &&
                                        !(Float.fromBits(x) >= ((layout as MeasuredLayout).size shr 32).toInt().toFloat())
                                    ) {
                                        val offset = Float.fromBits((position and 0xffffffffL).toInt()) - originX
                                        if (!(offset < 0.0f)) {
                                            if (offset < touchSlop) {
                                                inside = true
                                            } else {
                                                for (itemIndex in boundsList.indices) {
                                                    boundsList[itemIndex]!!
                                                }
                                                inside = false
                                            }
                                        } else {
                                            inside = false
                                        }
                                    } else {
                                        inside = false
                                    }
                                    if (inside) {
                                        if (currentIndex == null) {
                                            nextIndex = currentIndex
                                            nextChanged = changed
                                        } else {
                                            nextIndex = currentIndex
                                            nextChanged = 1
                                        }
                                    } else if (found == null) {
                                        focusedState.setValue(null)
                                        nextChanged = 1
                                        nextIndex = null
                                    } else {
                                        // Example: press on item 3 gives lastIndex 3 and changed
                                        // 0. Sliding to 4 sets changed to 1. Sliding back to 3
                                        // keeps changed at 1, so lifting there reports item 3.
                                        // Never leaving 3 keeps changed 0, and nothing is
                                        // reported.
                                        if (currentIndex != null && found == currentIndex) {
                                            nextIndex = currentIndex
                                            nextChanged = changed
                                        } else {
                                            if (currentIndex == null) {
                                                // The selection-start hook fires when focus moves
                                                // from none to an item, not only at the initial
                                                // press.
                                                selectedState.onSelectionStart()
                                            }
                                            (feedback as PlatformFeedback).perform(9)
                                            focusedState.setValue(found)
                                            semantics.setValue(found)
                                            nextChanged = if (lastIndex != null && found == lastIndex) changed else 1
                                        }
                                    }
                                    // The change is consumed whenever this move altered the
                                    // selection or left no item focused, so other handlers do not
                                    // react to it.
                                    if (nextChanged != 0 || nextIndex == null) {
                                        change.consume()
                                    }
                                    nextTracking = tracking
                                    awaitNext = true
                                    return@handleEvent
                                }
                            }
                            // The followed pointer either lifted, which keeps its index as the
                            // selection, or vanished from the event, which selects nothing;
                            // tracking 0 ends the round.
                            nextIndex = if (change == null) null else currentIndex
                            nextTracking = 0
                            nextChanged = changed
                            awaitNext = true
                            return@handleEvent
                        }
                    }
                    // Reached on cancellation, multi-touch or touch exploration: every change is
                    // consumed and the round ends with no selection.
                    for (item in changes) {
                        item.consume()
                    }
                    nextChanged = changed
                    selected = null
                }
                1 -> {
                    // Each round resets the spilled state before waiting on the Initial pass, so
                    // the previous gesture cannot leak into the next one.
                    val pass = EventPass.Initial
                    this.pointerScope = scope
                    this.focusedNode = null
                    this.currentIndex = null
                    this.lastIndex = null
                    this.label = 1
                    firstEvent = (scope as PointerHandlerScope).awaitEvent(pass, this)
                    if (firstEvent === coroutineSuspended) {
                        return coroutineSuspended
                    }
                    step = 2
                    continue
                }
                else -> {
                    val pointerEvent = firstEvent as PointerEventData
                    val changes = pointerEvent.changes
                    val pressedCount = changes.count { it.pressed }
                    // The round starts only when exactly one pointer is down, and that pointer was
                    // newly pressed and still unconsumed.
                    if (pressedCount == 1) {
                        val down = pointerEvent.changes.firstOrNull {
                            it.pressed && !it.previousPressed && !it.isConsumed()
                        }
                        if (down != null && (!layoutMode.busy.isSet() &&
                                !(accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled))
                        ) {
                            // idleStart is fixed once per round from layoutMode.counter and does
                            // not change during the drag.
                            idleStart = if (layoutMode.counter.intValue() == 0) 1 else 0
                            val position = down.position
                            lastIndex = ItemLocator.indexAt(
                                layout, originX, touchSlop, items, pageSize, boundsList, position
                            )
                            if (lastIndex != null) {
                                selectedState.onSelectionStart()
                            }
                            // focusedState is set even when the press hits no item, which clears
                            // any stale focus.
                            focusedState.setValue(lastIndex)
                            if (lastIndex != null) {
                                semantics.setValue(lastIndex)
                            }
                            focusedNode = down
                            nextIndex = lastIndex
                            nextChanged = 0
                            nextTracking = 1
                            awaitNext = true
                        }
                    }
                    if (!awaitNext) {
                        step = 1
                        continue
                    }
                }
            }
            // When still tracking, the state is spilled with label 2 before awaiting; an event
            // that is ready at once is handled in the same loop without suspending.
            if (awaitNext) {
                if (nextTracking != 0) {
                    this.pointerScope = scope
                    this.focusedNode = focusedNode
                    this.currentIndex = nextIndex
                    this.lastIndex = lastIndex
                    this.idleStart = idleStart
                    this.changed = nextChanged
                    this.tracking = nextTracking
                    this.label = 2
                    event = PointerAwaitScope.awaitNextEvent(scope, this)
                    if (event !== coroutineSuspended) {
                        currentIndex = nextIndex
                        changed = nextChanged
                        tracking = nextTracking
                        step = 0
                        continue
                    }
                    return coroutineSuspended
                }
                // Tracking ended, so the index kept at release becomes the selection.
                selected = nextIndex
            }
            val selectedIndex = selected
            // The callback held in listState receives the boundsList entry for the chosen index,
            // and only when focus actually changed during the gesture.
            if (nextChanged != 0 && selectedIndex != null) {
                (listState.getValue() as (Any?) -> Any?).invoke(boundsList[selectedIndex])
            }
            // Focus is cleared after every round, whatever its outcome.
            focusedState.setValue(null)
            step = 1
        }
    }
}
