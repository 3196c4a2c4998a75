/*
 * Models the stages of one install: downloading, verifying, waiting for user confirmation and
 * installing, plus end states for failure, success and missing install permission. Only those four
 * in-progress stages override active to true; Failed, Succeeded and NeedsInstallPermission keep
 * the default false.
 */
package com.vallatia.lyricon.app.store

/**
 * 单次安装操作的过程态。
 */
sealed interface StoreOperation {

    /** 是否仍在进行中（Downloading / Verifying / WaitingForUser / Installing 为 true）。 */
    val active: Boolean get() = false

    /** 下载中；[total] 为总大小，<=0 时 [fraction] 为 0。 */
    data class Downloading(val downloaded: Long, val total: Long) : StoreOperation {
        override val active: Boolean get() = true
        /**
         * Example: downloaded 512 of total 2048 gives 0.25; a downloaded count beyond total is
         * clamped to 1.
         */
        val fraction: Float
            get() = if (total <= 0L) 0f
            else (downloaded.toFloat() / total.toFloat()).coerceIn(0f, 1f)
    }

    /** 核验中。 */
    data object Verifying : StoreOperation {
        override val active: Boolean get() = true
    }

    /** 等待用户确认。 */
    data object WaitingForUser : StoreOperation {
        override val active: Boolean get() = true
    }

    /** 安装中。 */
    data object Installing : StoreOperation {
        override val active: Boolean get() = true
    }

    /** 失败，附带失败原因。 */
    data class Failed(val failure: StoreFailure) : StoreOperation

    /** 安装成功，附带版本名。 */
    data class Succeeded(val versionName: String) : StoreOperation

    /** 需要安装权限。 */
    data object NeedsInstallPermission : StoreOperation
}
