/*
 * Renders a toggle as a Compose lambda and picks its layout from size. With a specified size, the
 * toggle sits in a box of that width and height, aligned by the checked state. With the
 * unspecified size, it is drawn directly with the caller's modifier. Either way the toggle's
 * action is a cached ItemCallback around itemState, rebuilt when itemState changes. It is built
 * with argument 1 in the boxed branch and 0 in the direct one.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class ThemedBoxLambda implements BinaryFunction {
    public long size;

    public boolean checked;

    public UiModifier modifier;

    public ItemState itemState;

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final long size = this.size;
        final boolean checked = this.checked;
        final UiModifier modifier = this.modifier;
        final ItemState itemState = this.itemState;
        final Composer composer = (Composer) o;
        int int1 = (int) o2;
        final ComposerImpl obj = (ComposerImpl) composer;
        // o2 carries an Integer; the check gets bit 0 and whether the low two bits differ from
        // exactly 2, so 2 gives false and 3 gives true.
        if (obj.S(int1 & 0x1, (int1 & 0x3) != 2)) {
            final EmptyObject empty = EmptyMarker.EMPTY;
            // 0x7FC000007FC00000: both dimensions unspecified
            if (size != 9205357640488583168L) {
                obj.b0(3458246);
                Alignment2 alignment2;
                // Checked and unchecked toggles get different box alignments.
                if (checked) {
                    alignment2 = ToggleAlignments.CHECKED;
                }
                else {
                    alignment2 = ToggleAlignments.UNCHECKED;
                }
                // Width and height are both unpacked from the one packed size value, applied on
                // top of the caller's modifier.
                final UiModifier j = SizeModifiers.size(modifier, DpSizes.width(size), DpSizes.height(size), 0.0F, 0.0F, 12);
                final BoxLayoutPolicy boxPolicy = BoxLayouts.measurePolicy(alignment2, LayoutConstants.BOX_DEFAULT, composer, 0);
                final int hash = Long.hashCode(obj.U);
                final LocalsMap locals = obj.l();
                final UiModifier c = ComposedModifiers.materialize(composer, j);
                obj.e0();
                if (obj.T) {
                    obj.k(NodeConstructors.LAYOUT_NODE);
                }
                else {
                    obj.n0();
                }
                UiUtils.updateIfChanged(composer, LayoutConstants.SET_MEASURE_POLICY, boxPolicy);
                UiUtils.updateIfChanged(composer, LayoutConstants.SET_LOCALS, locals);
                final Integer boxedHash = hash;
                UiUtils.updateIfChanged(composer, LayoutConstants.SET_KEY_HASH, boxedHash);
                UiUtils.emitEmptyEvent(composer);
                UiUtils.updateIfChanged(composer, LayoutConstants.SET_MODIFIER, c);
                final boolean changed = obj.h(itemState);
                Object m = obj.P();
                if (changed || m == empty) {
                    final ItemCallback callback = new ItemCallback(1);
                    m = callback;
                    callback.state = itemState;
                    VarHandle.storeStoreFence();
                    obj.k0(m);
                }
                final NoArgFunction action = (NoArgFunction) m;
                // Inside the box the toggle gets BaseModifier.INSTANCE, because the caller's
                // modifier was already applied to the box.
                CoreUtils.renderToggle(BaseModifier.INSTANCE, action, checked, composer, 6);
                obj.p(true);
                obj.p(false);
            }
            else {
                obj.b0(4389176);
                final boolean changed = obj.h(itemState);
                Object m2 = obj.P();
                if (changed || m2 == empty) {
                    final ItemCallback m3 = new ItemCallback(0);
                    m2 = m3;
                    m3.state = itemState;
                    VarHandle.storeStoreFence();
                    obj.k0(m2);
                }
                // Without a size the caller's modifier goes straight to the toggle, with last
                // argument 0 instead of 6.
                CoreUtils.renderToggle(modifier, (NoArgFunction) m2, checked, composer, 0);
                obj.p(false);
            }
        }
        else {
            obj.V();
        }
        return UnitValue.INSTANCE;
    }
}
