/*
 * Produces the members of a LongBitSet as a suspending sequence. It emits every entry of extraBits
 * in array order, then base + i for each set bit i of lowerBits, then base + 64 + i for each set
 * bit of upperBits. invokeSuspend is a resumable state machine: label names the section that
 * emitted last, and index (with bits and size for the array) marks the position reached. Each emit
 * suspends, and the next resume continues one position later in that same section.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * `LongBitSet` to'plamini to'liq iteratsiya qilish korutina bloki.
 */
internal class BitSetIterationCoroutine(
    val source: LongBitSet,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Cached extraBits array while its entries are being emitted; set to null once the bit-word
     * sections begin.
     */
    var bits: LongArray? = null
    /**
     * Position of the last emitted element within the current section.
     */
    var index = 0
    var size = 0
    /**
     * 0 means not started, 1 means in the array, 2 means in lowerBits, 3 means in upperBits.
     */
    var label = 0
    var sequenceScope: Any? = null

    /**
     * Creates a fresh instance over the same source and records the sequence scope to emit into.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = BitSetIterationCoroutine(source, completion as Continuation<Any?>)
        coroutine.sequenceScope = value
        return coroutine
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as BitSetIterationCoroutine).invokeSuspend(Result.success(Unit))
    }

    /**
     * The nested run labels let each resume point jump straight to its own section, skipping the
     * sections already finished.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val source = this.source
        val upperBits = source.upperBits
        val base = source.base
        val lowerBits = source.lowerBits
        val scope = this.sequenceScope as YieldScope
        val coroutineSuspended = COROUTINE_SUSPENDED
        val label = this.label
        var upperIndex = 0
        // Bo'limlar ketma-ket o'tiladi: qo'shimcha massiv, pastki bitlar, yuqori bitlar;
        // tiklanishda to'xtagan bo'limdan davom etiladi.
        run upperStart@{
            var lowerIndex = 0
            run lowerEnd@{
                run lowerStart@{
                    run extraEnd@{
                        val count: Int
                        val bits: LongArray?
                        val extraIndex: Int
                        // Each resume restarts from saved index + 1, so the element that was just
                        // emitted is never repeated.
                        if (label != 0) {
                            if (label != 1) {
                                if (label != 2) {
                                    if (label == 3) {
                                        val saved = this.index
                                        result.throwOnFailure()
                                        upperIndex = saved + 1
                                        return@upperStart
                                    }
                                    Errors.error("call to 'resume' before 'invoke' with coroutine")
                                    return null
                                }
                                val saved = this.index
                                result.throwOnFailure()
                                lowerIndex = saved + 1
                                return@lowerStart
                            }
                            count = this.size
                            val saved = this.index
                            bits = this.bits
                            result.throwOnFailure()
                            extraIndex = saved + 1
                        } else {
                            result.throwOnFailure()
                            bits = source.extraBits
                            // A missing extra array skips straight to the lowerBits section.
                            if (bits == null) {
                                return@extraEnd
                            }
                            count = bits.size
                            extraIndex = 0
                        }
                        // Once extraIndex reaches count, control falls through to the lowerBits
                        // section.
                        if (extraIndex < count) {
                            val value = bits!![extraIndex]
                            this.sequenceScope = scope
                            this.bits = bits
                            this.index = extraIndex
                            this.size = count
                            this.label = 1
                            scope.emit(this, value)
                            return coroutineSuspended
                        }
                    }
                    // An empty lowerBits word skips its 64-step scan.
                    if (lowerBits == 0L) {
                        return@lowerEnd
                    }
                    lowerIndex = 0
                }
                while (lowerIndex < 64) {
                    // Example: base 10 and lowerBits 0b101 emit 10, then 12.
                    if ((lowerBits and (1L shl lowerIndex)) != 0L) {
                        val value = base + lowerIndex
                        this.sequenceScope = scope
                        this.bits = null
                        this.index = lowerIndex
                        this.label = 2
                        scope.emit(this, value)
                        return coroutineSuspended
                    }
                    lowerIndex++
                }
            }
            // With upperBits empty, the sequence ends after the lower word.
            if (upperBits == 0L) {
                return Unit
            }
            upperIndex = 0
        }
        while (upperIndex < 64) {
            if (((1L shl upperIndex) and upperBits) != 0L) {
                // Upper bits are offset by 64; with base 10, bit 0 of upperBits emits 74.
                val value = base + upperIndex + 64L
                this.sequenceScope = scope
                this.bits = null
                this.index = upperIndex
                this.label = 3
                scope.emit(this, value)
                return coroutineSuspended
            }
            upperIndex++
        }
        return Unit
    }
}
