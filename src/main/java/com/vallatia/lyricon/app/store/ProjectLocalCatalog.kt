/*
 * Projects a caller-supplied local CatalogState through StoreRepository.project without changing
 * it.
 */
package com.vallatia.lyricon.app.store

import android.content.Context

suspend fun projectLocalCatalog(context: Context, local: CatalogState) =
    StoreRepository.project(context, local)
