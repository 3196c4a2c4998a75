/*
 * Immutable value holding a built-in font's name, note and path.
 */
package com.vallatia.lyricon.app.activity

data class BuiltinFont(
    val name: String,
    val note: String,
    val path: String,
)
