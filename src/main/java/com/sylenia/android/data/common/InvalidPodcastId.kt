/*
 * Singleton podcast id for the invalid case, made Parcelable so it can be written to and read from
 * a Parcel.
 */
package com.sylenia.android.data.common

import android.os.Parcel
import android.os.Parcelable

object InvalidPodcastId : PodcastId()
{
	override fun describeContents() = 0
	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		// Writes a placeholder int so that createFromParcel has one value to consume.
		parcel.writeInt(1)
	}

	@JvmField
	val CREATOR = object : Parcelable.Creator<InvalidPodcastId>
	{
		// Reads and discards that int, then returns the singleton.
		override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { InvalidPodcastId }
		override fun newArray(size: Int) = arrayOfNulls<InvalidPodcastId>(size)
	}
}
