/*
 * Two-argument callback whose kind, fixed in the constructor, picks one of two composable calls.
 * The untyped fields content and modifier are cast differently in each branch, so callers must
 * fill them to match the kind. Both branches pass width with its lowest bit forced on through
 * UiUtils.spreadBits and return the unit value.
 */
package unnamed;

public final class ContentLambda2 implements BinaryFunction {
    public Object content;
    public long timestamp;
    public int height;
    public int width;
    public Object modifier;
    public final int kind;

    public ContentLambda2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        switch (kind) {
            case 0: {
                Modifier2 content = (Modifier2) this.content;
                String modifier = (String) this.modifier;
                long timestamp = this.timestamp;
                int width = this.width;
                int height = this.height;
                Composer2 composer2 = (Composer2) obj;
                BackStackKt.FailureCategoryText(content, modifier, timestamp, composer2, UiUtils.spreadBits(width | 1), height);
                return unit;
            }
            // Every kind other than 0 lands here, so content must hold a TextStyleSpec and
            // modifier a BinaryFunction.
            default: {
                long timestamp = this.timestamp;
                TextStyleSpec content = (TextStyleSpec) this.content;
                BinaryFunction modifier = (BinaryFunction) this.modifier;
                int width = this.width;
                int height = this.height;
                Composer2 composer2 = (Composer2) obj;
                FailureFactory.tintedContent(timestamp, content, modifier, composer2, UiUtils.spreadBits(width | 1), height);
                return unit;
            }
        }
    }
}
