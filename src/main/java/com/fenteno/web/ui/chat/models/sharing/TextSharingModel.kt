/*
 * Carries plain text for sharing, stored in a Parcel as a single string.
 */
package com.fenteno.web.ui.chat.models.sharing

import android.os.Parcel
import android.os.Parcelable

class TextSharingModel(val text: String) : ISharingModel {
    /**
     * A null string read from the parcel becomes empty, so text is never null after unparceling.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<TextSharingModel> {
        override fun createFromParcel(parcel: Parcel): TextSharingModel {
            return TextSharingModel(parcel)
        }

        override fun newArray(size: Int): Array<TextSharingModel?> {
            return arrayOfNulls(size)
        }
    }
}
