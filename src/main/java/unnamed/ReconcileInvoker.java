/*
 * Captures twelve values and, when invoked with no arguments, forwards them to
 * IslandPresentationCoordinator.reconcile and returns its result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import android.view.ViewGroup;

import com.vallatia.lyricon.hyper.root.island.presentation.IslandInjectionReconciler;
import com.vallatia.lyricon.hyper.root.island.presentation.IslandPresentationCoordinator;
import com.vallatia.lyricon.hyper.root.island.presentation.IslandReconcileReason;
import com.vallatia.lyricon.hyper.root.island.presentation.IslandRenderPolicy;

public final class ReconcileInvoker implements Function0 {
    public IslandInjectionReconciler.Target target;
    public ViewGroup container;
    public IslandRenderPolicy.OwnerEvidence ownerEvidence;
    public String outputContext;
    public IslandReconcileReason reason;
    public IslandPresentationCoordinator.ReconcileResult result;
    public boolean fromCache;
    public boolean foreground;
    public IslandInjectionReconciler.Result reconcileResult;
    public int reconcileCount;
    public String targetPackage;
    public boolean enabled;

    @Override
    public final Object invoke() {
        // Argument order differs from field order: container comes before target, outputContext
        // comes before ownerEvidence, and reconcileResult goes last after enabled. This mapping
        // must stay aligned with the reconcile signature.
        return IslandPresentationCoordinator.reconcile(
            this.container, this.target, this.outputContext, this.ownerEvidence,
            this.reason, this.result, this.fromCache, this.foreground,
            this.reconcileCount, this.targetPackage, this.enabled, this.reconcileResult
        );
    }
}
