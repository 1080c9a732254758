/*
 * Describes one audio item to play by its URI, message ID, notification title and display name,
 * and implements Parcelable by hand so the item can be written to and rebuilt from a Parcel.
 */
package com.fenteno.web.audioplayer

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class PlaybackItem(

    val audioUri: Uri,

    val messageID: String,

    val notificationTitle: String,

    val audioName: String

) : Parcelable {

    /**
     * Fields are written in the same order createFromParcel reads them, so reordering either side
     * corrupts the restored item.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(audioUri, flags)
        out.writeString(messageID)
        out.writeString(notificationTitle)
        out.writeString(audioName)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<PlaybackItem> {
        /**
         * The !! assertions throw if the parcel holds null for any field.
         */
        override fun createFromParcel(parcel: Parcel) =
            PlaybackItem(
                parcel.readParcelable(PlaybackItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<PlaybackItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackItem> = Creator()
    }
}
