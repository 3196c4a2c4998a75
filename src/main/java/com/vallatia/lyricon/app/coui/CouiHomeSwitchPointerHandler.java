/*
 * Pointer-input handler for the home switch. Each pointer session starts tap detection with an
 * action that holds the callback and the checked value captured at construction, so a tap reports
 * the inverse of that captured value.
 */
package com.vallatia.lyricon.app.coui;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import unnamed.TapGestures;

import java.lang.invoke.VarHandle;

import kotlin.coroutines.intrinsics.IntrinsicsKt;


final class CouiHomeSwitchPointerHandler implements PointerInputEventHandler {
    final Function1 onCheckedChange;
    final boolean checked;

    public CouiHomeSwitchPointerHandler(Function1 onCheckedChange, boolean checked) {
        this.onCheckedChange = onCheckedChange;
        this.checked = checked;
    }

    public static Unit callOnTap(Function1 onCheckedChange, boolean checked, Offset offset) {
        return invoke$lambda$0(onCheckedChange, checked, offset);
    }

    private static final Unit invoke$lambda$0(Function1 onCheckedChange, boolean checked, Offset offset) {
        // Reports !checked, using the value captured when this handler was built. A handler kept
        // past a change of checked would report the wrong direction, which is why CouiHomeSwitch
        // rebuilds it when checked changes.
        onCheckedChange.invoke(!checked);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInput, Continuation continuation) {
        Function1 callback = onCheckedChange;
        boolean current = checked;
        HomeSwitchTapAction tapAction = new HomeSwitchTapAction();
        tapAction.onCheckedChange = callback;
        tapAction.checked = current;
        VarHandle.storeStoreFence();
        Object result = TapGestures.detectTaps(pointerInput, null, null, tapAction, continuation, 7);
        // When detectTaps suspends, the suspension marker is passed up so the coroutine can resume
        // later. Otherwise detection has completed and Unit is returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
