package com.vallatia.lyricon.app.coui;

import unnamed.Alignment;
import unnamed.Composer;
import unnamed.Composer2;
import unnamed.ContentLambda;
import unnamed.BinaryFunction;
import unnamed.TextStyle;
import unnamed.UiUtils;
import unnamed.UnitValue;

/**
 * Ten shared title and summary lambdas, each in a static field so that repeated getter calls
 * return one instance. Each getter name carries its field's first constructor argument, with a
 * leading underscore in place of a minus sign. For example, -65202297 gives
 * getLambda$_65202297$app.
 */
public final class ComposableSingletons$CouiSkinSettingsKt {

    public static final ComposableSingletons$CouiSkinSettingsKt INSTANCE = new ComposableSingletons$CouiSkinSettingsKt();

    private static BinaryFunction lambda_1 = new Alignment(862602092, false, new ContentLambda(9));

    private static BinaryFunction lambda_2 = new Alignment(-65202297, false, new ContentLambda(10));

    private static BinaryFunction lambda_3 = new Alignment(-339132915, false, new ContentLambda(11));

    private static BinaryFunction lambda_4 = new Alignment(83063152, false, new ContentLambda(12));

    private static BinaryFunction lambda_5 = new Alignment(-1171255690, false, new ContentLambda(13));

    private static BinaryFunction lambda_6 = new Alignment(-442662553, false, new ContentLambda(14));

    private static BinaryFunction lambda_7 = new Alignment(1042740461, false, new ContentLambda(15));

    private static BinaryFunction lambda_8 = new Alignment(-686618859, false, new ContentLambda(16));

    private static BinaryFunction lambda_9 = new Alignment(41974278, false, new ContentLambda(17));

    private static BinaryFunction lambda_10 = new Alignment(1527377292, false, new ContentLambda(18));

    public final BinaryFunction getLambda$862602092$app() {
        return lambda_1;
    }

    public final BinaryFunction getLambda$_65202297$app() {
        return lambda_2;
    }

    public final BinaryFunction getLambda$_339132915$app() {
        return lambda_3;
    }

    public final BinaryFunction getLambda$83063152$app() {
        return lambda_4;
    }

    public final BinaryFunction getLambda$_1171255690$app() {
        return lambda_5;
    }

    public final BinaryFunction getLambda$_442662553$app() {
        return lambda_6;
    }

    public final BinaryFunction getLambda$1042740461$app() {
        return lambda_7;
    }

    public final BinaryFunction getLambda$_686618859$app() {
        return lambda_8;
    }

    public final BinaryFunction getLambda$41974278$app() {
        return lambda_9;
    }

    public final BinaryFunction getLambda$1527377292$app() {
        return lambda_10;
    }

    /**
     * Every lambda below has one shape: draw a title when the changed flags allow it, otherwise
     * skip the group. Only the text and the TextStyle differ.
     */
    private static final UnitValue lambda_8$lambda$7(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            UiUtils.TopAppBarTitle(null, "\u6B4C\u8BCD\u6A21\u5F0F", TextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_3$lambda$2(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            // Same text and style as the lambda in ComposableSingletons$CouiSkinBridgeKt.
            UiUtils.TopAppBarTitle(null, "\u5F53\u524D\u98CE\u683C", TextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_6$lambda$5(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            // Lambdas 2, 4, 6 and 9 use ItemSummary; 3, 5, 7, 8 and 10 use ItemTitle.
            UiUtils.TopAppBarTitle(null, "\u72B6\u6001\u680F\u91CC\u663E\u793A\u5F53\u524D\u4E00\u53E5\u6B4C\u8BCD", TextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_2$lambda$1(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            UiUtils.TopAppBarTitle(null, "\u51DD\u5149\u89C6\u6548\uFF1A\u5927\u5706\u89D2\u3001\u8FDE\u7EED\u8FB9\u7F18\u5149\u3001\u6750\u8D28\u6DF7\u8272", TextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_9$lambda$8(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            UiUtils.TopAppBarTitle(null, "\u6B4C\u8BCD\u591A\u957F\uFF0C\u5C9B\u5C31\u591A\u5BBD", TextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_5$lambda$4(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            UiUtils.TopAppBarTitle(null, "\u542F\u7528\u8D85\u7EA7\u5C9B", TextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_7$lambda$6(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            UiUtils.TopAppBarTitle(null, "\u72B6\u6001\u680F\u6B4C\u8BCD", TextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_10$lambda$9(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            UiUtils.TopAppBarTitle(null, "\u4E0D\u505A\u5BBD\u5EA6\u9650\u5236", TextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_4$lambda$3(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            UiUtils.TopAppBarTitle(null, "\u63A7\u5236 SystemUI \u662F\u5426\u63A5\u7BA1\u7126\u70B9\u901A\u77E5", TextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue lambda_1$lambda$0(Composer2 composer, int i) {
        Composer impl = (Composer) composer;
        if (impl.shouldExecute(i & 1, (i & 3) != 2)) {
            // Only lambda_1 uses TextStyle.TopBar.
            UiUtils.TopAppBarTitle(null, "\u8BBE\u7F6E", TextStyle.TopBar, 0L, null, null, 0, 0, composer, 432, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
