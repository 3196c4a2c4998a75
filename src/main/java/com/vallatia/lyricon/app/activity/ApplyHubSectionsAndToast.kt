/*
 * Applies the chosen sections on the IO dispatcher, then shows the returned message as a short
 * Toast.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 在 IO 线程应用所选 sections 并 Toast 结果。 */
internal suspend fun applyHubSectionsAndToast(
    context: Context,
    sections: JSONObject,
    selectedSections: MutableState<Set<String>>
) {
    // Only the apply work leaves the caller's dispatcher; the Toast runs after withContext
    // returns.
    val msg = withContext(Dispatchers.IO) {
        applyHubSections(context, sections, selectedSections)
    }
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
