package com.vallatia.lyricon.app.store

/** Why a catalog was rejected. */
public data class CatalogRejection(val reason: String, val detail: String) {
    /**
     * Gives the same text the generated data-class string would, with both fields.
     */
    override fun toString(): String = "CatalogRejection(reason=$reason, detail=$detail)"
}
