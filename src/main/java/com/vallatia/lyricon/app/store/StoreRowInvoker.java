package com.vallatia.lyricon.app.store;

import androidx.compose.ui.geometry.Offset;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Passes each press point (an Offset), with the stored action, to the long-press handler.
 */
public final class StoreRowInvoker implements Function1<Offset, Unit> {
    public Function0<Unit> action;

    @Override
    public final Unit invoke(Offset input) {
        StoreScreenKt.invokeOnLongPress(this.action, input);
        return Unit.INSTANCE;
    }
}
