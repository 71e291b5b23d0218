/*
 * Maps each home tab to its title string and navigation menu item id, and builds that tab's
 * fragment. PLAYER has no fragment, so createFragment returns null for it and callers must handle
 * that case.
 */
package com.sylenia.android.clean.home

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.sylenia.android.R
import com.sylenia.android.clean.home.discover.DiscoverFragment
import com.sylenia.android.clean.home.inbox.InboxFragment
import com.sylenia.android.clean.home.personal.PersonalFragment
import com.sylenia.android.clean.home.playlist.PlaylistFragment

enum class HomeTab(@StringRes val titleResId: Int, val tabMenuId: Int) {
    INBOX(R.string.title_inbox, R.id.navigation_home),
    PLAYLIST(R.string.title_playlist, R.id.navigation_playlist),
    PLAYER(R.string.title_playback, R.id.navigation_playback),
    PERSONAL(R.string.title_me, R.id.navigation_me),
    DISCOVERY(R.string.title_discover, R.id.navigation_discover);

    /**
     * The when covers every enum entry with no else branch, so adding a tab will not compile until
     * it gets a branch here.
     */
    fun createFragment(): Fragment? = when (this) {
        INBOX -> InboxFragment.newInstance()
        PLAYLIST -> PlaylistFragment.newInstance()
        PLAYER -> null
        PERSONAL -> PersonalFragment.newInstance()
        DISCOVERY -> DiscoverFragment.newInstance()
    }
}
