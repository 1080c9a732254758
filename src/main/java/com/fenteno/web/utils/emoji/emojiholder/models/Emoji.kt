/*
 * Emoji record holding a shortname, a Rect of coords, an order and a unicode string, built either
 * from a parsed EmojiJson or from a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order: shortname, the Rect edges left, top, right, bottom, then order, then unicode.
 */
package com.fenteno.web.utils.emoji.emojiholder.models

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.fenteno.web.utils.emoji.emojiholder.models.EmojiPackJsonObject.EmojiJson

class Emoji : Parcelable {
    val shortname: String
    val coords: Rect
    val order: Int
    val unicode: String

    constructor(shortname: String, x1: Int, y1: Int, x2: Int, y2: Int, order: Int, unicode: String) {
        this.shortname = shortname
        coords = Rect(x1, y1, x2, y2)
        this.order = order
        this.unicode = unicode
    }

    constructor(emojiJson: EmojiJson) {
        shortname = emojiJson.shortname
        // coords must hold at least four values, read as left, top, right, bottom. Fewer values
        // throw an index exception.
        coords = Rect(
            emojiJson.coords[0],
            emojiJson.coords[1],
            emojiJson.coords[2],
            emojiJson.coords[3]
        )
        order = emojiJson.order
        unicode = emojiJson.unicode
    }

    constructor(parcel: Parcel) {
        // A null string in the parcel throws here through the non-null assertion.
        shortname = parcel.readString()!!
        coords = Rect(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )
        order = parcel.readInt()
        unicode = parcel.readString()!!
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shortname)
        dest.writeInt(coords.left)
        dest.writeInt(coords.top)
        dest.writeInt(coords.right)
        dest.writeInt(coords.bottom)
        dest.writeInt(order)
        dest.writeString(unicode)
    }

    companion object CREATOR : Parcelable.Creator<Emoji> {
        override fun createFromParcel(parcel: Parcel): Emoji {
            return Emoji(parcel)
        }

        override fun newArray(size: Int): Array<Emoji?> {
            return arrayOfNulls(size)
        }
    }
}
