package com.vallatia.lyricon.axis.ui

/**
 * Always yields null, yet still throws for an index outside items.
 */
class ProofreadItemDefaultKey(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Reads the item for its index check; no content type is given.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
