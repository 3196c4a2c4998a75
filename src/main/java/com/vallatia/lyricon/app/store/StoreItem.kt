/*
 * Combines one catalog entry with its installed package, install state, availability and note into
 * a single store list row, and derives the row's display texts. statusText follows installState
 * alone and appends the installed version name when present; actionLabel checks available first.
 */
package com.vallatia.lyricon.app.store

/**
 * 商店列表项 = 目录条目 + 已安装信息 + 安装状态 + 可用性 + 备注。
 *
 * @property availability 条目可用性。
 * @property note 条目备注。
 */
data class StoreItem(
    val entry: StoreEntry,
    val installed: InstalledPackage?,
    val installState: InstallState,
    val availability: StoreAvailability,
    val note: StoreNote,
) {
    val providerId: String get() = entry.providerId
    val name: String get() = entry.displayName

    /** 条目是否可安装：可用，且既非签名不符也非本地版本更新。 */
    val available: Boolean
        get() = availability == StoreAvailability.AVAILABLE &&
            installState != InstallState.SIGNATURE_MISMATCH &&
            installState != InstallState.LOCAL_NEWER

    val statusText: String
        get() = when (installState) {
            InstallState.NOT_INSTALLED -> "未安装"
            InstallState.INSTALLED -> "已安装 v" + (installed?.versionName ?: "")
            InstallState.UPDATE_AVAILABLE -> "已安装 v" + (installed?.versionName ?: "") + "，可更新"
            InstallState.LOCAL_NEWER -> "本地版本更新 v" + (installed?.versionName ?: "")
            InstallState.SIGNATURE_MISMATCH -> "已装签名与目录不符"
        }

    /** 行动按钮文案。 */
    val actionLabel: String
        get() = when {
            // Checked first, so an unavailable, signature-mismatched or locally newer row never
            // shows an install or update label.
            !available -> "不可安装"
            installState == InstallState.UPDATE_AVAILABLE -> "更新"
            installState == InstallState.NOT_INSTALLED -> "安装"
            else -> "已安装"
        }
}
