package com.vallatia.lyricon.app.coui;

import androidx.compose.ui.geometry.Offset;
import kotlin.jvm.functions.Function1;

public final class CouiHomeSwitchHandler implements Function1 {
    public Function1 callback;
    public boolean enabled;

    @Override
    public final Object invoke(Object obj) {
        // callback and enabled must be set before invoke, and obj must be an Offset.
        // (CouiSkinBridgeKt$CouiHomeSwitch$1$1.handle is the switch's tap body: CouiHomeSwitchPointerHandler.callOnTap.)
        return CouiHomeSwitchPointerHandler.callOnTap(this.callback, this.enabled, (Offset) obj);
    }
}
