/*
 * Row key provider that calls key with each index and the entry of items at that index.
 */
package com.vallatia.lyricon.axis.ui

internal class ReviewItemKey(val key: (Int, DraftLine) -> Any, val items: List<DraftLine>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
