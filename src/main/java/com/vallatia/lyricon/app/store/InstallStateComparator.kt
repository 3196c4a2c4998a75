/*
 * Orders items by the ordinal of their install state, casting both arguments to StoreItem.
 */
package com.vallatia.lyricon.app.store

class InstallStateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = (a as StoreItem).installState.ordinal.compareTo((b as StoreItem).installState.ordinal)
}
