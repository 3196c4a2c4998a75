/*
 * Callback that writes the given boolean straight into the captured line's keep flag.
 */
package com.vallatia.lyricon.axis.ui

internal class ReviewLineKeepToggle(private val line: DraftLine) : (Boolean) -> Unit {
    override fun invoke(keep: Boolean) { line.keep = keep }
}
