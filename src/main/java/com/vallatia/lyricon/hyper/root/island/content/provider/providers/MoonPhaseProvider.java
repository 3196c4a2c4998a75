/*
 * Shows the current moon phase as an icon and a name, computed from today's date with no network
 * call or timer, so it changes only when update runs. getMoonPhase reads the local calendar date,
 * calcAge turns that date into a moon age in days, and the age is mapped to one of eight phases.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.util.Calendar;

import unnamed.HashUtils;
import unnamed.ComposerHelpers;

public final class MoonPhaseProvider implements IslandContentProvider {
    // Moon age in days, derived from the Julian day number modulo the synodic month
    private final double calcAge(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year, which puts the leap
        // day at the end of the counted year so the 30.6001 month formula holds.
        int adjustedYear = month <= 2 ? year - 1 : year;
        int adjustedMonth = month <= 2 ? month + 12 : month;
        int century = adjustedYear / 100;
        // The long casts drop the fractions of each term; for example, 2023 * 365.25 = 738900.75
        // adds 738900.
        double approximateDays = (long) (adjustedYear * 365.25) + (long) ((adjustedMonth + 1) * 30.6001) + day + 1720995.0;
        // The expression 2 - century + century / 4 uses integer division. Subtracting the constant
        // shifts the day count so that age zero falls on a new moon, which the phase table in
        // getMoonPhase expects.
        double current = approximateDays + 2 - century + century / 4 - 2451550.1;
        double mods = current % 29.53058867;
        // Java's % keeps the sign of the dividend, so a negative remainder is moved up into the
        // range 0 to 29.53.
        if (mods < 0) {
            mods += 29.53058867;
        }

        return mods;
    }

    private final String getMoonPhase() {
        Calendar calendar = Calendar.getInstance();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; MONTH counts from zero,
        // hence the +1.
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        double age = this.calcAge(year, month, day);
        // Each boundary is an odd multiple of one sixteenth of the synodic month (29.53059 / 16 ≈
        // 1.84566), so each phase covers an eighth of the cycle centred on its ideal age. Ages
        // from 27.68493 upward wrap back to new moon.
        if (age < 1.84566) {
            return "\ud83c\udf11 新月";
        } else if (age < 5.53699) {
            return "\ud83c\udf12 蛾眉";
        } else if (age < 9.22831) {
            return "\ud83c\udf13 上弦";
        } else if (age < 12.91963) {
            return "\ud83c\udf14 盈凸";
        } else if (age < 16.61096) {
            return "\ud83c\udf15 满月";
        } else if (age < 20.30228) {
            return "\ud83c\udf16 亏凸";
        } else if (age < 23.99361) {
            return "\ud83c\udf17 下弦";
        } else {
            return age < 27.68493 ? "\ud83c\udf18 残月" : "\ud83c\udf11 新月";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig contentProviderConfig, String str) {
        TextView textView = HashUtils.createBaseView(context, contentProviderConfig, str, context);
        ComposerHelpers.applyTextStyle(textView, getMoonPhase(), contentProviderConfig, -1, 16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        IslandContentProvider.super.destroy(view);
    }

    @Override
    public void update(View view, ContentProviderConfig contentProviderConfig, String str) {
        ComposerHelpers.beforeUpdate(view, contentProviderConfig, str);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(getMoonPhase());
        }
    }
}
