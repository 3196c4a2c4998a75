package com.vallatia.lyricon.app.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/** The dialog shown when restarting the status bar found no root (SystemUiRestartKt.NoRootDialog). */
@Composable
fun NoRootDialog(show: Boolean, context: android.content.Context, onDismiss: () -> Unit) {
    SystemUiRestartKt.NoRootDialog(show, context, onDismiss, currentComposer, 0)
}
