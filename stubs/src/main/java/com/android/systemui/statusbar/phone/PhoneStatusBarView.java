// Stand-in for SystemUI's status-bar view (com.android.systemui.statusbar.phone.PhoneStatusBarView).
// onFinishInflate builds what status_bar.xml gives it, with SystemUI's id names (SystemUiResources):
//   status_bar_icons (FrameLayout) > status_bar_contents (row):
//     status_bar_start_side: clock, notification_icon_area (three notification icons)
//     cutout_space_view (the camera cutout)
//     status_bar_end_side: home_privacy_container (hidden), system_icon_area: statusIcons, battery
// inflate(...) makes the view in SystemUI's context and runs onFinishInflate through the hooks placed
// on it, as the runtime routes a hooked call.
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.systemui.statusbar.policy.Clock;

import stubs.systemui.SystemUiResources;
import stubs.xposed.XposedHost;

public class PhoneStatusBarView extends FrameLayout {
    public PhoneStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(SystemUiResources.id("status_bar"));
    }

    /** Makes the status bar in SystemUI's context; the views are tinted by dispatcher when given. */
    public static PhoneStatusBarView inflate(Context context, DarkIconDispatcherImpl dispatcher) {
        PhoneStatusBarView view = new PhoneStatusBarView(SystemUiResources.wrap(context), null);
        try {
            XposedHost.fire(PhoneStatusBarView.class.getDeclaredMethod("onFinishInflate"), view);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        if (dispatcher != null) {
            dispatcher.addDarkReceiver(view.findViewById(SystemUiResources.id("clock")));
            tintAll(view.findViewById(SystemUiResources.id("notification_icon_area")), dispatcher);
            tintAll(view.findViewById(SystemUiResources.id("statusIcons")), dispatcher);
            dispatcher.addDarkReceiver(view.findViewById(SystemUiResources.id("battery")));
        }
        return view;
    }

    private static void tintAll(ViewGroup group, DarkIconDispatcherImpl dispatcher) {
        for (int i = 0; i < group.getChildCount(); i++) dispatcher.addDarkReceiver(group.getChildAt(i));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context ctx = getContext();
        float d = getResources().getDisplayMetrics().density;

        FrameLayout icons = new FrameLayout(ctx);
        icons.setId(SystemUiResources.id("status_bar_icons"));
        addView(icons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout contents = row(ctx, "status_bar_contents", Gravity.CENTER_VERTICAL);
        contents.setPadding((int) (16 * d), 0, (int) (16 * d), 0);
        icons.addView(contents, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout start = row(ctx, "status_bar_start_side", Gravity.CENTER_VERTICAL | Gravity.START);
        contents.addView(start, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        Clock clock = new Clock(ctx);
        clock.setId(SystemUiResources.id("clock"));
        start.addView(clock, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LinearLayout notifications = row(ctx, "notification_icon_area", Gravity.CENTER_VERTICAL);
        notifications.setPadding((int) (6 * d), 0, 0, 0);
        // Always three placeholder icons here, where SystemUI's notification icon area holds one
        // icon per notification shown.
        for (int i = 0; i < 3; i++) notifications.addView(icon(ctx, d, 14, 14), iconParams(d, 14, 14));
        start.addView(notifications, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        View cutout = new View(ctx);
        cutout.setId(SystemUiResources.id("cutout_space_view"));
        contents.addView(cutout, new LinearLayout.LayoutParams((int) (36 * d), LayoutParams.MATCH_PARENT));

        LinearLayout end = row(ctx, "status_bar_end_side", Gravity.CENTER_VERTICAL | Gravity.END);
        contents.addView(end, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        View privacy = new View(ctx);
        privacy.setId(SystemUiResources.id("home_privacy_container"));
        privacy.setBackgroundColor(Color.rgb(0x4C, 0xD9, 0x64));
        privacy.setVisibility(View.GONE);
        end.addView(privacy, iconParams(d, 8, 8));
        LinearLayout system = row(ctx, "system_icon_area", Gravity.CENTER_VERTICAL | Gravity.END);
        end.addView(system, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LinearLayout statusIcons = row(ctx, "statusIcons", Gravity.CENTER_VERTICAL);
        for (int i = 0; i < 3; i++) statusIcons.addView(icon(ctx, d, 12, 12), iconParams(d, 12, 12));
        system.addView(statusIcons, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A plain ImageView of a rounded white shape, whereas SystemUI puts its own battery meter
        // view under the battery id.
        ImageView battery = icon(ctx, d, 24, 12);
        battery.setId(SystemUiResources.id("battery"));
        system.addView(battery, iconParams(d, 24, 12));
    }

    private static LinearLayout row(Context ctx, String idName, int gravity) {
        LinearLayout row = new LinearLayout(ctx);
        row.setId(SystemUiResources.id(idName));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(gravity);
        return row;
    }

    private static ImageView icon(Context ctx, float d, int wDp, int hDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(3 * d);
        shape.setSize((int) (wDp * d), (int) (hDp * d));
        ImageView view = new ImageView(ctx);
        view.setImageDrawable(shape);
        return view;
    }

    private static LinearLayout.LayoutParams iconParams(float d, int wDp, int hDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (wDp * d), (int) (hDp * d));
        lp.leftMargin = (int) (4 * d);
        return lp;
    }
}
