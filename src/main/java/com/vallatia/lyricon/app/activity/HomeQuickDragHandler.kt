/*
 * Builds a pointer-input handler that lets a card be dragged onto another card to swap their
 * places. The caller owns all drag state: dragId marks the dragged card, dragStartPos and
 * dragOrigin fix where the pointer began, and dragOffset accumulates movement. Each move adds
 * these three to get the pointer position and hit-tests it against cardBounds. A hit swaps both
 * ids in quickOrder and saves the order under pref_home_quick_order, and ending or cancelling the
 * drag clears the state and saves again.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.vallatia.lyricon.app.util.SectionOrder

private fun homeQuickDragHandler( id: String, cardBounds: SnapshotStateMap<String, Rect>, dragId: MutableState<String?>, dragOffset: MutableState<Offset>, dragStartPos: MutableState<Offset>, dragOrigin: MutableState<Offset>, quickOrder: MutableState<List<String>>, context: Context, ): PointerInputEventHandler =
    PointerInputEventHandler {
        detectDragGestures(
            onDragStart = { position -> startDrag(id, dragId, dragStartPos, dragOrigin, dragOffset, cardBounds, position) },
            onDragEnd = { clearDragStateAndSaveOrder(dragId, dragOffset, quickOrder, context) },
            onDragCancel = { clearDragStateAndSaveOrderAlt(dragId, dragOffset, quickOrder, context) },
            onDrag = { change, dragAmount ->
                onDragMove(change, dragAmount, cardBounds, dragOffset, dragStartPos, dragOrigin, dragId, quickOrder, context)
            }
        )
    }

private fun startDrag( id: String, dragId: MutableState<String?>, dragStartPos: MutableState<Offset>, dragOrigin: MutableState<Offset>, dragOffset: MutableState<Offset>, cardBounds: SnapshotStateMap<String, Rect>, position: Offset,
) {
    dragId.value = id
    dragStartPos.value = position
    // A card missing from cardBounds falls back to Offset.Zero, so the pointer position becomes
    // just the local start point plus movement.
    dragOrigin.value = cardBounds[id]?.topLeft ?: Offset.Zero
    dragOffset.value = Offset.Zero
}

private fun clearDragStateAndSaveOrder( dragId: MutableState<String?>, dragOffset: MutableState<Offset>, quickOrder: MutableState<List<String>>, context: Context, ) {
    dragId.value = null
    dragOffset.value = Offset.Zero
    // This saves even when no swap happened, so it repeats whatever order the last move already
    // wrote.
    SectionOrder.INSTANCE.write(context, "pref_home_quick_order", quickOrder.value)
}

/**
 * This is identical to clearDragStateAndSaveOrder and is wired to cancellation.
 */
private fun clearDragStateAndSaveOrderAlt( dragId: MutableState<String?>, dragOffset: MutableState<Offset>, quickOrder: MutableState<List<String>>, context: Context, ) {
    dragId.value = null
    dragOffset.value = Offset.Zero
    SectionOrder.INSTANCE.write(context, "pref_home_quick_order", quickOrder.value)
}

private fun onDragMove( change: PointerInputChange, dragAmount: Offset, cardBounds: SnapshotStateMap<String, Rect>, dragOffset: MutableState<Offset>, dragStartPos: MutableState<Offset>, dragOrigin: MutableState<Offset>, dragId: MutableState<String?>, quickOrder: MutableState<List<String>>, context: Context, ) {
    change.consume()
    dragOffset.value = dragOffset.value + dragAmount
    // Example: origin (0,200), start (40,30) and offset (0,120) give (40,350), which hits a card
    // whose rect spans y 300 to 400.
    val pointerPosition = dragOrigin.value + dragStartPos.value + dragOffset.value
    // Skipping the dragged card stops it from hitting its own bounds; if rects overlap, the first
    // match in map iteration order wins.
    val hit = cardBounds.entries
        .filter { it.key != dragId.value }
        .firstOrNull { it.value.contains(pointerPosition) }
        ?.key
    // 拖到其他卡片上时交换两者顺序并保存
    if (hit != null) {
        val order = quickOrder.value.toMutableList()
        // The !! relies on startDrag having set dragId before any onDrag call.
        val fromIdx = order.indexOf(dragId.value!!)
        val toIdx = order.indexOf(hit)
        if (fromIdx != toIdx) {
            // After a swap the dragged card owns the target's slot, so the origin moves to that
            // slot and the offset resets, measuring later moves from there.
            dragOrigin.value = cardBounds[hit]?.topLeft ?: dragOrigin.value
            order[fromIdx] = hit
            order[toIdx] = dragId.value!!
            quickOrder.value = order
            dragOffset.value = Offset.Zero
            SectionOrder.INSTANCE.write(context, "pref_home_quick_order", order)
        }
    }
}
