/*
 * Projects the state held in a refresh result through StoreRepository.project.
 */
package com.vallatia.lyricon.app.store

import android.content.Context

suspend fun projectRefreshedCatalog(context: Context, result: StoreRepository.RefreshResult) =
    StoreRepository.project(context, result.state)
