package com.vallatia.lyricon.axis.core

/** 行级校验问题。 */
data class AxisIssue(
    val index: Int,
    val kind: IssueKind,
    val message: String,
)
