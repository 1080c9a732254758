/*
 * Carries a quoted chat message for sharing: the author name, the text shown in the quote and the
 * plain text to send, with Parcelable code written by hand.
 */
package com.fenteno.web.ui.chat.models.sharing

import android.os.Parcel
import android.os.Parcelable
import com.fenteno.web.inputview.emoji.EmojiDecoder

class MessageSharingModel(val authorName: String, val textToDisplay: CharSequence, val textToSend: String) :
    ISharingModel {

    /**
     * Reads the three strings in the order writeToParcel writes them; a null string becomes empty,
     * and the display text is rebuilt by decoding emoji for a message quote.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        EmojiDecoder.decode(parcel.readString(), EmojiDecoder.Target.CHAT_MESSAGE_QUOTE),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authorName)
        // Only the plain string is written, so any spans on the display text are dropped here and
        // rebuilt only by the emoji decoding on read.
        parcel.writeString(textToDisplay.toString())
        parcel.writeString(textToSend)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<MessageSharingModel> {
        override fun createFromParcel(parcel: Parcel): MessageSharingModel {
            return MessageSharingModel(parcel)
        }

        override fun newArray(size: Int): Array<MessageSharingModel?> {
            return arrayOfNulls(size)
        }
    }
}
