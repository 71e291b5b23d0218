/*
 * Fixed URIs. The release notes URI names the app's own package through BuildConfig, so each build
 * variant points at its own bundled resource.
 */
package com.sylenia.android.util

import android.net.Uri
import com.sylenia.android.BuildConfig

object FlitzerConstants {
    object Urls {
        /**
         * The release notes shown after an upgrade; they are bundled with the app as the raw
         * resource release_notes.
         */
        val showNotesUri: Uri = Uri.parse("android.resource://${BuildConfig.APPLICATION_ID}/raw/release_notes")
    }
}
