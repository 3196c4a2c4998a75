package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.util.Date;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

/**
 * Shows today's date in the Chinese lunar calendar, e.g. "农历八月十五" or "农历闰六月初一", from the
 * platform's ICU Chinese calendar. Refreshed every 60 s like DateWeekdayProvider, so the change at
 * midnight can appear up to a minute late.
 */
public final class LunarDateProvider implements IslandContentProvider {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    /**
     * The lunar month and day of the given moment: month 1 is 正月, 11 冬月, 12 腊月; day 10 is 初十,
     * 20 二十, 30 三十, other days take 初/十/廿 before their digit.
     */
    public static String lunarText(Date date) {
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.setTime(date);
        int month = calendar.get(ChineseCalendar.MONTH); // 0-based
        boolean leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        return "农历" + (leap ? "闰" : "") + MONTHS[month] + "月" + dayText(day);
    }

    static String dayText(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return DAY_TENS[day / 10] + DIGITS[day % 10];
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String slot) {
        TextView view = HashUtils.createTextView(context, config, slot, context);
        ComposerHelpers.applyTextStyle(view, lunarText(new Date()), config, -1, 16);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String slot) {
        ComposerHelpers.checkArgs(view, config, slot);
        if (view instanceof TextView) {
            ((TextView) view).setText(lunarText(new Date()));
            // One timer per provider: the earlier chain is cancelled first.
            if (runnable != null) handler.removeCallbacks(runnable);
            Runnable next = () -> {
                ((TextView) view).setText(lunarText(new Date()));
                handler.postDelayed(runnable, 60000L);
            };
            runnable = next;
            handler.postDelayed(next, 60000L);
        }
    }

    @Override
    public void destroy(View view) {
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
    }
}
