/*
 * Renders one of two composable pieces from stored arguments when called with a composer: kind 0
 * calls InteractiveContent.render and any other kind calls InteractiveItem.render. The five fields
 * must be set before invoke, and both paths return UnitValue.INSTANCE.
 */
package unnamed;

public final class ComposableInvoker2
        implements BinaryFunction
{
    public final int kind;

    public ComposableInvoker2(int kind)
    {
        this.kind = kind;
    }

    /**
     * These fields are passed to the render call in this order, and changed carries the caller's
     * change flags.
     */
    public Invokable content;
    public Modifier2 scope;
    public boolean force;
    public FloatValueSource owner;
    public ItemRowContent parent;
    public int changed;

    @Override
    public final Object invoke(Object composerObject, Object flags)
    {
        int kind = this.kind;
        UnitValue type = UnitValue.INSTANCE;

        switch (kind)
        {
            case 0:
                Invokable content = this.content;
                Modifier2 modifier = this.scope;
                boolean expanded = this.force;
                FloatValueSource onExpandedChange = this.owner;
                ItemRowContent content2 = parent;
                int changed = this.changed;

                // The second argument is cast to Integer and null-checked through getClass, but is
                // otherwise unused.
                Composer2 composer2 = (Composer2) composerObject;
                ((Integer) flags).getClass();

                // Kind 0 passes spreadBits of this fixed value and passes changed as a separate
                // argument.
                int bits = 196609;
                InteractiveContent.render(
                        content,
                        modifier,
                        expanded,
                        onExpandedChange,
                        content2,
                        composer2,
                        UiUtils.spreadBits(bits),
                        changed
                );
                return type;

            default:
                Invokable content3 = this.content;
                Modifier2 modifier2 = this.scope;
                boolean expanded2 = this.force;
                FloatValueSource onExpandedChange2 = this.owner;
                ItemRowContent content4 = parent;
                int changed2 = this.changed;

                Composer2 composer3 = (Composer2) composerObject;
                ((Integer) flags).getClass();

                // Here changed is merged with bit 1 before spreading, so a changed of 4 becomes 5,
                // and no separate changed argument is passed.
                int bits2 = 1;
                InteractiveItem.render(
                        content3,
                        modifier2,
                        expanded2,
                        onExpandedChange2,
                        content4,
                        composer3,
                        UiUtils.spreadBits(changed2 | bits2)
                );
                return type;
        }
    }
}
