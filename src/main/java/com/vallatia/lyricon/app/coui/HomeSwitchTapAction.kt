package com.vallatia.lyricon.app.coui

import androidx.compose.ui.geometry.Offset

/** The tap callback of CouiHomeSwitch's pointer handler: reports !checked (the position is ignored). */
class HomeSwitchTapAction : (Offset) -> Unit {
    @JvmField var onCheckedChange: Function1<*, *>? = null
    @JvmField var checked = false
    override fun invoke(offset: Offset) {
        CouiHomeSwitchPointerHandler.callOnTap(onCheckedChange, checked, offset)
    }
}
