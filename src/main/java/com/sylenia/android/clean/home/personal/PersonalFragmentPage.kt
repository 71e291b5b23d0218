/*
 * Names the personal pager tabs and their fixed pager positions.
 */
package com.sylenia.android.clean.home.personal

enum class PersonalFragmentPage(val index: Int) {
    Podcasts(0),
    Downloads(1),
    Favorites(2)
}
