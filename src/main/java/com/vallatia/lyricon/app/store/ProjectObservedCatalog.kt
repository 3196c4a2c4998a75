package com.vallatia.lyricon.app.store

import android.content.Context

/** Projects a new [CatalogState] into [StoreItem]s. */
suspend fun projectObservedCatalog(context: Context, current: CatalogState): List<StoreItem> =
    StoreRepository.project(context, current)
