/*
 * Supplies a fixed default value chosen by mode: boxed booleans, floats, null, an empty list, an
 * alignment constant, a text style, or values from app helpers such as CoverColorHelper and
 * HookEntry. Modes 2, 9 and 28 throw instead of returning. Several branches first read a static
 * field of another class; in Java such a read initializes that class if it has not been
 * initialized yet.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.HomeSkinKt;
import com.vallatia.lyricon.axis.ui.DesignKt;
import com.vallatia.lyricon.hyper.root.HookEntry;
import com.vallatia.lyricon.hyper.root.utils.CoverColorHelper;

public final class DefaultProviderFactory implements Invokable {
    public final int mode;

    public DefaultProviderFactory(final int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                final SupplierCache cache = BooleanDefaults.cache;
                // Autoboxing returns Boolean.FALSE here, and the true branches likewise return
                // Boolean.TRUE.
                return false;
            }
            case 1: {
                final SupplierCache cache = BooleanDefaults.cache;
                return true;
            }
            case 2:
                // The warning is logged before the throw, so the call is recorded even if a caller
                // catches the exception.
                Diagnostics.warn("Unexpected call to default provider");
                throw new UnexpectedCallException();
            case 3: {
                final ProvidableKey key = FloatDefaults.key;
                return 1.0F;
            }
            case 4: {
                final SupplierCache cache = DialogWindowUtils.cache;
                return null;
            }
            case 5: {
                final ProvidableKey key = ToggleDefaults.key;
                return true;
            }
            case 6:
                return AlignmentCompanion.CENTER;
            case 7: {
                final SupplierCache cache = NullDefaults.cache;
                return null;
            }
            case 8:
                return 1.0F;
            case 9:
                // Throws on every call, as does mode 28; neither returns a value.
                throw new IllegalStateException("菜单样式必须由 Menu 提供");
            case 10: {
                final SupplierCache cache = ShapeDefaults.cache;
                return null;
            }
            case 11: {
                final SupplierCache cache = DefaultPool.pool;
                return null;
            }
            case 12: {
                final SupplierCache cache = FalseCacheDefaults.cache;
                return false;
            }
            case 13: {
                final SupplierCache cache = NullCacheDefaults.cache;
                return null;
            }
            case 14: {
                // Returns the first TextStyleSpec built in this branch, with
                // FailureFactory.dp(16), FontWeights.normal, BrushDefaults.solid and a new
                // ShapeSpec(true).
                final long dp = FailureFactory.dp(16);
                final FontWeights regular = FontWeights.normal;
                final ShapeSpec shape = new ShapeSpec(true);
                final Object unset = TextStyleSpec.UNSET;
                final Brush brush = BrushDefaults.solid;
                final TextStyleSpec style = new TextStyleSpec(0L, dp, regular, null, brush, 0L, 0, 0L, shape, null, 16252889);
                final long dp2 = FailureFactory.dp(12);
                final long dp3 = FailureFactory.dp(16);
                final long spacing = FailureFactory.fraction(0.4);
                final ShapeSpec shape2 = new ShapeSpec(true);
                new TextStyleSpec(0L, dp2, regular, null, brush, spacing, 0, dp3, shape2, null, 16121689);
                final long dp4 = FailureFactory.dp(14);
                final FontWeights medium = FontWeights.medium;
                final long dp5 = FailureFactory.dp(20);
                final long spacing2 = FailureFactory.fraction(0.1);
                final ShapeSpec shape3 = new ShapeSpec(true);
                new TextStyleSpec(0L, dp4, medium, null, brush, spacing2, 0, dp5, shape3, null, 16121689);
                return style;
            }
            case 15:
                // Modes 15 to 17 and 25 to 27 delegate to app helpers, so their results depend on
                // state outside this class.
                return CoverColorHelper.provideColorCache();
            case 16:
                return CoverColorHelper.provideCoverCache();
            case 17:
                return CoverColorHelper.providePaletteCache();
            case 18:
                // Read fresh on each invoke rather than fixed when the instance is built.
                return DesignKt.isAxisDark();
            case 19: {
                final SupplierCache cache = SelectionDefaults.cache;
                return null;
            }
            case 20:
                return true;
            case 21: {
                final SupplierCache cache = ListDefaults.cache;
                // Returns the shared EmptyList instance, not a new list.
                return EmptyList.INSTANCE;
            }
            case 22:
                // Wraps 0.0F in a new DimensionValue on each call.
                return DimensionValue.fromFloat(0.0F);
            case 23: {
                final IntrinsicSpacer spacer = SpacerDefaults.spacer;
                return true;
            }
            case 24:
                return false;
            case 25:
                return HomeSkinKt.currentHomeSkin();
            case 26:
                return HookEntry.provideHookPrefs();
            case 27:
                return HookEntry.provideHookScope();
            case 28:
                throw new IllegalStateException("CompositionLocal LocalHostDefaultProvider not present");
            default: {
                final ProvidableKey key = ProvidableDefaults.key;
                // Any mode not listed, including negatives, returns the shared
                // ProvidableValue.value.
                final ProvidableValue value = ProvidableValue.value;
                return value;
            }
        }
    }
}
