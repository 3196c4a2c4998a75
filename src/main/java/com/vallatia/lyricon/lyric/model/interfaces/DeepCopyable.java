/*
 * Declares a deepCopy method that returns a value of the implementing type itself.
 */
package com.vallatia.lyricon.lyric.model.interfaces;

public interface DeepCopyable<T extends DeepCopyable<T>> {
    T deepCopy();
}
