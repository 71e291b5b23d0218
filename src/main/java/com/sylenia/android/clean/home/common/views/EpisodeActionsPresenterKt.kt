/*
 * Maps a download's failure or pause reason to text for the user through the string provider. HTTP
 * errors and most error codes embed the reason's stringRepresentation, while the
 * insufficient-space and paused messages take no argument.
 */
package com.sylenia.android.clean.home.common.views

import com.sylenia.android.R
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.services.ActiveDownloadInfo

fun ActiveDownloadInfo.Reason.getMessage(stringProvider: IStringProvider): String {
  // The when is used as an expression with no else branch, so it compiles only if these branches
  // cover every Reason.
  return when (this) {
    is ActiveDownloadInfo.Reason.HttpError -> stringProvider.getString(
      R.string.download_failed_http_error,
      this.stringRepresentation()
    )
    is ActiveDownloadInfo.Reason.Error -> {
      // Codes 1002, 1004 and 1005 share the network/source text, and 1001, 1007 and 1009 share the
      // file text. For example, code 1004 yields download_failed_network_source_error formatted
      // with stringRepresentation(). Unlisted codes fall to the unknown message.
      when (this.code) {
        1001 -> stringProvider.getString(
          R.string.download_failed_file_error,
          this.stringRepresentation()
        )

        1002 -> stringProvider.getString(
          R.string.download_failed_network_source_error,
          this.stringRepresentation()
        )

        1004 -> stringProvider.getString(
          R.string.download_failed_network_source_error,
          this.stringRepresentation()
        )

        1005 -> stringProvider.getString(
          R.string.download_failed_network_source_error,
          this.stringRepresentation()
        )

        1006,
        1008 -> stringProvider.getString(
          R.string.download_failed_insufficient_space
        )

        1007 -> stringProvider.getString(
          R.string.download_failed_file_error,
          this.stringRepresentation()
        )

        1009 -> stringProvider.getString(
          R.string.download_failed_file_error,
          this.stringRepresentation()
        )

        else -> stringProvider.getString(
          R.string.download_failed_unknown,
          this.stringRepresentation()
        )
      }
    }

    is ActiveDownloadInfo.Reason.Paused -> {
      // Codes outside 1 to 3 fall back to the generic paused message.
      when (this.code) {
        1 -> stringProvider.getString(R.string.download_paused_waiting_to_retry)
        2 -> stringProvider.getString(R.string.download_paused_waiting_for_network)
        3 -> stringProvider.getString(R.string.download_paused_waiting_for_wifi)
        else -> stringProvider.getString(R.string.download_paused_unknown)
      }
    }
  }
}
