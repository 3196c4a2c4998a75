/*
 * Composable modifier transform. When enabled, it remembers a coroutine scope and an
 * AlignmentLambda pointer handler filled from this object's fields, then chains pointerInput onto
 * the incoming modifier; when disabled, it returns the modifier unchanged. Each branch sits in its
 * own replace group, so toggling enabled never reuses the other branch's remembered slots.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.lang.invoke.VarHandle;

public final class PointerInputLambda implements TouchHandlerFunction {
    public boolean enabled;
    public FlowSession dragState;
    public FlowEmitter owner;
    public float threshold;
    public boolean reverse;
    public OffsetState initialOffset;
    public OffsetState currentOffset;
    public MutableStateHolder handler;

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        boolean enabled = this.enabled;
        FlowSession baseState = this.dragState;
        FlowEmitter coordinator = this.owner;
        float threshold = this.threshold;
        boolean isRtl;
        isRtl = this.reverse;

        OffsetState initialOffset = this.initialOffset;
        OffsetState currentOffset = this.currentOffset;
        MutableStateHolder handler = this.handler;
        ConfigState modifier = (ConfigState) o;
        Composer composer = (Composer) o1;
        ((Integer) o2).getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // This group is closed by the final end call, after either branch.
        composerImpl.startReplaceGroup(1945228890);
        AlignmentLambda pointerHandler;
        if (enabled) {
            composerImpl.startReplaceGroup(-1679801122);
            Object scopeValue = composerImpl.rememberedValue();
            ComposerEmptyToken empty = ComposerEmpty.EMPTY;
            // Only the first composition sees the EMPTY marker, so one scope is created and then
            // kept.
            if (scopeValue == empty) {
                scopeValue = EffectsKt.createCoroutineScope(composerImpl);
                composerImpl.updateRememberedValue(scopeValue);
            }
            CoroutineScopeHolder scope = (CoroutineScopeHolder) scopeValue;
            // When any of these keys changes, pointer input restarts. owner is a key but is not in
            // the check below, while the offsets, scope and handler only force a new handler
            // object.
            Object[] keys = new Object[]{baseState, coordinator, threshold, isRtl ? Boolean.TRUE : Boolean.FALSE};
            // The non-short-circuit | makes every changed call run, since each one records its
            // value in a composer slot and the slot order must stay the same on every composition.
            boolean changed = composerImpl.changedBoolean(isRtl) | composerImpl.changedFloat(threshold) | composerImpl.changedObject(initialOffset) | composerImpl.changedObject(currentOffset) | composerImpl.changedInstance(scope) | composerImpl.changedInstance(baseState) | composerImpl.changedObject(handler);
            Object handlerValue = composerImpl.rememberedValue();
            if (changed || handlerValue == empty) {
                pointerHandler = new AlignmentLambda();
                handlerValue = pointerHandler;
                pointerHandler.reverse = isRtl;
                pointerHandler.threshold = threshold;
                pointerHandler.initialOffset = initialOffset;
                pointerHandler.currentOffset = currentOffset;
                pointerHandler.scope = scope;
                pointerHandler.dragState = baseState;
                pointerHandler.handler = handler;
                // Orders the field stores before the handler is published through the remembered
                // slot.
                VarHandle.storeStoreFence();
                composerImpl.updateRememberedValue(handlerValue);
            }

            modifier = PointerInputModifiers.pointerInput(modifier, keys, (PointerInputEventHandler) handlerValue);
            composerImpl.end(false);
        } else {
            composerImpl.startReplaceGroup(-1678708124);
            composerImpl.end(false);
        }

        composerImpl.end(false);
        return modifier;
    }
}
