package com.vallatia.lyricon.app.store

import android.content.Context
import androidx.compose.runtime.MutableState

/** Projects the current [CatalogState], or [CatalogState.Unavailable] when there is none. */
suspend fun projectCatalogState(context: Context, stateDelegate: MutableState<CatalogState?>) =
    StoreRepository.project(context, stateDelegate.value ?: CatalogState.Unavailable)
