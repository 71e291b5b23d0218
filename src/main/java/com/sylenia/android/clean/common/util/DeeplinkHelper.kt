/*
 * Stateless companion helpers that read incoming deeplink URIs. One strips a known prefix to
 * recover a feed URL, one pulls a numeric id from the last path segment, and one recognises the
 * procast episode deeplink with host se.
 */
package com.sylenia.android.clean.common.util

import android.net.Uri
import android.text.TextUtils
import java.util.Locale

class DeeplinkHelper {
    companion object {
        fun parseFeedUrlFromDeeplink(uri: Uri): String? {
            val deeplink = uri.toString()
            return when {
                deeplink.startsWith("procast://subscribe/") -> deeplink.replace("procast://subscribe/", "")
                deeplink.startsWith("procast://sp/") -> deeplink.replace("procast://sp/", "")
                deeplink.startsWith("pcast://subscribe/") -> deeplink.replace("pcast://subscribe/", "")
                deeplink.startsWith("pcast://sp/") -> deeplink.replace("pcast://sp/", "")
                deeplink.startsWith("procast://x-callback-url/add?url=") -> deeplink.replace("procast://x-callback-url/add?url=", "")
                deeplink.startsWith("procast://") -> deeplink.replace("procast://", "")
                deeplink.startsWith("pcast://") -> deeplink.replace("pcast://", "")
                deeplink.startsWith("pcast:") -> deeplink.replace("pcast:", "")
                else -> null
            }?.let {
                // A remainder such as 12345, or an empty one after trimming, counts as digits only
                // and gives null.
                if (TextUtils.isDigitsOnly(it.trim())) {
                    // A purely numeric remainder is no feed URL
                    return null
                }
                if (!it.startsWith("http"))
                    Uri.parse("http://" + it)
                else
                    Uri.parse(it)
            }?.toString()
        }

        /**
         * Lowercases the path, takes its last segment and removes "id", so /podcast/name/id123
         * gives 123. A trailing slash leaves an empty segment, which fails the Long check and
         * returns null.
         */
        fun parseITunesIdFromDeeplink(uri: Uri): String? {
            val it = uri.path ?: return null
            if (it.isNotBlank()) {
                var podcastId = it.lowercase(Locale.getDefault()).split("/").lastOrNull()
                    ?: return null
                if (podcastId.startsWith("id")) {
                    podcastId = podcastId.replace("id", "")
                }
                // The parse is only a check, because the string is returned, not the Long.
                podcastId.toLongOrNull() ?: return null
                return podcastId
            }
            return null
        }

        fun isEpisodeDeeplink(uri: Uri): Boolean {
            return uri.scheme == "procast" && uri.host == "se"
        }
    }
}
