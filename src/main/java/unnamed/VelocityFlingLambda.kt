/*
 * Moves a pointer toward a target by looping over steps. Each pass compares the target in
 * animatedValue with the current offset. When snapping is off and the k distance is at least
 * minVelocity, it applies a partial step and animates toward the target, then waits out the rest
 * of a 50 ms slot. Otherwise it applies the whole delta and waits 50 ms. The loop repeats while
 * initialLoop is true, and that flag is passed to the onFinished capture and set from awaitStep.
 */
package unnamed

// Moves the pointer toward the target position step by step, animating every step
// that is at least minVelocity long, until the controller stops asking for more steps.
class VelocityFlingLambda(
	private val tracker: DragController,
	private val offsetState: DataHolder,
	private val animatedValue: LongHolder,
	private val pointerState: DataHolder,
	private val minVelocity: Float,
	private val maxStep: Float
) : suspend (TimeAdjuster) -> Unit {
	override suspend fun invoke(scope: TimeAdjuster) {
		val offsetMath: OffsetMath = tracker.offsetMath
		// A holder is used so that the captured onFinished callback can write the flag.
		val initialLoop = BooleanHolder(0)
		initialLoop.value = true

		while (initialLoop.value) {
			// The flag is cleared on each pass, so the loop stops unless awaitStep or a callback
			// sets it again.
			initialLoop.value = false
			val offset = offsetMath.g((offsetState.value as y9).e.getValue())
			val velocity = offsetMath.b(animatedValue.value, offset)
			if (!(pointerState.value as DragState).snapToTarget) {
				if (!(offsetMath.k(velocity) < minVelocity)) {
					val step = offsetMath.l(offsetMath.i(velocity), minVelocity)
					tracker.applyDelta(scope, step)
					val next = offsetMath.j(offset, step)
					offsetState.value = rt0.u(offsetState.value as y9, offsetMath.e(next), 30)
					val rawDuration = u81.S(offsetMath.k(offsetMath.b(animatedValue.value, next)) / maxStep)
					// The animation is capped at 100 ms. A raw value of 30 gives a later wait of
					// 50 − 30 = 20 ms.
					val durationMillis = if (rawDuration <= 100) rawDuration else 100
					val animation = offsetState.value as y9
					val target = animatedValue.value
					val onFinished = VelocityCapture(9).apply {
						this.owner = tracker
						this.first = pointerState
						this.second = animatedValue
						this.third = initialLoop
					}
					val position = LongHolder(0)
					position.value = next
					val targetValue = offsetMath.e(target)
					val spec = i40.R(durationMillis, 2, sc0.c)
					val onFrame = VelocityCapture(8).apply {
						this.owner = tracker
						this.first = position
						this.second = scope
						this.third = onFinished
					}
					gq1.j(animation, targetValue, spec, true, onFrame)
					// awaitStep runs only if the animation callbacks have not already asked for
					// another pass.
					if (!initialLoop.value) {
						initialLoop.value = DragController.awaitStep(tracker, pointerState, animatedValue, offsetState, 50L - durationMillis)
					}
					continue
				}
			}
			// This branch covers snapping and distances below minVelocity, where the full velocity
			// is applied with no animation.
			tracker.applyDelta(scope, velocity)
			initialLoop.value = DragController.awaitStep(tracker, pointerState, animatedValue, offsetState, 50L)
		}
	}
}
