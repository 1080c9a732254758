/*
 * Parses a message payload's JSON with Gson into a wrapper exposing its nested file object, built
 * only through create.
 */
package com.fenteno.web.services.notifications.data

import com.google.gson.Gson

class MessageDataField private constructor(val file: FileDataField)
{
    companion object
    {
        fun create(json: String?): MessageDataField
        {
            return Gson().fromJson(json, MessageDataField::class.java)
        }
    }
}
