package com.vallatia.lyricon.hyper.lyric.model.interfaces

/** Self-bounded so that deepCopy returns the implementing type itself (the Kotlin form of lyric.model.interfaces.DeepCopyable). */
interface DeepCopyable<T : DeepCopyable<T>> {
    fun deepCopy(): T
}
