/*
 * Two-argument composable lambda that passes its ten stored layout arguments to
 * composeLayoutGroup, with the composer taken from the first argument. Kind 0 always composes and
 * uses the result of UiUtils.spreadBits(1) as its flag word. Any other kind reads the second
 * argument as an Integer change mask and then either composes with flags 0 or skips the group.
 */
package unnamed;

public final class ContentLambda implements BiInvokable {
    public final int kind;
    public BiInvokable header;
    public BiInvokable content;
    public BiInvokable footer;
    public BiInvokable actions;
    public int columns;
    public BiInvokable trailing;
    public int spacing;
    public BiInvokable fallback;
    public Measurable measurable;
    public Alignment arrangement;

    public ContentLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                BiInvokable header = this.header;
                BiInvokable content = this.content;
                BiInvokable footer = this.footer;
                BiInvokable actions = this.actions;
                int columns = this.columns;
                BiInvokable trailing = this.trailing;
                int spacing = this.spacing;
                BiInvokable fallback = this.fallback;
                Measurable measurable = this.measurable;
                Alignment alignment = this.arrangement;
                Composer composer = (Composer) obj;
                // Kind 0 ignores obj2 and never skips, so it composes on every call.
                ComposeUtilsKt.composeLayoutGroup(header, content, footer, actions, columns, trailing, spacing, fallback, measurable, alignment, composer, UiUtils.spreadBits(1));
                return UnitValue.INSTANCE;
            }
            default: {
                BiInvokable header = this.header;
                BiInvokable content = this.content;
                BiInvokable footer = this.footer;
                BiInvokable actions = this.actions;
                int columns = this.columns;
                BiInvokable trailing = this.trailing;
                int spacing = this.spacing;
                BiInvokable fallback = this.fallback;
                // This branch needs the measurable field to hold a ContentMeasurable, or the cast
                // throws a ClassCastException.
                ContentMeasurable measurable = (ContentMeasurable) this.measurable;
                Alignment alignment = this.arrangement;
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // The low two bits of the mask decide whether the group runs. For example, changed
                // = 2 gives (2 & 3) == 2, so shouldRun is false, while changed = 3 makes shouldRun
                // true. shouldExecute also receives bit 0 of the mask.
                boolean shouldRun = (changed & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(changed & 1, shouldRun)) {
                    ComposeUtilsKt.composeLayoutGroup(header, content, footer, actions, columns, trailing, spacing, fallback, measurable, alignment, composer, 0);
                } else {
                    // When the composer declines to execute, the group's content is skipped rather
                    // than composed again.
                    composerImpl.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
