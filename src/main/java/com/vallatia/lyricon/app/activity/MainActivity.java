/*
 * Starts the main screen. It first sets up the bridge sender with the application context, then
 * locks the orientation to portrait unless the smallest screen width is at least 600dp, where the
 * user may rotate freely. Finally it hands the whole UI to the main navigation composable.
 */
package com.vallatia.lyricon.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.vallatia.lyricon.bridge.BridgeSender;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;

public final class MainActivity extends ComponentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BridgeSender.INSTANCE.initialize(getApplicationContext());
        setRequestedOrientation(
                getResources().getConfiguration().smallestScreenWidthDp >= 600
                        ? ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ComponentActivityKt.setContent(this, null, ComposableSingletons$MainActivityKt.INSTANCE.getMainNavComposable());
    }
}
