/*
 * Acts as a DisposableEffect result that undoes two registrations on dispose: it removes observer
 * from lifecycleOwner's lifecycle and unregisters serviceListener from LyriconApp.
 */
package com.vallatia.lyricon.app.activity

import androidx.compose.runtime.DisposableEffectResult
import com.vallatia.lyricon.app.LyriconApp

internal class HomeScreenLifecycleDisposable(
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val observer: androidx.lifecycle.LifecycleEventObserver,
    private val serviceListener: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        LyriconApp.removeServiceListener(serviceListener)
    }
}
