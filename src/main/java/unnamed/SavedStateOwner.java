/*
 * Saved-state and lifecycle owner whose map lookups forward to delegate, while the lifecycle
 * registry and the saved-state controller are each built lazily on first request and then reused.
 * The controller is wired to a config holding this owner and a deferred task, given a registry
 * that shares that config, and restored from a bundle. getSavedStateRegistry builds it with a null
 * bundle, so a bundle passed to ensureController takes effect only if that call comes first.
 */
package unnamed;

import android.os.Bundle;

import java.lang.invoke.VarHandle;
import java.util.Map;

public final class SavedStateOwner implements SavedStateMap, OwnerSource {
    public SavedStateDelegate delegate;
    public LifecycleRegistry lifecycleRegistry;
    public SavedStateController savedStateController;

    @Override
    public final Interval ensureEntry(String key, Invokable factory) {
        return this.delegate.ensureEntry(key, factory);
    }

    @Override
    public final boolean containsKey(Object key) {
        return this.delegate.containsKey(key);
    }

    @Override
    public final Map getAll() {
        return this.delegate.getAll();
    }

    @Override
    public final Object getValue(String key) {
        return this.delegate.getValue(key);
    }

    public final SavedStateController ensureController(Bundle bundle) {
        SavedStateController savedStateController = this.savedStateController;
        // Later calls return the existing controller and skip restore, whatever bundle they pass.
        if (savedStateController != null) {
            return savedStateController;
        }
        DeferredTask deferredTask = new DeferredTask(21);
        deferredTask.input = this;
        // storeStoreFence orders the field writes before the object is referenced from the config.
        VarHandle.storeStoreFence();
        ControllerConfig controllerConfig = new ControllerConfig();
        controllerConfig.owner = this;
        controllerConfig.task = deferredTask;
        controllerConfig.theme = new MaterialTheme();
        long[] jArr = EmptyLongArray.EMPTY;
        controllerConfig.objectMap = new ObjectMap();
        controllerConfig.restored = true;
        VarHandle.storeStoreFence();
        SavedStateController savedStateController2 = new SavedStateController();
        savedStateController2.config = controllerConfig;
        SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
        savedStateRegistry.config = controllerConfig;
        VarHandle.storeStoreFence();
        savedStateController2.registry = savedStateRegistry;
        VarHandle.storeStoreFence();
        // The controller is stored before restore runs, so a getSavedStateRegistry or
        // ensureController call made during restore gets this same controller instead of building
        // another.
        this.savedStateController = savedStateController2;
        savedStateController2.restore(bundle);
        return savedStateController2;
    }

    @Override
    public final ActionHandler2 getLifecycle() {
        LifecycleRegistry lifecycleRegistry = this.lifecycleRegistry;
        if (lifecycleRegistry == null) {
            // Created on the first call and cached in the field for later calls.
            lifecycleRegistry = new LifecycleRegistry(this, false);
            this.lifecycleRegistry = lifecycleRegistry;
        }
        return lifecycleRegistry;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        return ensureController(null).registry;
    }
}
