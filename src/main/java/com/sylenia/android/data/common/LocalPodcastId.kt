/*
 * Podcast id for a locally stored podcast, identified by a Long and written to a Parcel as that
 * single value.
 */
package com.sylenia.android.data.common

import android.os.Parcel
import android.os.Parcelable

data class LocalPodcastId(val id: Long) : ValidPodcastId()
{
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		parcel.writeLong(id)
	}

	companion object
	{
		@JvmField
		val CREATOR = object : Parcelable.Creator<LocalPodcastId>
		{
			// Reads back the single long that writeToParcel wrote.
			override fun createFromParcel(parcel: Parcel) = LocalPodcastId(parcel.readLong())
			override fun newArray(size: Int) = arrayOfNulls<LocalPodcastId>(size)
		}
	}
}
