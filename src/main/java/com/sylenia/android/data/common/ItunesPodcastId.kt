/*
 * Remote podcast id keyed by an iTunes id, with an optional feed URL; it is written to a Parcel as
 * two strings in a fixed order.
 */
package com.sylenia.android.data.common

import android.os.Parcel
import android.os.Parcelable

data class ItunesPodcastId(val id: String, val feedUrl: String? = null) : RemotePodcastId()
{
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		parcel.writeString(id)
		parcel.writeString(feedUrl)
	}

	companion object
	{
		@JvmField
		val CREATOR = object : Parcelable.Creator<ItunesPodcastId>
		{
			// Reads the strings in the order they were written: id must be non-null, while feedUrl
			// may be null.
			override fun createFromParcel(parcel: Parcel) = ItunesPodcastId(parcel.readString()!!, parcel.readString())
			override fun newArray(size: Int) = arrayOfNulls<ItunesPodcastId>(size)
		}
	}
}
