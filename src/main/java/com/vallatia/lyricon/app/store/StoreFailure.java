/*
 * Names the ways a store download or install can fail. Callers branch on the constant, and getText
 * turns it into a short Chinese message for the user.
 */
package com.vallatia.lyricon.app.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.NoWhenBranchMatchedException;

// ---- 失败原因（用户可读 + 可程序化分支）----
public enum StoreFailure {

    NETWORK,
    CONTENT_MISMATCH,
    IDENTITY_MISMATCH,
    STORAGE,
    CANCELLED,
    CONFLICT,
    INCOMPATIBLE,
    BLOCKED,
    INVALID,
    INTERRUPTED,
    NOT_VERIFIED,
    OTHER;

    /**
     * Built once from values(), so getEntries hands back the same list, in declaration order, on
     * every call.
     */
    private static final EnumEntries<StoreFailure> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<StoreFailure> getEntries() {
        return $ENTRIES;
    }

    /**
     * Every constant has its own case. A constant added without one falls through to the default
     * branch, which throws NoWhenBranchMatchedException.
     */
    public final String getText() {
        switch (this) {
            case NETWORK:
                return "下载失败，换个网络再试";
            // Kept apart from IDENTITY_MISMATCH: this one concerns the downloaded bytes against
            // the catalog, while the next concerns the package's name, version or signature.
            case CONTENT_MISMATCH:
                return "下载内容与目录签名不符，已丢弃";
            case IDENTITY_MISMATCH:
                return "安装包的包名、版本或签名与目录不符，已拒绝";
            case STORAGE:
                return "存储写入失败（空间不足？）";
            case CANCELLED:
                return "已取消";
            case CONFLICT:
                return "与已安装的同名应用签名冲突";
            case INCOMPATIBLE:
                return "系统版本不兼容";
            case BLOCKED:
                return "被系统安全策略拦截";
            case INVALID:
                return "安装包无效";
            case INTERRUPTED:
                return "安装过程被中断，可重试";
            // Covers an installer that reports success while the system shows no matching version
            // installed.
            case NOT_VERIFIED:
                return "安装器报成功，但系统里没查到对应版本";
            case OTHER:
                return "未知原因失败";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

}
