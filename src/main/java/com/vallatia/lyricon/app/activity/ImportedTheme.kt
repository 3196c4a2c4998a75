/*
 * Holds an imported theme's id and display name as a value type.
 */
package com.vallatia.lyricon.app.activity

data class ImportedTheme(val id: String, val name: String)
