/*
 * Composes a restartable group that remembers one nullable state holder across compositions and,
 * only while isEnabled or isLoading reads true, launches a SelectionJobAction effect keyed on this
 * instance. The effect object is rebuilt whenever the composer reports this instance changed, and
 * reused otherwise. When neither flag is true an empty group is emitted instead. After the group
 * closes, a restart block that captures this instance is attached to the returned scope.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class AnimatedVisibilityHolder {
    public MutableVector theme;
    public LazyValue2 isLoading;
    public long lastUpdate;
    public LazyValue2 isEnabled;

    public final void Content(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-318043801);
        // Bit 4 means this instance changed and bit 2 means it did not; shouldExecute gets whether
        // the low two bits differ from 2, so the body can be skipped when nothing changed.
        int dirty = i | (composerImpl.changed(this) ? 4 : 2);
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // The state holder is created only on the first composition; later passes get the same
            // object back from the slot table.
            Object mutableState = composerImpl.rememberedValue();
            if (mutableState == ComposerEmpty.INSTANCE) {
                mutableState = ResultUtils.mutableStateOf(null);
                composerImpl.updateRememberedValue(mutableState);
            }
            MutableStateHolder mutableState2 = (MutableStateHolder) mutableState;
            if (((Boolean) isEnabled.getValue()).booleanValue() || ((Boolean) isLoading.getValue()).booleanValue()) {
                // Each branch uses its own group key so the composer can tell the two shapes apart
                // when the condition flips.
                composerImpl.startReplaceableGroup(-144841960);
                boolean changed = composerImpl.changed(this);
                Object effect = composerImpl.rememberedValue();
                if (changed || effect == ComposerEmpty.INSTANCE) {
                    effect = new SelectionJobAction(mutableState2, this, null, 8);
                    composerImpl.updateRememberedValue(effect);
                }
                EffectsKt.LaunchedEffect(composerImpl, (BiInvokable) effect, this);
                composerImpl.endGroup(false);
            } else {
                composerImpl.startReplaceableGroup(-143455237);
                composerImpl.endGroup(false);
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope restartGroup = composerImpl.endRestartGroup();
        if (restartGroup != null) {
            ShaderHolder block = new ShaderHolder(12);
            block.receiver = this;
            // The fence keeps the write of block.receiver ordered before the block is published to
            // the scope, so a reader that sees the block also sees its receiver.
            VarHandle.storeStoreFence();
            restartGroup.block = block;
        }
    }
}
