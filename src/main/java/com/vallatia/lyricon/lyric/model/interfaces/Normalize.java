/*
 * Declares a normalize method returning a value of the implementing type.
 */
package com.vallatia.lyricon.lyric.model.interfaces;

public interface Normalize<T extends Normalize<T>> {
    T normalize();
}
