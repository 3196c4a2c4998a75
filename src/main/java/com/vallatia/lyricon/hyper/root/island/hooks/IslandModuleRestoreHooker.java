/*
 * Restores lyric views in the host's big island after the host binds or updates a module. Each of
 * the three hookers first lets the original method run through chain.proceed(). It then reads the
 * module key from argument 0 and an owner-evidence object from a later argument, and resolves the
 * holder's root view through IslandProbeUtils. Only when that view is a real big-island module
 * area does it notify IslandPresentationCoordinator: bind goes to onModuleBound and both update
 * paths go to onModuleUpdated. Any exception in this follow-up work is caught and logged, and the
 * host's original return value is passed back unchanged.
 */
package com.vallatia.lyricon.hyper.root.island.hooks;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import android.view.ViewGroup;

import com.vallatia.lyricon.hyper.root.island.host.IslandProbeUtils;
import com.vallatia.lyricon.hyper.root.island.host.IslandTextHookerSupport;
import com.vallatia.lyricon.hyper.root.island.presentation.IslandPresentationCoordinator;
import com.vallatia.lyricon.hyper.root.utils.HookLogger;

import io.github.libxposed.api.XposedInterface;

import java.util.List;


public final class IslandModuleRestoreHooker {
    /**
     * Singleton created once in the static block.
     */
    public static final IslandModuleRestoreHooker INSTANCE;

    // Runs after the island adapter binds data: arg 0 is the module key, arg 1 the owner evidence.
    public static final class AdapterBindDataHook implements XposedInterface.Hooker {
        @Override // io.github.libxposed.api.XposedInterface.Hooker
        public Object intercept(XposedInterface.Chain chain) {
            // The original method runs first, so the adapter's views are already bound when they
            // are inspected; its return value is kept and returned untouched.
            Object result = chain.proceed();
            Object outcome;
            try {
                List args = chain.getArgs();
                // getOrNull yields null instead of throwing when the argument list is too short,
                // and a non-String key also becomes null but is still passed to getHolder.
                Object keyArg = CollectionsKt.getOrNull(args, 0);
                String key;
                if (keyArg instanceof String) {
                    key = (String) keyArg;
                } else {
                    key = null;
                }
                List evidenceArgs = chain.getArgs();
                Object evidenceArg = CollectionsKt.getOrNull(evidenceArgs, 1);
                IslandProbeUtils utils = IslandProbeUtils.INSTANCE;
                // The holder is looked up on the adapter itself (thisObject); a null root view
                // skips the coordinator call.
                ViewGroup holderRootView = utils.getHolderRootView(utils.getHolder(chain.getThisObject(), key));
                // Holders that are not real big-island module areas are left alone.
                if (holderRootView != null && utils.isRealBigIslandModuleArea(holderRootView)) {
                    IslandPresentationCoordinator coordinator = IslandPresentationCoordinator.INSTANCE;
                    coordinator.onModuleBound(holderRootView, key, coordinator.ownerEvidence(evidenceArg));
                }
                outcome = Unit.INSTANCE;
            } catch (Throwable e) {
                outcome = ResultKt.createFailure(e);
            }
            // Mirrors Kotlin runCatching: outcome is Unit on success or a Result.Failure wrapping
            // the thrown exception, which is extracted here for logging.
            Throwable exceptionOrNull = (outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null);
            if (exceptionOrNull != null) {
                // Failures are only logged under the IslandTextHooker tag, so an error here never
                // reaches the host's binding code.
                HookLogger.INSTANCE.e("IslandTextHooker", "adapter.bindData 后准备歌词视图失败", exceptionOrNull);
            }
            return result;
        }
    }

    // Runs after the island adapter updates a view: arg 0 is the module key, arg 2 the owner evidence.
    public static final class AdapterUpdateViewHook implements XposedInterface.Hooker {
        @Override // io.github.libxposed.api.XposedInterface.Hooker
        public Object intercept(XposedInterface.Chain chain) {
            Object result = chain.proceed();
            Object outcome;
            try {
                List args = chain.getArgs();
                Object keyArg = CollectionsKt.getOrNull(args, 0);
                String key;
                if (keyArg instanceof String) {
                    key = (String) keyArg;
                } else {
                    key = null;
                }
                List evidenceArgs = chain.getArgs();
                // Unlike bindData, the evidence comes from argument 2 here, and argument 1 is not
                // read.
                Object evidenceArg = CollectionsKt.getOrNull(evidenceArgs, 2);
                IslandProbeUtils utils = IslandProbeUtils.INSTANCE;
                ViewGroup holderRootView = utils.getHolderRootView(utils.getHolder(chain.getThisObject(), key));
                if (holderRootView != null && utils.isRealBigIslandModuleArea(holderRootView)) {
                    IslandPresentationCoordinator coordinator = IslandPresentationCoordinator.INSTANCE;
                    // Routed to onModuleUpdated rather than onModuleBound.
                    coordinator.onModuleUpdated(holderRootView, key, coordinator.ownerEvidence(evidenceArg));
                }
                outcome = Unit.INSTANCE;
            } catch (Throwable e) {
                outcome = ResultKt.createFailure(e);
            }
            Throwable exceptionOrNull = (outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null);
            if (exceptionOrNull != null) {
                HookLogger.INSTANCE.e("IslandTextHooker", "adapter.updateView 后恢复歌词视图失败", exceptionOrNull);
            }
            return result;
        }
    }

    // Runs after updateModuleView; the holder is looked up through the host's "islandAdapter" field.
    public static final class UpdateModuleViewHook implements XposedInterface.Hooker {
        @Override // io.github.libxposed.api.XposedInterface.Hooker
        public Object intercept(XposedInterface.Chain chain) {
            Object result = chain.proceed();
            Object outcome;
            try {
                List args = chain.getArgs();
                Object keyArg = CollectionsKt.getOrNull(args, 0);
                String key;
                if (keyArg instanceof String) {
                    key = (String) keyArg;
                } else {
                    key = null;
                }
                List evidenceArgs = chain.getArgs();
                Object evidenceArg = CollectionsKt.getOrNull(evidenceArgs, 2);
                // thisObject here is not the adapter, so the adapter is read reflectively from its
                // field, and the holder lookup below uses it in place of thisObject.
                Object islandAdapter = IslandTextHookerSupport.INSTANCE.findFieldValue(chain.getThisObject(), "islandAdapter");
                IslandProbeUtils utils = IslandProbeUtils.INSTANCE;
                ViewGroup holderRootView = utils.getHolderRootView(utils.getHolder(islandAdapter, key));
                if (holderRootView != null && utils.isRealBigIslandModuleArea(holderRootView)) {
                    IslandPresentationCoordinator coordinator = IslandPresentationCoordinator.INSTANCE;
                    coordinator.onModuleUpdated(holderRootView, key, coordinator.ownerEvidence(evidenceArg));
                }
                outcome = Unit.INSTANCE;
            } catch (Throwable e) {
                outcome = ResultKt.createFailure(e);
            }
            Throwable exceptionOrNull = (outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null);
            if (exceptionOrNull != null) {
                HookLogger.INSTANCE.e("IslandTextHooker", "updateModuleView 后恢复歌词视图失败", exceptionOrNull);
            }
            return result;
        }
    }

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private IslandModuleRestoreHooker() {
    }

    static {
        IslandModuleRestoreHooker islandModuleRestoreHooker = new IslandModuleRestoreHooker();
        INSTANCE = islandModuleRestoreHooker;
    }
}
