/*
 * Returns null for every index, so all draft rows share one content type.
 */
package com.vallatia.lyricon.axis.ui

internal class ReviewItemContentType(val items: List<DraftLine>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
