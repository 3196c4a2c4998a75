package com.vallatia.lyricon.common.config;

import org.jetbrains.annotations.NotNull;

/**
 * Receives both snapshots so implementers can compare them field by field.
 */
public interface ConfigChangeListener {
    /**
     * 配置发生变化时回调。
     *
     * @param oldConfig 变化前的配置
     * @param newConfig 变化后的配置
     */
    void onConfigChanged(@NotNull LyriconConfig oldConfig, @NotNull LyriconConfig newConfig);
}
