/*
 * Empty class with no state or members.
 */
package com.sylenia.android.feeds

class EpisodeExtension
