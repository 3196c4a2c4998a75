/*
 * Composable callback whose switchId decides how payload is cast and which renderer receives it,
 * along with changed and the Composer. Ids 0 to 3 call a renderer and return Unit. Id 4 draws one
 * lazy-list item from its interval, and any other id returns showSourceCreditLine's result.
 */
package unnamed;

import com.vallatia.lyricon.app.store.StoreScreenKt;
import com.vallatia.lyricon.app.store.StoreSource;

public final class WrappedLambda implements BiInvokable {
    public final int switchId;

    public Object payload;
    public int changed;

    public WrappedLambda(int switchId) {
        this.switchId = switchId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int switchId = this.switchId;
        UnitValue unit = UnitValue.INSTANCE;
        switch (switchId) {
            case 0: {
                ConfigState modifier = (ConfigState) this.payload;
                int value = this.changed;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Unlike the other ids, changed is passed as a separate argument, and only the
                // constant 1 goes through updateChangedFlags.
                BackgroundModifiers.renderBackground(modifier, composer, UiUtils.updateChangedFlags(1), value);
                return unit;
            }
            case 1: {
                ColorChannels channels = (ColorChannels) this.payload;
                int changedFlags = this.changed;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // ORing in 1 sets bit 0 of the stored flags before updateChangedFlags runs.
                AlignmentCompanion.renderChannels(channels, composer, UiUtils.updateChangedFlags(changedFlags | 1));
                return unit;
            }
            case 2: {
                Shape shape = (Shape) this.payload;
                int changedFlags = this.changed;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                shape.render(composer, UiUtils.updateChangedFlags(changedFlags | 1));
                return unit;
            }
            case 3: {
                FlowEmitter content = (FlowEmitter) this.payload;
                int changedFlags = this.changed;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ComposeUtils.renderFlow(content, composer, UiUtils.updateChangedFlags(changedFlags | 1));
                return unit;
            }
            case 4: {
                LazyResult layoutScope = (LazyResult) this.payload;
                int index = this.changed;
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                // shouldRun is false only when the low two bits are exactly 2. For example, flags
                // 6 gives false, while 3 or 0 gives true; bit 0 is passed separately.
                boolean shouldRun = (flags & 3) != 2;
                int forceFlag = flags & 1;

                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(forceFlag, shouldRun)) {
                    // intervalAt finds the interval holding the list-wide index, and subtracting
                    // its start gives the index inside it. For example, index 13 in an interval
                    // starting at 10 is item 3.
                    IntervalEntry interval = layoutScope.content.intervals.intervalAt(index);
                    int localIndex = index - interval.startIndex;
                    ((Alignment) interval.value.itemContent).invoke(layoutScope.itemScope, localIndex, composer, 0);
                } else {
                    // When shouldExecute declines, the item's group is skipped and its earlier
                    // output is kept.
                    composerImpl.skipToGroupEnd();
                }

                return unit;
            }
            default: {
                StoreSource src = (StoreSource) this.payload;
                int changed = this.changed;
                Composer composer = (Composer) obj;
                Integer compChanged = (Integer) obj2;
                // Unlike the other ids, this returns the callee's own result instead of Unit.
                return StoreScreenKt.showSourceCreditLine(src, changed, composer, compChanged);
            }
        }
    }
}
