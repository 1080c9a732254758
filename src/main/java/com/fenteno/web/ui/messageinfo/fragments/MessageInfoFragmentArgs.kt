/*
 * Rebuilds the message info screen's typed navigation arguments from a Bundle and rejects any
 * bundle where one of the three values is absent or null. Each argument follows the same steps:
 * check that the key exists, read the value, then null-check it. A missing key and a null value
 * throw IllegalArgumentException with different messages. As a data class, it gives the arguments
 * value equality and copy.
 */
package com.fenteno.web.ui.messageinfo.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.data.enums.ChatContactType
import java.io.Serializable

data class MessageInfoFragmentArgs(
    val messageID: String,
    val chatContactType: ChatContactType,
    val chatObjectID: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageInfoFragmentArgs {
            // The bundle's class loader must be set before reading so that the ChatContactType
            // value stored in it can be resolved.
            bundle.classLoader = MessageInfoFragmentArgs::class.java.classLoader
            val __messageID : String?
            if (bundle.containsKey("messageID")) {
                __messageID = bundle.getString("messageID")
                if (__messageID == null) {
                    throw IllegalArgumentException("Argument \"messageID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"messageID\" is missing and does not have an android:defaultValue")
            }
            val __chatContactType : ChatContactType?
            if (bundle.containsKey("chatContactType")) {
                // The test looks only at the ChatContactType class, not at the bundle, so every
                // call takes the same branch.
                if (Parcelable::class.java.isAssignableFrom(ChatContactType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChatContactType::class.java)) {
                    // The cast is to the nullable type, so a key stored with null reaches the null
                    // check below instead of failing the cast.
                    __chatContactType = bundle.get("chatContactType") as ChatContactType?
                } else {
                    throw UnsupportedOperationException(ChatContactType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__chatContactType == null) {
                    throw IllegalArgumentException("Argument \"chatContactType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"chatContactType\" is missing and does not have an android:defaultValue")
            }
            val __chatObjectID : String?
            if (bundle.containsKey("chatObjectID")) {
                __chatObjectID = bundle.getString("chatObjectID")
                if (__chatObjectID == null) {
                    throw IllegalArgumentException("Argument \"chatObjectID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"chatObjectID\" is missing and does not have an android:defaultValue")
            }
            // For example, a bundle holding all three keys with non-null values yields the args.
            // The same bundle with "chatObjectID" removed throws at the missing-argument check
            // instead.
            return MessageInfoFragmentArgs(__messageID, __chatContactType, __chatObjectID)
        }
    }
}
