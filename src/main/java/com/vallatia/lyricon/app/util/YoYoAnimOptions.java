package com.vallatia.lyricon.app.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import unnamed.gl;
import unnamed.kk1;

/**
 * 动画特效选项的数据源：特效 ID 与显示名称。
 */
public final class YoYoAnimOptions {

    public static final YoYoAnimOptions INSTANCE = new YoYoAnimOptions();

    /**
     * 特效 ID -> 显示名称。
     */
    @NonNull
    private static final List<kk1> entries = gl.L(new kk1[]{
            new kk1(100, "左淡出·右淡入"),
            new kk1(101, "淡出·淡入"),
            new kk1(102, "上淡出·上淡入"),
            new kk1(103, "下淡出·下淡入"),
            new kk1(105, "左淡出·放大入场"),
            new kk1(106, "左淡出·落地弹入"),
            new kk1(107, "右淡出·左淡入"),
            new kk1(111, "左滑出·右滑入"),
            new kk1(113, "左滑出·放大入场"),
            new kk1(115, "右滑出·左滑入"),
            new kk1(119, "横轴翻转"),
            new kk1(120, "纵轴翻转"),
            new kk1(121, "旋转切换"),
            new kk1(123, "左淡出·右放大入场"),
            new kk1(124, "右淡出·左放大入场")
    });

    @NonNull
    private static final List<kk1> options;

    @NonNull
    private static final List<Integer> values;

    static {
        List<kk1> optionList = new ArrayList<>(entries.size());
        for (kk1 entry : entries) {
            optionList.add(new kk1(entry.e, ""));
        }
        options = optionList;

        List<Integer> valueList = new ArrayList<>(entries.size());
        for (kk1 entry : entries) {
            // Each value is converted through Number, so any numeric type is read as an int.
            valueList.add(((Number) entry.d).intValue());
        }
        values = valueList;
    }

    private YoYoAnimOptions() {
    }

    @NonNull
    public List<kk1> getOptions() {
        return options;
    }

    @NonNull
    public List<Integer> getValues() {
        return values;
    }
}
