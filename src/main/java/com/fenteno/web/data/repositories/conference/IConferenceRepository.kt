/*
 * Declares the contract for conference data: joining and leaving group chat rooms through Smack's
 * MultiUserChat, reading and changing locally held conference records, unread counters, subjects,
 * names, notification settings and member lists. Members marked suspend must be called from a
 * coroutine. These are the ones that request, join, create, edit or send state, and the member
 * lookups. All other members are plain blocking calls.
 */
package com.fenteno.web.data.repositories.conference

import com.fenteno.web.data.enums.ConferenceState
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceMemberEntity
import okhttp3.MultipartBody
import org.jivesoftware.smackx.muc.MultiUserChat

interface IConferenceRepository {

    /**
     * Returns Smack's MultiUserChat for the room, so the caller gets the chat object itself; the
     * conference domain is passed apart from the conference ID.
     */
    fun joinToConference(agentID: String, conferenceID: String, conferenceDomain: String): MultiUserChat

    fun leaveConferenceRoom(conferenceID: String)

    /**
     * The small-avatar position and size each arrive as a nullable list of Ints, so either may be
     * absent while the original and small avatar strings are always required.
     */
    fun updateConferenceAvatar(conferenceID: String, avatarOriginal: String, avatarSmall: String, avatarSmallLeftTop: List<Int>?, avatarSmallSize: List<Int>?)
    fun getConference(conferenceID: String): ConferenceEntity

    fun exists(conferenceID: String): Boolean

    fun hasActiveCall(conferenceID: String): Boolean

    fun getAllConferences(): List<ConferenceEntity>

    fun getOpenedConferences(): List<ConferenceEntity>

    fun getNotAvailableConferences(): List<ConferenceEntity>

    /**
     * The state to close with comes from the ConferenceState enum.
     */
    fun closeConferenceWithState(conferenceID: String, state: ConferenceState)

    fun areClosedConferencesVisible(): Boolean

    fun incrementUnreadCounter(conferenceID: String)

    fun resetUnreadCounter(conferenceID: String)

    suspend fun requestAndSaveNewConference(conferenceID: String): ConferenceEntity

    suspend fun joinConference(conferenceID: String): ConferenceEntity

    suspend fun requestAndSaveAllConferences()

    fun getSubject(conferenceID: String): String?

    fun getConferenceName(conferenceID: String): String?

    fun changeConferenceName(conferenceID: String, newName: String)

    /**
     * The subject may be null here, unlike changeConferenceName, which takes a non-null name.
     */
    fun setConferenceSubject(conferenceId: String, subject: String?)
    fun clearSubjects()

    /**
     * Every setting is required except notificationsEnabled, which is nullable.
     */
    fun updateConferenceData(conferenceID: String, allowViewFullHistory: Boolean, allowAddMembersByMembers: Boolean, accessByPublicLink: Boolean, publicID: String, publicLink: String, notificationsEnabled: Boolean?)

    fun updateConferenceAdministrator(conferenceID: String, newAdminAgentID: String)

    fun sendConferenceOptions(conferenceID: String, notificationsEnabled: Boolean)

    /**
     * Adding takes any Collection of member IDs, while removeMembersFromConference needs a List.
     */
    fun addMembersToConference(conferenceID: String, members: Collection<String>)

    fun removeMembersFromConference(conferenceID: String, members: List<String>)

    suspend fun getConferenceMembers(conferenceID: String): List<ConferenceMemberEntity>

    suspend fun getConferenceMember(conferenceMemberKey: String): ConferenceMemberEntity

    suspend fun getAllConferenceMembers(): List<ConferenceMemberEntity>

    /**
     * All avatar inputs are nullable: the OkHttp multipart file part, its file name, a crop origin
     * as an Int pair and a single crop size.
     */
    suspend fun createConference(name: String, members: Set<String>, allowViewFullHistory: Boolean, allowAddMembersByMembers: Boolean, accessByPublicLink: Boolean, avatarFile: MultipartBody.Part?, avatarFileName: String?, avatarCropPoint: Pair<Int, Int>?, avatarCropSize: Int?): ConferenceEntity

    /**
     * Unlike createConference, the name and every setting here are nullable as well as the avatar
     * inputs; only conferenceID is required.
     */
    suspend fun editConference(conferenceID: String, name: String?, allowViewFullHistory: Boolean?, allowAddMembersByMembers: Boolean?, accessByPublicLink: Boolean?, notificationsEnabled: Boolean?, avatarFile: MultipartBody.Part?, avatarFileName: String?, avatarCropPoint: Pair<Int, Int>?, avatarCropSize: Int?)

    fun getConferenceNotificationsEnabled(conferenceID: String): Boolean

    /**
     * This setter does not suspend, while sendConferenceNotificationsState below does.
     */
    fun setConferenceNotificationsEnabled(conferenceID: String, enabled: Boolean)

    suspend fun sendConferenceNotificationsState(conferenceID: String, notificationsEnabled: Boolean)

    fun clearOldConferenceNotificationSettings()

    fun getConferencesCountWithNotificationsDisabled(): Int

    fun getOldConferencesWithDisabledNotifications(): List<String>
}
