/*
 * A string-keyed genre map, which ITunesGenre uses to nest subgenres under a parent genre.
 */
package com.sylenia.android.feeds.itunes

class ITunesGenreMap : HashMap<String, ITunesGenre>()
