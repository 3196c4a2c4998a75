/*
 * Holds ten composable title lambdas as static singletons, each wrapped in a ComposableLambdaImpl
 * with a fixed key and returned by its own getter. Each body draws one string through
 * UiUtils.TopAppBarTitle when the changed flags allow it, and otherwise skips its group. Callers
 * reuse these instances across compositions instead of allocating new lambdas.
 */
package com.vallatia.lyricon.app.coui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import unnamed.SkinTextStyle;

import unnamed.ContentLambda;
import unnamed.UiUtils;

public final class ComposableSingletons$CouiSkinSettingsKt {

    public static final ComposableSingletons$CouiSkinSettingsKt INSTANCE = new ComposableSingletons$CouiSkinSettingsKt();

    /**
     * The ContentLambda indices run from 9 through 18 in field order. Indices 6, 7 and 8 are taken
     * by the other singleton holders in this package, so a new entry needs an index none of them
     * uses.
     */
    private static Function2 lambda_1 = new ComposableLambdaImpl(862602092, false, new ContentLambda(9));

    private static Function2 lambda_2 = new ComposableLambdaImpl(-65202297, false, new ContentLambda(10));

    private static Function2 lambda_3 = new ComposableLambdaImpl(-339132915, false, new ContentLambda(11));

    private static Function2 lambda_4 = new ComposableLambdaImpl(83063152, false, new ContentLambda(12));

    private static Function2 lambda_5 = new ComposableLambdaImpl(-1171255690, false, new ContentLambda(13));

    private static Function2 lambda_6 = new ComposableLambdaImpl(-442662553, false, new ContentLambda(14));

    private static Function2 lambda_7 = new ComposableLambdaImpl(1042740461, false, new ContentLambda(15));

    private static Function2 lambda_8 = new ComposableLambdaImpl(-686618859, false, new ContentLambda(16));

    private static Function2 lambda_9 = new ComposableLambdaImpl(41974278, false, new ContentLambda(17));

    private static Function2 lambda_10 = new ComposableLambdaImpl(1527377292, false, new ContentLambda(18));

    /**
     * Getter names carry the key, with a leading minus written as an underscore. For example,
     * getLambda$_65202297$app returns lambda_2, whose key is -65202297.
     */
    public final Function2 getLambda$862602092$app() {
        return lambda_1;
    }

    public final Function2 getLambda$_65202297$app() {
        return lambda_2;
    }

    public final Function2 getLambda$_339132915$app() {
        return lambda_3;
    }

    public final Function2 getLambda$83063152$app() {
        return lambda_4;
    }

    public final Function2 getLambda$_1171255690$app() {
        return lambda_5;
    }

    public final Function2 getLambda$_442662553$app() {
        return lambda_6;
    }

    public final Function2 getLambda$1042740461$app() {
        return lambda_7;
    }

    public final Function2 getLambda$_686618859$app() {
        return lambda_8;
    }

    public final Function2 getLambda$41974278$app() {
        return lambda_9;
    }

    public final Function2 getLambda$1527377292$app() {
        return lambda_10;
    }

    /**
     * Every lambda below has one shape: draw a title when the changed flags allow it, otherwise
     * skip the group. Only the text and the SkinTextStyle differ.
     */
    public static final Unit lambda_8$lambda$7(Composer composer, int i) {
        // The bodies are listed out of field order. Match each one to its field by the number
        // after lambda_ in the method name.
        Composer impl = composer;
        // (i & 3) != 2 is false only when the low two bits are exactly 2, as for i = 2 or i = 6.
        // In that case the result depends on the composer and on bit 0, which is clear for both
        // values.
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            // The ItemTitle bodies are lambda_8, 3, 5, 7 and 10, and the ItemSummary bodies are
            // lambda_6, 2, 9 and 4. Every call passes the same fixed arguments apart from the text
            // and style, so changing a shared argument means editing each call.
            UiUtils.TopAppBarTitle(null, "\u6B4C\u8BCD\u6A21\u5F0F", SkinTextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            // Skipping leaves the title emitted by the previous composition in place rather than
            // drawing it again.
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_3$lambda$2(Composer composer, int i) {
        Composer impl = composer;
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            // This string is also kept as a separate copy in the bridge singleton holder, so
            // editing it here does not change that title.
            UiUtils.TopAppBarTitle(null, "\u5F53\u524D\u98CE\u683C", SkinTextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_6$lambda$5(Composer composer, int i) {
        Composer impl = composer;
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            UiUtils.TopAppBarTitle(null, "\u72B6\u6001\u680F\u91CC\u663E\u793A\u5F53\u524D\u4E00\u53E5\u6B4C\u8BCD", SkinTextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_2$lambda$1(Composer composer, int i) {
        Composer impl = composer;
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            UiUtils.TopAppBarTitle(null, "\u51DD\u5149\u89C6\u6548\uFF1A\u5927\u5706\u89D2\u3001\u8FDE\u7EED\u8FB9\u7F18\u5149\u3001\u6750\u8D28\u6DF7\u8272", SkinTextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_9$lambda$8(Composer composer, int i) {
        Composer impl = composer;
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            UiUtils.TopAppBarTitle(null, "\u6B4C\u8BCD\u591A\u957F\uFF0C\u5C9B\u5C31\u591A\u5BBD", SkinTextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_5$lambda$4(Composer composer, int i) {
        Composer impl = composer;
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            UiUtils.TopAppBarTitle(null, "\u542F\u7528\u8D85\u7EA7\u5C9B", SkinTextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_7$lambda$6(Composer composer, int i) {
        Composer impl = composer;
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            UiUtils.TopAppBarTitle(null, "\u72B6\u6001\u680F\u6B4C\u8BCD", SkinTextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_10$lambda$9(Composer composer, int i) {
        Composer impl = composer;
        // The same composer is handed to TopAppBarTitle, so the text is emitted inside this
        // lambda's group.
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            UiUtils.TopAppBarTitle(null, "\u4E0D\u505A\u5BBD\u5EA6\u9650\u5236", SkinTextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_4$lambda$3(Composer composer, int i) {
        Composer impl = composer;
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            UiUtils.TopAppBarTitle(null, "\u63A7\u5236 SystemUI \u662F\u5426\u63A5\u7BA1\u7126\u70B9\u901A\u77E5", SkinTextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_1$lambda$0(Composer composer, int i) {
        Composer impl = composer;
        if (impl.shouldExecute((i & 3) != 2, i & 1)) {
            // Only lambda_1 uses SkinTextStyle.TopBar.
            UiUtils.TopAppBarTitle(null, "\u8BBE\u7F6E", SkinTextStyle.TopBar, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
