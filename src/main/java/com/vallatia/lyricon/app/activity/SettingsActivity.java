/*
 * Same startup as MainActivity: bridge setup with the application context, portrait on screens
 * narrower than 600dp and free rotation on wider ones. The content here is the skin host
 * composable rather than the main navigation one.
 */
package com.vallatia.lyricon.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.vallatia.lyricon.bridge.BridgeSender;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;

public final class SettingsActivity extends ComponentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BridgeSender.INSTANCE.initialize(getApplicationContext());
        setRequestedOrientation(
                getResources().getConfiguration().smallestScreenWidthDp >= 600
                ? ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ComponentActivityKt.setContent(this, null, ComposableSingletons$SettingsActivityKt.INSTANCE.getSkinHostComposable());
    }
}
