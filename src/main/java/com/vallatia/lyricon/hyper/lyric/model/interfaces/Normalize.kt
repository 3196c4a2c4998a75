/*
 * Self-bounded so that normalize returns the implementing type itself.
 */
package com.vallatia.lyricon.hyper.lyric.model.interfaces

interface Normalize<T : Normalize<T>> {
    fun normalize(): T
}
