/*
 * Remote podcast id that holds both a required iTunes id and a required feed URL, written to a
 * Parcel in that order.
 */
package com.sylenia.android.data.common

import android.os.Parcel
import android.os.Parcelable

data class UrlAndItunesPodcastId(val itunesId: String, val feedUrl: String) : RemotePodcastId()
{
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		parcel.writeString(itunesId)
		parcel.writeString(feedUrl)
	}

	companion object
	{
		@JvmField
		val CREATOR = object : Parcelable.Creator<UrlAndItunesPodcastId>
		{
			// Both fields are non-null, so both reads assert non-null, in the order they were
			// written.
			override fun createFromParcel(parcel: Parcel) =
				UrlAndItunesPodcastId(parcel.readString()!!, parcel.readString()!!)

			override fun newArray(size: Int) = arrayOfNulls<UrlAndItunesPodcastId>(size)
		}
	}
}
