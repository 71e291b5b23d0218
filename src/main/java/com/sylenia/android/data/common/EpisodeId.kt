/*
 * Sealed type for episode identifiers, with an Invalid singleton case.
 */
package com.sylenia.android.data.common

sealed class EpisodeId
{
	object Invalid : EpisodeId()
}
