package com.vallatia.lyricon.hyper.root.island.presentation

import android.view.ViewGroup
import com.vallatia.lyricon.hyper.root.island.structure.IslandSlotStructureInjector

/**
 * Brings one module host in line with the policy: a presented owner gets the slots (put in once,
 * kept on later passes), an owner that fails the policy gets SystemUI's native views back
 * (refreshed through [IslandNativeRefreshCoordinator]).
 */
object IslandInjectionReconciler {

    /** The module area SystemUI bound, and the notification key it was bound for. */
    class Target(val root: ViewGroup, val key: String?)

    enum class Result {
        /** The slots went in on this pass. */
        INJECTED,
        /** The slots were there already. */
        KEPT,
        /** The owner is not presented: the slots came out and the native views are back. */
        RESTORED,
        /** The owner is not presented and no slots were there. */
        NATIVE,
        /** The host has none of the text containers the slots go into. */
        NO_CONTAINER,
    }

    private fun hasSlots(root: ViewGroup): Boolean =
        IslandSlotStructureInjector.slotOf(root, IslandSlotStructureInjector.LEFT) != null ||
            IslandSlotStructureInjector.slotOf(root, IslandSlotStructureInjector.RIGHT) != null

    fun reconcile(target: Target, owner: IslandRenderPolicy.OwnerEvidence, present: Boolean): Result {
        val had = hasSlots(target.root)
        if (!present) {
            if (!had) return Result.NATIVE
            IslandSlotStructureInjector.removeSlotStructure(target.root)
            IslandNativeRefreshCoordinator.refreshNative(target.root)
            return Result.RESTORED
        }
        if (!IslandSlotStructureInjector.injectSlotStructure(target.root, target.key, owner.packageName)) return Result.NO_CONTAINER
        return if (had) Result.KEPT else Result.INJECTED
    }
}
