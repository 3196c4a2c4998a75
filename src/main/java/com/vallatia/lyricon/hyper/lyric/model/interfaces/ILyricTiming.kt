package com.vallatia.lyricon.hyper.lyric.model.interfaces

/**
 * Time span of a lyric element in milliseconds. The same contract as the Java
 * lyric.model.interfaces.ILyricTiming of the bridge model, as Kotlin properties so that the
 * SystemUI model's data classes can implement it.
 */
interface ILyricTiming {
    var begin: Long
    var end: Long
    var duration: Long
}
