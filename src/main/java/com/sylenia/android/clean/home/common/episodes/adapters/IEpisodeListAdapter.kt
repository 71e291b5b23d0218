/*
 * Common contract through which each section adapter receives its own model type.
 */
package com.sylenia.android.clean.home.common.episodes.adapters

interface IEpisodeListAdapter<T> {

    fun update(value: T)
}
