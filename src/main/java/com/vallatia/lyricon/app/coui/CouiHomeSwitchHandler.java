package com.vallatia.lyricon.app.coui;

import unnamed.jg1;
import unnamed.oj0;

public final class CouiHomeSwitchHandler implements oj0 {
    public oj0 callback;
    public boolean enabled;

    @Override
    public final Object invoke(Object obj) {
        // callback and enabled must be set before invoke, and obj must be a jg1.
        return CouiSkinBridgeKt$CouiHomeSwitch$1$1.handle(this.callback, this.enabled, (jg1) obj);
    }
}
