/*
 * Loads the locally stored catalog by suspending on StoreRepository.load.
 */
package com.vallatia.lyricon.app.store

import android.content.Context

suspend fun loadLocalCatalog(context: Context) = StoreRepository.load(context)
