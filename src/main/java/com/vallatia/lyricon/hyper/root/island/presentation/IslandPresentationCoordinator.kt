package com.vallatia.lyricon.hyper.root.island.presentation

import android.view.ViewGroup
import com.vallatia.lyricon.hyper.root.island.host.IslandViewRegistry
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandBackgroundBlurHooker
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import unnamed.ReconcileInvoker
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
    private val passesByHost = WeakHashMap<ViewGroup, Int>()

    /** What the coordinator did after the reconciler's pass: the slots were filled, at which revision. */
    data class ReconcileResult(val rendered: Boolean, val revision: Long)

    private val observer = IslandHostAttachmentObserver(
        { revision.get() },
        { token: IslandViewRegistry.HostToken, rev: Long -> onHostAttached(token, rev) },
    )

    fun ownerEvidence(data: Any?): IslandRenderPolicy.OwnerEvidence = IslandRenderPolicy.evidenceOf(data)

    fun onModuleBound(root: ViewGroup, key: String?, evidence: IslandRenderPolicy.OwnerEvidence) {
        revision.incrementAndGet()
        present(root, key, evidence, IslandReconcileReason.BIND)
    }

    fun onModuleUpdated(root: ViewGroup, key: String?, evidence: IslandRenderPolicy.OwnerEvidence) {
        present(root, key, evidence, IslandReconcileReason.UPDATE)
    }

    /** The hosts attached now (the background blur and the screen-on resync walk them). */
    fun snapshotAttachedHosts(): List<IslandViewRegistry.HostToken> = IslandViewRegistry.snapshot()

    /** Evidence last seen for a host. */
    fun evidenceOf(root: ViewGroup): IslandRenderPolicy.OwnerEvidence? = synchronized(evidenceByHost) { evidenceByHost[root] }

    private fun present(root: ViewGroup, key: String?, evidence: IslandRenderPolicy.OwnerEvidence, reason: IslandReconcileReason) {
        // An update without media data keeps the owner seen at bind time.
        val fromCache = evidence.packageName == null && evidenceOf(root) != null
        val owner = if (fromCache) evidenceOf(root)!! else evidence
        val count = synchronized(evidenceByHost) {
            evidenceByHost[root] = owner
            (passesByHost[root] ?: 0).plus(1).also { passesByHost[root] = it }
        }
        observer.observe(root)
        IslandViewRegistry.markAttached(root)
        val enabled = IslandRenderPolicy.shouldPresent(owner)
        val target = IslandInjectionReconciler.Target(root, key)
        val outcome = IslandInjectionReconciler.reconcile(target, owner, enabled)
        val rendered = enabled && outcome != IslandInjectionReconciler.Result.NO_CONTAINER
        if (enabled) {
            IslandContentUpdateCoordinator.render(root)
            // A new song brings a new cover for the cover background.
            IslandBackgroundBlurHooker.applyCoverBackground(root)
        }
        val invoker = ReconcileInvoker().apply {
            this.target = target
            container = root
            ownerEvidence = owner
            outputContext = reason.name.lowercase()
            this.reason = reason
            result = ReconcileResult(rendered, revision.get())
            this.fromCache = fromCache
            foreground = root.isAttachedToWindow
            reconcileResult = outcome
            reconcileCount = count
            targetPackage = owner.packageName
            this.enabled = enabled
        }
        HookLogger.dState("island:${System.identityHashCode(root)}", TAG, "$reason/$outcome/${owner.packageName}") { invoker.invoke().toString() }
    }

    /** The log line of one reconcile pass (built only when the pass differs from the host's last one). */
    @JvmStatic
    fun reconcile(
        container: ViewGroup, target: IslandInjectionReconciler.Target, outputContext: String,
        ownerEvidence: IslandRenderPolicy.OwnerEvidence, reason: IslandReconcileReason, result: ReconcileResult,
        fromCache: Boolean, foreground: Boolean, reconcileCount: Int, targetPackage: String?, enabled: Boolean,
        reconcileResult: IslandInjectionReconciler.Result,
    ): String = "$outputContext #$reconcileCount ${container.javaClass.simpleName}(key=${target.key}) " +
        "owner=$targetPackage notification=${ownerEvidence.notificationKey}${if (fromCache) " (seen at bind)" else ""} " +
        "presented=$enabled attached=$foreground: $reconcileResult, rendered=${result.rendered} at revision ${result.revision} ($reason)"

    private fun onHostAttached(token: IslandViewRegistry.HostToken, rev: Long) {
        val root = token.rootOrNull ?: return
        val owner = evidenceOf(root) ?: return
        if (rev != revision.get()) HookLogger.d(TAG, "host re-attached after revision $rev")
        present(root, null, owner, IslandReconcileReason.ATTACH)
    }
}
