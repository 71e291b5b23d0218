/*
 * Remote podcast id keyed by the feed URL held in id, with an optional iTunes id, written to a
 * Parcel as two strings.
 */
package com.sylenia.android.data.common

import android.os.Parcel
import android.os.Parcelable

data class UrlPodcastId(val id: String, val itunesId: String? = null) : RemotePodcastId()
{
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		parcel.writeString(id)
		parcel.writeString(itunesId)
	}

	companion object
	{
		@JvmField
		val CREATOR = object : Parcelable.Creator<UrlPodcastId>
		{
			// Reads the strings in the order they were written: id must be present, while itunesId
			// may be null.
			override fun createFromParcel(parcel: Parcel) = UrlPodcastId(parcel.readString()!!, parcel.readString())
			override fun newArray(size: Int) = arrayOfNulls<UrlPodcastId>(size)
		}
	}
}
