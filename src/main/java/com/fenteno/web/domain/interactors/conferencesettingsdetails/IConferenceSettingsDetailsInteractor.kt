/*
 * Declares the operations for reading a conference, editing its name, permission flags and avatar,
 * checking for an active call and closing it.
 */
package com.fenteno.web.domain.interactors.conferencesettingsdetails

import android.graphics.Bitmap

import com.fenteno.web.domain.entities.ConferenceEntity

interface IConferenceSettingsDetailsInteractor {
    suspend fun getConference(conferenceId: String): ConferenceEntity
    /**
     * A null bitmap means the avatar is left unchanged by ConferenceSettingsDetailsInteractor,
     * which uses avatarOffset and boxWidth as the crop of a new bitmap.
     */
    suspend fun changeConferenceOptions(
        conferenceId: String,
        name: String,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        bitmap: Bitmap?,
        avatarOffset: Pair<Int, Int>?,
        boxWidth: Int?
    )

    suspend fun hasConferenceActiveCall(conferenceId: String): Boolean
    suspend fun closeConference(conferenceId: String)
}
