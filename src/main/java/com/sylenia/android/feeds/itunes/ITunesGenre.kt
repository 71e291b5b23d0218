/*
 * Genre node with an id and a name, where the optional subgenres map nests further genres.
 */
package com.sylenia.android.feeds.itunes

class ITunesGenre {
  lateinit var id: String
  lateinit var name: String
  var subgenres: ITunesGenreMap? = null
}
