/*
 * Provides the animation-effect choices for a selector as two parallel lists built once at class
 * load from a single table of effect IDs and display names. options holds each name paired with an
 * empty string, and values holds the IDs in the same order, so index i in one matches index i in
 * the other.
 */
package com.vallatia.lyricon.app.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * 动画特效选项的数据源：特效 ID 与显示名称。
 */
public final class YoYoAnimOptions {

    public static final YoYoAnimOptions INSTANCE = new YoYoAnimOptions();

    /**
     * 特效 ID -> 显示名称。
     */
    @NonNull
    private static final List<Pair<Integer, String>> entries = CollectionsKt.listOf(new Pair[]{
            new Pair<>(100, "左淡出·右淡入"),
            new Pair<>(101, "淡出·淡入"),
            new Pair<>(102, "上淡出·上淡入"),
            new Pair<>(103, "下淡出·下淡入"),
            new Pair<>(105, "左淡出·放大入场"),
            new Pair<>(106, "左淡出·落地弹入"),
            new Pair<>(107, "右淡出·左淡入"),
            new Pair<>(111, "左滑出·右滑入"),
            new Pair<>(113, "左滑出·放大入场"),
            new Pair<>(115, "右滑出·左滑入"),
            new Pair<>(119, "横轴翻转"),
            new Pair<>(120, "纵轴翻转"),
            new Pair<>(121, "旋转切换"),
            new Pair<>(123, "左淡出·右放大入场"),
            new Pair<>(124, "右淡出·左放大入场")
    });

    @NonNull
    private static final List<Pair<String, String>> options;

    @NonNull
    private static final List<Integer> values;

    static {
        // The display name becomes the first element and the second is left empty.
        List<Pair<String, String>> optionList = new ArrayList<>(entries.size());
        for (Pair<Integer, String> entry : entries) {
            optionList.add(new Pair<>(entry.getSecond(), ""));
        }
        options = optionList;

        List<Integer> valueList = new ArrayList<>(entries.size());
        for (Pair<Integer, String> entry : entries) {
            // Each ID is read through Number and unboxed to an int.
            valueList.add(((Number) entry.getFirst()).intValue());
        }
        values = valueList;
    }

    private YoYoAnimOptions() {
    }

    @NonNull
    public List<Pair<String, String>> getOptions() {
        // The same list instance is returned on every call.
        return options;
    }

    @NonNull
    public List<Integer> getValues() {
        // Index-aligned with getOptions, e.g. position 1 holds 101 here and the name 淡出·淡入 there.
        return values;
    }
}
