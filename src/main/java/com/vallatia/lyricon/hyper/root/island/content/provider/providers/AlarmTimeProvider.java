/*
 * Shows the next system alarm clock's trigger time as "⏰ HH:mm", or an empty string when none is
 * set. AlarmManager is queried in createView and again on each update. Nothing refreshes the text
 * between update calls, and destroy has nothing to release.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AlarmTimeProvider implements IslandContentProvider {

    private String getAlarmText(@NonNull Context context) {
        // Starts empty and stays empty if any step below throws, since the catch ignores the
        // exception.
        String text = "";
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            assert am != null;
            AlarmManager.AlarmClockInfo info = am.getNextAlarmClock();
            // A null info means no alarm clock is scheduled, so the text stays "".
            if (info != null) {
                long triggerTime = info.getTriggerTime();
                // The trigger time is epoch milliseconds shown in the default time zone without a
                // date, e.g. a 07:30 alarm shows "⏰ 07:30" whether it is due today or in three
                // days.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                text = "⏰ " + format.format(new Date(triggerTime));
            }
        } catch (Exception ignored) {
        }
        return text;
    }

    @Override
    public View createView(@NonNull Context context, @NonNull ContentProviderConfig config, @NonNull String text) {
        TextView textView = new TextView(context);
        String alarmText = getAlarmText(context);
        textView.setText(alarmText);
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(@NonNull View view) {
        IslandContentProvider.super.destroy(view);
    }

    @Override
    public void update(@NonNull View view, @NonNull ContentProviderConfig config, @NonNull String text) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(getAlarmText(textView.getContext()));
        }
    }
}
