/*
 * Runs one pointer-input gesture session by handing the handler's configured fields to an
 * AccessibilitySelectionCoroutine started through V0 on the pointer scope. The hover and press
 * states are read once before the session starts and reset to null when it ends. The companion's
 * findHitIndex maps a packed pointer position to the index of an enabled item row.
 */
package unnamed

import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler

class SelectionPointerHandler : PointerInputEventHandler {
	lateinit var scope: StateHolder
	lateinit var accessibilityManager: AccessibilityManager
	lateinit var parentNode: SelectionValues
	lateinit var inputState: LoggerHolder
	var startIndex = 0
	var endIndex = 0
	lateinit var itemOffsets: ArrayList<Any?>
	var itemSpacing = 0
	lateinit var items: List<SelectionItem>
	lateinit var hoverState: LazyValue2
	lateinit var pressState: LazyValue2
	var hitSlop = 0
	lateinit var pointerSource: PointerSourceState
	override suspend fun oo1.invoke() {
		val hoverState = hoverState
		val pressState = pressState
		try {
			(this as dd2).V0(
				AccessibilitySelectionCoroutine(
					scope,
					accessibilityManager,
					parentNode,
					inputState,
					this,
					startIndex,
					endIndex,
					itemOffsets,
					itemSpacing,
					items,
					hoverState,
					pressState,
					hitSlop,
					pointerSource,
					null
				)
			)
		} finally {
			// Both states are cleared whether the gesture loop ends normally or with an exception
			hoverState.setValue(null)
			pressState.setValue(null)
		}
	}
	companion object {
		// Returns the index of the enabled item whose row contains the pointer, or null
		@JvmStatic
		fun findHitIndex(
				pointerinputscope: oo1,
				int: Int,
				startOffset: Int,
				offsets: ArrayList<Any?>,
				itemSize: Int,
				items: List<SelectionItem>,
				pointerPosition: Long,
			): Int? {
			// The position is packed into one Long: the high 32 bits hold the x float bits and the
			// low 32 bits hold the y float bits.
			val x = Float.fromBits((pointerPosition shr 32).toInt())
			// Positions with x below 0 or at or past the high 32 bits of B are rejected.
			if (!(x < 0f) && !(x >= ((pointerinputscope as dd2).B shr 32).toInt())) {
				// Subtracting int and startOffset makes y relative to the space that the offsets
				// list is measured in.
				val y = Float.fromBits((pointerPosition and 0xffffffffL).toInt()) - int - startOffset
				// For example, with offsets [0, 48], an itemSize of 48 and a y of 50, the second
				// entry matches and gives index 1.
				val interindex = offsets.indexOfFirst {
					val start = (it as Number).toInt()
					y >= start && y < start + itemSize
				}.takeIf { it >= 0 }
				// A hit on a disabled item returns null, the same as a miss.
				if (interindex != null && items[interindex].enabled) return interindex
				return null
			}
			return null
		}
	}
}
