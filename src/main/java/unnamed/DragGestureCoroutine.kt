/*
 * Holds two suspending pointer routines in one class, and the constructor used fixes which one
 * runs through variant. Variant 0 waits with a time limit through
 * PointerTimeouts.awaitWithTimeout, using a callback that captures data, then classifies the
 * outcome as Drag, Up or Cancel. Variant 1 keeps receiving pointer changes until one has an uptime
 * at or past the first change's uptime plus the configured timeout, and returns that change. Each
 * variant suspends at a single point, so label is only 0 or 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * "drag gesture" tipi aniqlash logikasining korutina bloki.
 * 1-variant esa barmoq hodisasini belgilangan muddat tugaguncha kutadi.
 */
internal class DragGestureCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    var label = 0
    var pointerScope: Any? = null
    /**
     * 0 for the timed drag check, 1 for the deadline wait; create and invokeSuspend branch on it.
     */
    val variant: Int
    /**
     * Time limit for variant 0; variant 1 reuses it to keep the computed deadline across
     * suspension.
     */
    var timeMillis = 0L
    /**
     * OffsetHolder for variant 0, or the starting PointerCandidate for variant 1.
     */
    val scope: Any

    constructor(timeMillis: Long, data: OffsetHolder, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 0
        this.timeMillis = timeMillis
        this.scope = data
    }

    constructor(change: PointerCandidate, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 1
        this.scope = change
    }

    /**
     * Rebuilds the instance through the constructor that matches variant, so the copy keeps the
     * same routine and captured data.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val variant = this.variant
        val scope = this.scope
        when (variant) {
            0 -> {
                val coroutine = DragGestureCoroutine(timeMillis, scope as OffsetHolder, completion as Continuation<Any?>)
                coroutine.pointerScope = value
                return coroutine
            }
            else -> {
                val coroutine = DragGestureCoroutine(scope as PointerCandidate, completion as Continuation<Any?>)
                coroutine.pointerScope = value
                return coroutine
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val variant = this.variant
        val unit = Unit
        val continuation = p2 as Continuation<*>
        when (variant) {
            0 -> return (create(p1, continuation) as DragGestureCoroutine).invokeSuspend(Result.success(unit))
            else -> return (create(p1, continuation) as DragGestureCoroutine).invokeSuspend(Result.success(unit))
        }
    }

    /**
     * Any label other than 0 or 1 at resume is reported as an error and returns null.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val variant = this.variant
        val scope = this.scope
        var outcome: Any? = null
        when (variant) {
            0 -> {
                val data = scope as OffsetHolder
                val pointerScope = this.pointerScope as PointerAwaitScope
                val coroutineSuspended = COROUTINE_SUSPENDED
                val label = this.label
                var value: Any?
                if (label != 0) {
                    if (label != 1) {
                        Errors.error("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    result.throwOnFailure()
                    value = result.getOrNull()
                } else {
                    result.throwOnFailure()
                    val timeMillis = this.timeMillis
                    // The callback is given data, so events seen during the wait can update
                    // data.value, which is checked afterwards.
                    val onEvent = EventCallback(19)
                    onEvent.captured = data
                    this.pointerScope = pointerScope
                    this.label = 1
                    value = PointerTimeouts.awaitWithTimeout(pointerScope, timeMillis, onEvent, this)
                    if (value === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
                // Belgilangan pozitsiya mavjud bo'lsa (NaN juftligi emas) — drag
                if (value != null && (data.value and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                    outcome = ResultEnum.Drag
                } else {
                    // Otherwise the first change of the handler's current event decides: Up with
                    // that change consumed when HostTools.isActive accepts it, Cancel otherwise.
                    val change: PointerCandidate =
                        CollectionSort.first((pointerScope as PointerHandlerScope).handler.currentEvent.changes)
                    if (HostTools.isActive(change)) {
                        change.consume()
                        outcome = ResultEnum.Up
                    } else {
                        outcome = ResultEnum.Cancel
                    }
                }
                return outcome
            }
            else -> {
                val pointerScope = this.pointerScope as PointerAwaitScope
                val coroutineSuspended = COROUTINE_SUSPENDED
                val label = this.label
                val deadline: Long
                var change: PointerCandidate
                if (label != 0) {
                    if (label != 1) {
                        Errors.error("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    // After resuming, the deadline comes back from timeMillis, and a change
                    // already at or past it is returned without waiting again.
                    deadline = this.timeMillis
                    result.throwOnFailure()
                    change = result.getOrNull() as PointerCandidate
                    if (change.uptimeMillis >= deadline) {
                        return change
                    }
                } else {
                    result.throwOnFailure()
                    val uptime = (scope as PointerCandidate).uptimeMillis
                    val handlerScope = pointerScope as PointerHandlerScope
                    // Example: a starting uptime of 1000 and a configured timeout of 500 give a
                    // deadline of 1500.
                    deadline = handlerScope.configuration().timeoutMillis() + uptime
                }
                // Muddat tugaguncha keyingi hodisalarni kutish
                do {
                    this.pointerScope = pointerScope
                    this.timeMillis = deadline
                    this.label = 1
                    val next = PointerEvents.awaitChange(pointerScope, this, 3)
                    if (next === coroutineSuspended) {
                        return coroutineSuspended
                    }
                    change = next as PointerCandidate
                } while (change.uptimeMillis < deadline)
                outcome = change
                return outcome
            }
        }
    }
}
