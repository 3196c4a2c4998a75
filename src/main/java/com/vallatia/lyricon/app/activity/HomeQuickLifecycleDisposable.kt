/*
 * Acts as a DisposableEffect result that removes observer from quickLifecycle's lifecycle when the
 * effect is disposed.
 */
package com.vallatia.lyricon.app.activity

import androidx.compose.runtime.DisposableEffectResult

internal class HomeQuickLifecycleDisposable(
    private val quickLifecycle: androidx.lifecycle.LifecycleOwner,
    private val observer: androidx.lifecycle.LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        quickLifecycle.lifecycle.removeObserver(observer)
    }
}
