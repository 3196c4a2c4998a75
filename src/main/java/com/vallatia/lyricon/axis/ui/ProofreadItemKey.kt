/*
 * Builds an item key by passing index and items[index] to key.
 */
package com.vallatia.lyricon.axis.ui

class ProofreadItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
