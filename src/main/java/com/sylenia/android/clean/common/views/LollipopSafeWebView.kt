/*
 * WebView for HTML notes. Setting description wraps the HTML in a page whose CSS fits images and
 * iframes to the width and takes the text and link colors from the theme; the page is then loaded
 * as base64 data. Tapped links are not opened in the view: the client sends each URL to an
 * ACTION_VIEW intent in a new task.
 */
package com.sylenia.android.clean.common.views

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.webkit.WebViewClientCompat
import com.sylenia.android.R
import com.sylenia.android.clean.ktx.themeAttrColorValue

class LollipopSafeWebView : WebView {
    /**
     * Only this constructor replaces the context with one built from an empty Configuration.
     */
    constructor(context: Context) : super(context.createConfigurationContext(Configuration()))
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int = 0) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    )

    /**
     * Keeping the low 24 bits drops alpha, so 0xFF336699 becomes "336699" for use after # in the
     * CSS.
     */
    val linkColor = "%06x".format(context.themeAttrColorValue(R.attr.procastLinkColor).toLong() and 0xffffffL)
    val textColor = "%06x".format(context.themeAttrColorValue(android.R.attr.textColor).toLong() and 0xffffffL)

    var description = ""
        set(value) {
            field = value
            // toByteArray encodes as UTF-8, which matches the declared charset; NO_PADDING leaves
            // out the trailing '=' characters.
            loadData(
                Base64.encodeToString(
                    ("<html><head><style>" +
                    """
                    iframe { max-width: 100%; width:auto; height: auto; }
                    img { max-width:100%; }
                    html { color: #$textColor; }
                    a { color: #$linkColor; }
                    """.trimIndent() + "</style></head><body>$value</body></html>").toByteArray(), Base64.NO_PADDING
                ),
                "text/html; charset=UTF-8", "base64"
            )
        }

    init {
        webViewClient = ShownotesWebClient()
        // A transparent background lets whatever is behind the view show through.
        setBackgroundColor(Color.TRANSPARENT)
    }

    class ShownotesWebClient : androidx.webkit.WebViewClientCompat() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url
            val context = view.context
            val intent = Intent(Intent.ACTION_VIEW, url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(context, intent, null)
            // Returning true stops the WebView from loading the URL itself. startActivity throws
            // ActivityNotFoundException when no app can handle the intent.
            return true
        }
    }

}
