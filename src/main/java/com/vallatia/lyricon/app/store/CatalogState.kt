package com.vallatia.lyricon.app.store

/** A catalog with its freshness, or no catalog at all. */
public sealed interface CatalogState {
    /** A catalog is available with the given freshness. */
    public data class Current(val catalog: StoreCatalog, val freshness: StoreFreshness) : CatalogState {
        /** Only a fresh catalog may be installed from. */
        public val installable: Boolean get() = freshness == StoreFreshness.FRESH
    }

    /** No catalog is available. */
    public data object Unavailable : CatalogState
}
