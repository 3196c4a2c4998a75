package com.vallatia.lyricon.hyper.root.island.presentation

import android.view.ViewGroup
import com.vallatia.lyricon.hyper.root.island.host.IslandViewRegistry
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandBackgroundBlurHooker
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator
import com.vallatia.lyricon.hyper.root.island.structure.IslandSlotStructureInjector
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Takes over SystemUI's big island music module once the host has bound or updated it: the module's
 * text containers get the module's slots (lyric, song info or a content mode), filled by
 * [IslandContentUpdateCoordinator]. A module whose owner fails the policy gets its native views back.
 */
object IslandPresentationCoordinator {
    private const val TAG = "IslandPresentation"

    private val revision = AtomicLong()
    private val evidenceByHost = WeakHashMap<ViewGroup, IslandRenderPolicy.OwnerEvidence>()

    private val observer = IslandHostAttachmentObserver(
        { revision.get() },
        { token: IslandViewRegistry.HostToken, rev: Long -> onHostAttached(token, rev) },
    )

    fun ownerEvidence(data: Any?): IslandRenderPolicy.OwnerEvidence = IslandRenderPolicy.evidenceOf(data)

    fun onModuleBound(root: ViewGroup, key: String?, evidence: IslandRenderPolicy.OwnerEvidence) {
        revision.incrementAndGet()
        present(root, key, evidence, "bind")
    }

    fun onModuleUpdated(root: ViewGroup, key: String?, evidence: IslandRenderPolicy.OwnerEvidence) {
        present(root, key, evidence, "update")
    }

    /** The hosts attached now (the background blur and the screen-on resync walk them). */
    fun snapshotAttachedHosts(): List<IslandViewRegistry.HostToken> = IslandViewRegistry.snapshot()

    /** Evidence last seen for a host. */
    fun evidenceOf(root: ViewGroup): IslandRenderPolicy.OwnerEvidence? = synchronized(evidenceByHost) { evidenceByHost[root] }

    private fun present(root: ViewGroup, key: String?, evidence: IslandRenderPolicy.OwnerEvidence, why: String) {
        // An update without media data keeps the owner seen at bind time.
        val owner = if (evidence.packageName == null) evidenceOf(root) ?: evidence else evidence
        synchronized(evidenceByHost) { evidenceByHost[root] = owner }
        observer.observe(root)
        IslandViewRegistry.markAttached(root)
        if (!IslandRenderPolicy.shouldPresent(owner)) {
            IslandSlotStructureInjector.removeSlotStructure(root)
            HookLogger.d(TAG, "$why: ${owner.packageName} not presented, native island kept")
            return
        }
        IslandSlotStructureInjector.injectSlotStructure(root, key, owner.packageName)
        IslandContentUpdateCoordinator.render(root)
        // A new song brings a new cover for the cover background.
        IslandBackgroundBlurHooker.applyCoverBackground(root)
    }

    private fun onHostAttached(token: IslandViewRegistry.HostToken, rev: Long) {
        val root = token.rootOrNull ?: return
        val owner = evidenceOf(root) ?: return
        if (rev != revision.get()) HookLogger.d(TAG, "host re-attached after revision $rev")
        present(root, null, owner, "attach")
    }
}
