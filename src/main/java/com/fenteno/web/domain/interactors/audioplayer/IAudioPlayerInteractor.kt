/*
 * Declares the suspending lookup that maps a contact ID and ChatContactType to a chat entity or
 * null.
 */
package com.fenteno.web.domain.interactors.audioplayer

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.IChatEntity

interface IAudioPlayerInteractor {

    suspend fun getChatEntity(contactId: String, type: ChatContactType): IChatEntity?
}
