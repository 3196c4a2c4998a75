// Stand-in for SystemUI's status-bar clock (com.android.systemui.statusbar.policy.Clock, a TextView
// with the id "clock"): shows a fixed time; DarkIconDispatcherImpl tints it.
package com.android.systemui.statusbar.policy;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Clock extends TextView {
    public Clock(Context context) {
        super(context);
        setText("12:30");
        setTextSize(14f);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
    }
}
