/*
 * Checks and applies changes to a conference's settings, and closes conferences.
 * changeConferenceOptions rejects a blank name or an unavailable conference. It returns early when
 * nothing differs, and otherwise passes only the changed fields to editConference. A new bitmap is
 * uploaded as a multipart body with its md5, plus a square crop given by an offset and a side
 * length. closeConference sends a close system XMPP message and then leaves the conference room.
 */
package com.fenteno.web.domain.interactors.conferencesettingsdetails

import android.graphics.Bitmap

import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.exceptions.ConferenceManagementException
import com.fenteno.web.utils.BitmapUtils
import com.fenteno.web.utils.md5

class ConferenceSettingsDetailsInteractor(
    private val conferenceRepository: IConferenceRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val currentUserRepository: ICurrentUserRepository
) : IConferenceSettingsDetailsInteractor {
    override suspend fun getConference(conferenceId: String): ConferenceEntity {
        return conferenceRepository.getConference(conferenceId)!!
    }

    override suspend fun changeConferenceOptions(
        conferenceId: String,
        name: String,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        bitmap: Bitmap?,
        avatarOffset: Pair<Int, Int>?,
        boxWidth: Int?
    ) {
        // Trimming is used only for this check: "   " fails, but " a " passes and is then stored
        // and compared untrimmed.
        if (name.trim().isEmpty()) throw ConferenceManagementException(ConferenceManagementException.Type.EMPTY_NAME)
        val prevConference = getConference(conferenceId)
        if (!prevConference.isAvailable) throw ConferenceManagementException(
            ConferenceManagementException.Type.CONFERENCE_NOT_AVAILABLE
        )
        // Without a new bitmap, an avatarOffset or boxWidth alone never causes an edit.
        if (name == prevConference.name
            && allowViewFullHistory == prevConference.allowViewFullHistory
            && allowAddMembersByMembers == prevConference.allowAddMembersByMembers
            && accessByPublicLink == prevConference.accessByPublicLink
            && bitmap == null) return
        // Unchanged values go as null, and the sixth argument is always null from here.
        conferenceRepository.editConference(
            conferenceId,
            if (name == prevConference.name) null else name,
            if (allowViewFullHistory != prevConference.allowViewFullHistory) allowViewFullHistory else null,
            if (allowAddMembersByMembers != prevConference.allowAddMembersByMembers) allowAddMembersByMembers else null,
            if (accessByPublicLink != prevConference.accessByPublicLink) accessByPublicLink else null,
            null,
            if (bitmap != null) BitmapUtils.getMultipartBodyFromBitmap(bitmap, "conference_avatar") else null,
            bitmap?.md5(),
            avatarOffset ?: if (bitmap != null) getLeftTopAvatar(bitmap) else null,
            boxWidth ?: if (bitmap != null) {
                if (bitmap.height < bitmap.width) bitmap.height else bitmap.width
            } else null
        )
    }

    override suspend fun hasConferenceActiveCall(conferenceId: String): Boolean =
        conferenceRepository.hasActiveCall(conferenceId)

    override suspend fun closeConference(conferenceId: String) {
        val conference = getConference(conferenceId)
        // Leaving the room runs only if sending the close message did not throw.
        conferenceMessageRepository.sendCloseSystemXmppMessage(
            conference.xmppJid,
            conferenceId,
            currentUserRepository.getCurrentUserID()
        )
        conferenceRepository.leaveConferenceRoom(conferenceId)
    }

    // Top-left corner of the centered square crop of the avatar
    private fun getLeftTopAvatar(bitmap: Bitmap): Pair<Int, Int> {
        var left = 0
        var top = 0
        // Integer division rounds each half down, e.g. width 5, height 2 gives 2 - 1 = 1; a square
        // bitmap takes the else branch and gets (0, 0).
        if (bitmap.width > bitmap.height) left = bitmap.width / 2 - bitmap.height / 2
        else top = bitmap.height / 2 - bitmap.width / 2
        return Pair(left, top)
    }
}
