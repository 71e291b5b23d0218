/*
 * Lets a caller switch a fragment to a page named by string.
 */
package com.sylenia.android.clean.home.personal

interface PagedFragment {
    fun setPage(pageName: String)
}
