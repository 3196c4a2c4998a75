/*
 * Renders a settings card as a Compose lambda. A full-width column holds a weighted, scrolling
 * column with an optional subtitle header, an optional title and the caller's content, followed by
 * the item list. Two cached values drive the layout: an ItemsHolder keyed on the title and an
 * observable flag keyed on the item count. They are combined into b3, which chooses paddings, and
 * each is also wrapped in a cached callback for the title renderer or the item list. items and
 * content are dereferenced without null checks, and so is style when subtitle or title is
 * non-empty.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.List;

public final class SettingsCardLambda implements ItemRowContent {
    public String title;

    public List items;

    public List options;

    public ItemStyle style;

    public boolean enabled;

    public ItemIcon icon;

    public String subtitle;

    public ItemRowContent content;

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        final String title = this.title;
        final List items = this.items;
        final List options = this.options;
        final ItemStyle style = this.style;
        final boolean enabled = this.enabled;
        final ItemIcon icon = this.icon;
        final String subtitle = this.subtitle;
        final ItemRowContent content = this.content;
        final Composer composer = (Composer) o2;
        // o3 carries an Integer; the first check gets bit 0 and whether the 0x11 bits differ from
        // exactly 0x10, so 16 gives false and 17 gives true.
        int int1 = (int) o3;
        final ComposerImpl f0 = (ComposerImpl) composer;
        if (f0.S(int1 & 0x1, (int1 & 0x11) != 16)) {
            final boolean f2 = f0.f(title);
            Object value = f0.P();
            final EmptyObject empty = EmptyMarker.EMPTY;
            // The cached slot is rebuilt when the title check reports a change or the slot still
            // holds EmptyMarker.EMPTY, so a new title starts from a fresh ItemsHolder(1).
            if (f2 || value == empty) {
                value = new ItemsHolder(1);
                f0.k0(value);
            }
            final ItemsHolder itemsHolder = (ItemsHolder) value;
            final boolean d = f0.d(items.size());
            Object value2 = f0.P();
            // The flag starts as items.size() > 1 and is rebuilt only when the item count changes;
            // 3 items give true, 1 gives false.
            if (d || value2 == empty) {
                value2 = FailureFactory.stateOf(items.size() > 1);
                f0.k0(value2);
            }
            final ObservableState mutableState = (ObservableState) value2;
            // b3 is 1 when the holder's int exceeds 1 or the flag is true; a holder value of 1
            // with the flag false gives 0.
            final int b3 = itemsHolder.getIntValue() <= 1 && !((Boolean) mutableState.getValue()).booleanValue() ? 0 : 1;
            final BaseModifier base = BaseModifier.INSTANCE;
            // The outer column fills the width, stacks children from the top and aligns them to
            // the start.
            final UiModifier filled = SizeModifiers.fillMaxWidth(base, 1.0f);
            final VerticalSpacing top = Arrangements.TOP;
            final HorizontalAlign start = LayoutConstants.START;
            final ColumnLayoutPolicy columnPolicy = ColumnLayouts.measurePolicy(top, start, composer, 0);
            final int hash = Long.hashCode(f0.U);
            final LocalsMap locals = f0.l();
            final UiModifier c = ComposedModifiers.materialize(composer, filled);
            f0.e0();
            final boolean inserting = f0.T;
            final NodeFactory factory = NodeConstructors.LAYOUT_NODE;
            if (inserting) {
                f0.k(factory);
            }
            else {
                f0.n0();
            }
            final NodeSetter setPolicy = LayoutConstants.SET_MEASURE_POLICY;
            UiUtils.updateIfChanged(composer, setPolicy, columnPolicy);
            final NodeSetter setLocals = LayoutConstants.SET_LOCALS;
            UiUtils.updateIfChanged(composer, setLocals, locals);
            final Integer boxedHash = hash;
            final NodeSetter setKeyHash = LayoutConstants.SET_KEY_HASH;
            UiUtils.updateIfChanged(composer, setKeyHash, boxedHash);
            UiUtils.emitEmptyEvent(composer);
            final NodeSetter setModifier = LayoutConstants.SET_MODIFIER;
            UiUtils.updateIfChanged(composer, setModifier, c);
            // The inner column takes weight 1 inside the outer one and scrolls with a scroll state
            // from rememberScrollState.
            final UiModifier n = ScrollModifiers.scroll(new WeightModifier(1.0f, false), ScrollModifiers.rememberScrollState(composer), false, 14);
            final ColumnLayoutPolicy columnPolicy2 = ColumnLayouts.measurePolicy(top, start, composer, 0);
            final int hash2 = Long.hashCode(f0.U);
            final LocalsMap locals2 = f0.l();
            final UiModifier c2 = ComposedModifiers.materialize(composer, n);
            f0.e0();
            if (f0.T) {
                f0.k(factory);
            }
            else {
                f0.n0();
            }
            UiUtils.updateIfChanged(composer, setPolicy, columnPolicy2);
            UiUtils.updateIfChanged(composer, setLocals, locals2);
            ComposerHelpers.setKeyHash(hash2, composer, setKeyHash, composer);
            UiUtils.updateIfChanged(composer, setModifier, c2);
            // A null or empty subtitle skips the header, and each branch passes its own key number
            // to f0.b0 before the shared f0.p(false).
            if (subtitle != null && subtitle.length() != 0) {
                f0.b0(-1916567250);
                SettingsComponents.headerText(subtitle, style.titleStyle, composer, 0);
            }
            else {
                f0.b0(715988148);
            }
            f0.p(false);
            if (title != null && title.length() != 0) {
                f0.b0(716053093);
                final TextRole role = TextRole.Message;
                final long color = style.contentColor;
                // Top padding applies only with no subtitle and b3 of 0. Bottom padding is the
                // compact value when a subtitle shows or b3 is 1, and the full value otherwise.
                // The sides use IslandStyles.IconSizeDp.
                final UiModifier padded = EmptyValue.padding(EmptyValue.paddingHorizontal(SizeModifiers.fillMaxWidth(base, 1.0f), IslandStyles.IconSizeDp, 0.0f, 2), 0.0f,
                        (subtitle == null || subtitle.length() == 0) && b3 == 0 ? IslandStyles.TopPaddingDp : 0.0f, 0.0f,
                        subtitle != null && subtitle.length() != 0 || b3 != 0 ? IslandStyles.CompactBottomPaddingDp : IslandStyles.BottomPaddingDp, 5);
                final boolean changed = f0.f(itemsHolder);
                Object callback = f0.P();
                // The callback is rebuilt when itemsHolder changes, so it always wraps the holder
                // that the current title produced.
                if (changed || callback == empty) {
                    final LineCountCallback lineCountCallback = new LineCountCallback(1);
                    callback = lineCountCallback;
                    lineCountCallback.state = itemsHolder;
                    VarHandle.storeStoreFence();
                    f0.k0(callback);
                }
                ImageComposable.render(padded, title, role, color, (UnaryFunction) callback, composer, 384, 32);
                f0.p(false);
            }
            else {
                f0.b0(716621044);
                f0.p(false);
            }
            final Integer n2 = 6;
            // The caller's content is invoked with DefaultBackdrop.INSTANCE and the constant 6.
            content.invoke(DefaultBackdrop.INSTANCE, composer, n2);
            f0.p(true);
            final boolean hasIcon = icon != null;
            final boolean changed = f0.f(mutableState);
            Object toggle = f0.P();
            if (changed || toggle == empty) {
                // A toggle callback around mutableState, rebuilt when that state object changes
                // and handed to itemList.
                final StateCallback stateCallback = new StateCallback(21);
                toggle = stateCallback;
                stateCallback.state = mutableState;
                VarHandle.storeStoreFence();
                f0.k0(toggle);
            }
            // The icon itself is not passed on; only whether it is non-null reaches itemList.
            SettingsComponents.itemList(items, options, style, enabled, hasIcon, false, (UnaryFunction) toggle, composer, 0);
            f0.p(true);
        }
        else {
            f0.V();
        }
        return UnitValue.INSTANCE;
    }
}
