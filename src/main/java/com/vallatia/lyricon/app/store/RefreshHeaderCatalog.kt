/*
 * Refreshes the catalog by suspending on StoreRepository.refresh and returns its result.
 */
package com.vallatia.lyricon.app.store

import android.content.Context

suspend fun refreshHeaderCatalog(context: Context) = StoreRepository.refresh(context)
