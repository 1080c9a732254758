/*
 * Keeps a local database cache of conferences and their members in step with a remote API, an XMPP
 * connection and an in-memory subject store. Reads go to the cache DAOs and become domain entities
 * through createConferenceEntity and createConferenceMemberEntity. Server-driven writes call the
 * API first, then store the response in one database transaction so that conference, member and
 * message rows change together. Member rows use the key agentID-conferenceID, built the same way
 * wherever this class builds one. A subject of "call" in the subject store marks an active call.
 */
package com.fenteno.web.data.repositories.conference

import com.fenteno.web.data.api.responses.v1.ConferenceResponse
import com.fenteno.web.data.database.models.AgentDetailsRoom
import com.fenteno.web.data.database.models.CommentRoom
import com.fenteno.web.data.database.models.ConferenceFileTransferRoom
import com.fenteno.web.data.database.models.ConferenceMemberRoom
import com.fenteno.web.data.database.models.ConferenceMessageRoom
import com.fenteno.web.data.database.models.ConferenceRoom
import com.fenteno.web.data.database.models.CounterpartRoom
import com.fenteno.web.data.database.models.DepartmentRoom
import com.fenteno.web.data.database.models.VoiceRecordRoom
import com.fenteno.web.data.enums.ConferenceState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.xmpp.messages.ConferenceSetOptions
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.eventproviders.ConferenceSubjectsInMemoryStorage
import com.fenteno.web.domain.new_arch.entities.ConferenceMemberEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.enums.ConferencePermissionLevel
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.preferences.PreferenceService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.utils.putIfAbsent
import com.fenteno.web.utils.toDateTime

import connect.local.room.model.AgentRoom

import okhttp3.MultipartBody

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.muc.MultiUserChat

/**
 * Repository for conferences as seen by the current user. It takes the agent ID from
 * currentUserRepository and stores rows through dbService.remoteCache. Server calls go through
 * connectApiService, and room presence and messages through xmppService. Room subjects live in
 * conferenceSubjectsInMemoryStorage and stored flags in preferenceService. All of these are vals,
 * so every method shares the same cache and connection.
 */
class ConferenceRepository(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
    private val currentUserRepository: ICurrentUserRepository,
    private val xmppService: XmppService,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val conferenceSubjectsInMemoryStorage: ConferenceSubjectsInMemoryStorage,
    private val preferenceService: PreferenceService
) : IConferenceRepository {

    /**
     * Maps every cached conference row to an entity. createConferenceEntity runs one administrator
     * query and one subject lookup per row, so the cost grows with the number of conferences.
     */
    override fun getAllConferences(): List<ConferenceEntity> {
        val agentID = currentUserRepository.getCurrentUserID()

        return dbService.remoteCache.conferenceDao.getAll()
            .map { createConferenceEntity(it, agentID)}
    }

    /**
     * Same mapping as getAllConferences, but only over the rows returned by the DAO's getOpened
     * query.
     */
    override fun getOpenedConferences(): List<ConferenceEntity> {
        val agentID = currentUserRepository.getCurrentUserID()

        return dbService.remoteCache.conferenceDao.getOpened()
            .map { createConferenceEntity(it, agentID)}
    }

    /**
     * Same mapping as getAllConferences, but only over the rows returned by the DAO's
     * getNotAvailable query.
     */
    override fun getNotAvailableConferences(): List<ConferenceEntity> {
        val agentID = currentUserRepository.getCurrentUserID()

        return dbService.remoteCache.conferenceDao.getNotAvailable()
            .map { createConferenceEntity(it, agentID)}
    }

    /**
     * Throws EntityNotCreatedException instead of returning null when the ID is not cached. As a
     * result, leaveConferenceRoom and sendConferenceOptions fail the same way for an unknown
     * conference.
     */
    override fun getConference(conferenceID: String): ConferenceEntity {
        return dbService.remoteCache.conferenceDao
            .getByID(conferenceID)
            ?.let { createConferenceEntity(conferenceRoom = it, currentUserRepository.getCurrentUserID()) }
            ?: throw EntityNotCreatedException(
                message = "Could not find conference with ID $conferenceID",
                id = conferenceID
            )
    }

    /**
     * Looks the member up by its composite key, agentID-conferenceID. When no row exists, it
     * throws EntityNotCreatedException with that key as the id.
     */
    override suspend fun getConferenceMember(conferenceMemberKey: String): ConferenceMemberEntity {
        val roomMember = dbService.remoteCache.conferenceMemberDao.getByMemberKey(conferenceMemberKey)

        if (roomMember != null) {
            val conferenceMember = createConferenceMemberEntity(roomMember)

            if (conferenceMember != null) {
                return conferenceMember
            }
        }

        throw EntityNotCreatedException(message = "Member not found", id = conferenceMemberKey)
    }

    /**
     * Returns an empty list when the conference has no cached members; nothing is fetched from the
     * server.
     */
    override suspend fun getConferenceMembers(conferenceID: String): List<ConferenceMemberEntity> {
        return dbService.remoteCache.conferenceMemberDao.getAllByConferenceID(conferenceID)
            .map { createConferenceMemberEntity(it) }
    }

    override suspend fun getAllConferenceMembers(): List<ConferenceMemberEntity> {
        return dbService.remoteCache.conferenceMemberDao.getAll()
            .map { createConferenceMemberEntity(it) }
    }

    /**
     * Every nullable argument goes to the API unchanged. The local row is then rebuilt from the
     * server's response rather than from the arguments, so the cache reflects what the server
     * returned.
     */
    override suspend fun editConference(
        conferenceID: String,
        name: String?,
        allowViewFullHistory: Boolean?,
        allowAddMembersByMembers: Boolean?,
        accessByPublicLink: Boolean?,
        notificationsEnabled: Boolean?,
        avatarFile: MultipartBody.Part?,
        avatarFileName: String?,
        avatarCropPoint: Pair<Int, Int>?,
        avatarCropSize: Int?
    ) {
        val conference = connectApiService.editConference(
            conferenceID,
            name,
            allowViewFullHistory,
            allowAddMembersByMembers,
            accessByPublicLink,
            notificationsEnabled,
            avatarFile,
            avatarFileName,
            avatarCropPoint,
            avatarCropSize
        )

        // Writes the conference, its members and its last message in one transaction. Member rows
        // missing from the response are not deleted on this path.
        createAndSaveConferenceDbModel(currentUserRepository.getCurrentUserID(), conference)
    }

    override suspend fun createConference(
        name: String,
        members: Set<String>,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        avatarFile: MultipartBody.Part?,
        avatarFileName: String?,
        avatarCropPoint: Pair<Int, Int>?,
        avatarCropSize: Int?
    ): ConferenceEntity {
        val conference = connectApiService.createConference(
            name,
            members,
            allowViewFullHistory,
            allowAddMembersByMembers,
            accessByPublicLink,
            avatarFile,
            avatarFileName,
            avatarCropPoint,
            avatarCropSize
        )

        val agentID = currentUserRepository.getCurrentUserID()

        // The returned entity is built from the row just saved. Its administrator flag is read
        // from the member rows written in that same transaction.
        val conferenceRoom = createAndSaveConferenceDbModel(agentID, conference)

        return createConferenceEntity(conferenceRoom, agentID)
    }

    /**
     * Updates the member list on the conference row and the per-member rows inside one
     * transaction. Member rows are inserted even when the conference row is not cached; in that
     * case only the member table changes.
     */
    override fun addMembersToConference(conferenceID: String, members: Collection<String>) {
        val conferenceDao = dbService.remoteCache.conferenceDao
        val conferenceMemberDao = dbService.remoteCache.conferenceMemberDao

        dbService.remoteCache.runInTransaction {
            val conference = conferenceDao.getByID(conferenceID)

            if (conference != null) {
                conference.members.addAll(members)
                conferenceDao.update(conference)
            }

            conferenceMemberDao.insertOrUpdate(members.map {
                ConferenceMemberRoom(conferenceID, it)
            })
        }
    }

    /**
     * Mirror of addMembersToConference: the IDs are removed from the conference row's list, and
     * each member row is deleted by its key. For agent a1 in conference c9, the deleted key is
     * a1-c9.
     */
    override fun removeMembersFromConference(conferenceID: String, members: List<String>) {
        val conferenceDao = dbService.remoteCache.conferenceDao
        val conferenceMemberDao = dbService.remoteCache.conferenceMemberDao

        dbService.remoteCache.runInTransaction {
            val conference = conferenceDao.getByID(conferenceID)
            if (conference != null) {
                conference.members.removeAll(members)
                conferenceDao.update(conference)
            }
            members.forEach {
                conferenceMemberDao.deleteByMemberKey("$it-$conferenceID")
            }
        }
    }

    /**
     * Does nothing when the conference is not cached. Null crop data is stored as empty lists, so
     * the row's crop fields hold lists rather than null after this call.
     */
    override fun updateConferenceAvatar(
        conferenceID: String,
        avatarOriginal: String,
        avatarSmall: String,
        avatarSmallLeftTop: List<Int>?,
        avatarSmallSize: List<Int>?
    ) {
        val conferenceDao = dbService.remoteCache.conferenceDao
        val conference = conferenceDao.getByID(conferenceID)

        if (conference != null) {
            conference.avatarOriginal = avatarOriginal
            conference.avatarSmall = avatarSmall
            conference.avatarSmallLeftTop = avatarSmallLeftTop ?: listOf()
            conference.avatarSmallSize = avatarSmallSize ?: listOf()

            conferenceDao.update(conference)
        }
    }

    /**
     * No-op for an unknown conference; only the name of the cached row changes.
     */
    override fun changeConferenceName(conferenceID: String, newName: String) {
        val conferenceDao = dbService.remoteCache.conferenceDao
        val conference = conferenceDao.getByID(conferenceID)

        if (conference != null) {
            conference.name = newName

            conferenceDao.update(conference)
        }
    }

    /**
     * Fetches one conference from the server and stores it in one transaction, together with its
     * members and its last message. When that message carries a file, the file-transfer row is
     * stored too. Unlike createAndSaveConferenceDbModel, this path stores the file transfer. Like
     * it, this path does not remove existing member rows.
     */
    override suspend fun requestAndSaveNewConference(conferenceID: String): ConferenceEntity {
        val agentID = currentUserRepository.getCurrentUserID()

        val conference = connectApiService.getConference(conferenceID)
        val conferenceRoom = ConferenceRoom(conference, agentID)

        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.conferenceDao.insertOrUpdate(conferenceRoom)
            dbService.remoteCache.conferenceMemberDao.insertOrUpdate(conference.members.map {
                ConferenceMemberRoom(it, conferenceID)
            })

            val lastMessage = conference.lastMessage

            if (lastMessage != null) {
                dbService.remoteCache.conferenceMessageDao.insertOrUpdate(
                    ConferenceMessageRoom(conferenceID, lastMessage)
                )

                val fileInfo = lastMessage.fileInfo
                if (fileInfo != null) {
                    val fileTransfer =
                        ConferenceFileTransferRoom(conferenceID, fileInfo)

                    dbService.remoteCache.conferenceFileTransferDao.insertOrUpdate(fileTransfer)
                }
            }
        }

        return createConferenceEntity(conferenceRoom, agentID)
    }

    /**
     * Refreshes the whole conference list. The network call completes before the transaction
     * starts, so a failed request leaves the cache unchanged. Conference and member rows are
     * collected for all responses first, then passed to rewriteAll once per table.
     */
    override suspend fun requestAndSaveAllConferences() {
        val conferenceResponseList = connectApiService.getConferences()

        val agentID = currentUserRepository.getCurrentUserID()

        dbService.remoteCache.runInTransaction {
            val conferenceRoomList = mutableListOf<ConferenceRoom>()
            val conferenceMemberRoomList = mutableListOf<ConferenceMemberRoom>()

            for (conferenceResponse in conferenceResponseList) {
                conferenceRoomList.add(ConferenceRoom(conferenceResponse, agentID))
                val members = conferenceResponse.members.map { ConferenceMemberRoom(it, conferenceResponse.id) }
                conferenceMemberRoomList.addAll(members)
            }

            dbService.remoteCache.conferenceDao.rewriteAll(conferenceRoomList)
            dbService.remoteCache.conferenceMemberDao.rewriteAll(conferenceMemberRoomList)
        }
    }

    /**
     * Every option except notificationsEnabled is overwritten. A null notificationsEnabled keeps
     * the stored value, and unknown conferences are ignored.
     */
    override fun updateConferenceData(
        conferenceID: String,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        publicID: String,
        publicLink: String,
        notificationsEnabled: Boolean?
    ) {
        val conferenceDao = dbService.remoteCache.conferenceDao
        val conferenceRoom = conferenceDao.getByID(conferenceID)
        if (conferenceRoom != null) {
            conferenceRoom.allowViewFullHistory = allowViewFullHistory
            conferenceRoom.allowAddMembersByMembers = allowAddMembersByMembers
            conferenceRoom.accessByPublicLink = accessByPublicLink
            conferenceRoom.publicID = publicID
            conferenceRoom.publicLink = publicLink
            if (notificationsEnabled != null)
                conferenceRoom.notificationsEnabled = notificationsEnabled

            conferenceDao.update(conferenceRoom)
        }
    }

    /**
     * Demotes the current administrator and promotes the new one in one transaction. Order matters
     * when the new administrator already holds the role: the demotion runs first and the promotion
     * then restores ADMINISTRATOR. If no row exists for newAdminAgentID-conferenceID,
     * IllegalStateException is thrown inside the transaction block, after the demotion step.
     */
    override fun updateConferenceAdministrator(conferenceID: String, newAdminAgentID: String) {
        val conferenceMemberDao = dbService.remoteCache.conferenceMemberDao

        dbService.remoteCache.runInTransaction {
            val oldAdmin = conferenceMemberDao.getAdministrator(conferenceID)
            if (oldAdmin != null) {
                oldAdmin.permissionLevel = ConferencePermissionLevel.MEMBER.value
                conferenceMemberDao.update(oldAdmin)
            }

            val newAdmin = conferenceMemberDao.getByMemberKey("$newAdminAgentID-$conferenceID")
            if (newAdmin == null) throw IllegalStateException("Couldn't set administrator to non existent user with id $newAdminAgentID")
            newAdmin.permissionLevel = ConferencePermissionLevel.ADMINISTRATOR.value
            conferenceMemberDao.update(newAdmin)
        }
    }

    /**
     * Writes the flag only to the local cache. Telling the server and the room happens through
     * sendConferenceNotificationsState and sendConferenceOptions.
     */
    override fun setConferenceNotificationsEnabled(conferenceID: String, enabled: Boolean) {
        dbService.remoteCache.conferenceDao
            .setConferenceNotificationsEnabled(conferenceID = conferenceID, enabled = enabled)
    }

    override fun joinToConference(
        agentID: String,
        conferenceID: String,
        conferenceDomain: String
    ): MultiUserChat {
        val xmppJID = "$conferenceID@conference.$conferenceDomain"

        return xmppService.joinToRoom(xmppJID, agentID)
    }

    /**
     * Only the in-memory store changes and cached rows are untouched. Entities created afterwards
     * take their hasActiveCall value from this subject.
     */
    override fun setConferenceSubject(conferenceId: String, subject: String?) =
        conferenceSubjectsInMemoryStorage.setSubject(conferenceId, subject)

    /**
     * Removes all member rows and empties the row's member list before storing the state by its
     * enum name, so no members remain in either place. The member delete runs even when the
     * conference row is missing.
     */
    override fun closeConferenceWithState(conferenceID: String, state: ConferenceState) {
        val conferenceDao = dbService.remoteCache.conferenceDao
        val conferenceMemberDao = dbService.remoteCache.conferenceMemberDao

        dbService.remoteCache.runInTransaction {
            conferenceMemberDao.deleteAllByConferenceID(conferenceID)

            val conferenceRoom = conferenceDao.getByID(conferenceID)
            if (conferenceRoom != null) {
                conferenceRoom.members.clear()
                conferenceRoom.state = state.name

                conferenceDao.update(conferenceRoom)
            }
        }
    }

    /**
     * Resolves the JID from the cached conference, so this throws EntityNotCreatedException before
     * any XMPP call when the conference is not cached.
     */
    override fun leaveConferenceRoom(conferenceID: String) {
        val conferenceEntity = getConference(conferenceID)

        xmppService.leaveRoom(conferenceEntity.xmppJid)
    }

    /**
     * Counter changes are delegated to DAO queries; this class never reads or holds the counter
     * value.
     */
    override fun resetUnreadCounter(conferenceID: String) {
        dbService.remoteCache.conferenceDao.resetUnreadCounter(conferenceID)
    }

    override fun incrementUnreadCounter(conferenceID: String) {
        dbService.remoteCache.conferenceDao.incrementUnreadCounter(conferenceID)
    }

    override fun getConferenceNotificationsEnabled(conferenceID: String): Boolean {
        return dbService.remoteCache.conferenceDao
            .getConferenceNotificationsEnabled(conferenceID = conferenceID)
    }

    override fun getConferencesCountWithNotificationsDisabled(): Int {
        return dbService.remoteCache.conferenceDao
            .getConferencesCountWithDisabledNotifications()
    }

    /**
     * Sends only the notifications flag; every other editable field is passed as null. The server
     * response is discarded and the cache is not touched, so the local flag changes only through
     * setConferenceNotificationsEnabled.
     */
    override suspend fun sendConferenceNotificationsState(
        conferenceID: String,
        notificationsEnabled: Boolean
    ) {
        connectApiService.editConference(
            conferenceID,
            null,
            null,
            null,
            null,
            notificationsEnabled,
            null,
            null,
            null,
            null
        )
    }

    /**
     * Broadcasts the conference options to the room as a groupchat message, sent asynchronously.
     * Every option except notificationsEnabled is copied from the cached conference, so the
     * message carries whatever the cache holds for them. Throws EntityNotCreatedException when the
     * conference is not cached.
     */
    override fun sendConferenceOptions(conferenceID: String, notificationsEnabled: Boolean) {
        val conference = getConference(conferenceID)

        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            ConferenceSetOptions(
                currentUserID = currentUserRepository.getCurrentUserID(),
                conferenceID = conferenceID,
                allowViewFullHistory = conference.allowViewFullHistory,
                allowAddMembersByMembers = conference.allowAddMembersByMembers,
                accessByPublicLink = conference.accessByPublicLink,
                publicID = conference.publicID,
                publicLink = conference.publicLink,
                notificationsEnabled = notificationsEnabled
            )
        )
    }

    /**
     * Reads a pipe-separated list of conference IDs and drops empty pieces. A stored value of
     * a||b| yields [a, b], and an empty string yields an empty list. The null branch covers a
     * preference store that returns null despite the empty default.
     */
    override fun getOldConferencesWithDisabledNotifications(): List<String> {
        val conferencesString = preferenceService.getPref()
            .getString("key_conferences_with_disabled_notifications", "")

        if (conferencesString != null) {
            return conferencesString
                .split("|")
                .filter { it.isNotEmpty() }
        }

        return listOf()
    }

    /**
     * Removes the key read by getOldConferencesWithDisabledNotifications; after this, that method
     * returns an empty list.
     */
    override fun clearOldConferenceNotificationSettings() {
        preferenceService.edit()
            .remove("key_conferences_with_disabled_notifications")
            .commit()
    }

    /**
     * Defaults to false when the preference has never been written.
     */
    override fun areClosedConferencesVisible(): Boolean {
        return preferenceService.getPref().getBoolean("key_show_closed_conferences", false)
    }

    /**
     * True only when the in-memory subject is exactly the string call; a null or cleared subject
     * gives false.
     */
    override fun hasActiveCall(conferenceID: String) =
        conferenceSubjectsInMemoryStorage.getSubject(conferenceID) == "call"

    override fun getSubject(conferenceID: String) =
        conferenceSubjectsInMemoryStorage.getSubject(conferenceID)

    /**
     * After clearing, hasActiveCall is false for every conference, and entities built from then on
     * report no active call.
     */
    override fun clearSubjects() =
        conferenceSubjectsInMemoryStorage.clear()

    /**
     * Joins a conference on the server and caches what is needed to show it. That covers the
     * conference, its members, the members' agent profiles and details, their counterparts and
     * departments, and the last message with its file, voice record and comments. Both network
     * calls finish before the transaction, so a failed request leaves the cache untouched. The
     * database writes then happen in one transaction.
     */
    override suspend fun joinConference(conferenceID: String): ConferenceEntity {

        val conference = connectApiService.joinConference(conferenceID)
        val agentID = currentUserRepository.getCurrentUserID()
        // A set, so each agent is requested once even if listed twice.
        val memberAgentIDs = mutableSetOf<String>()
        val conferenceRoom = ConferenceRoom(conference, agentID)

        val memberRooms = conference.members.map { member ->
            memberAgentIDs.add(member.agentID)

            return@map ConferenceMemberRoom(member, conference.id)
        }
        val rooms = mutableListOf<AgentRoom>()
        val detailsRooms = mutableListOf<AgentDetailsRoom>()
        val counterparts = mutableMapOf<String, CounterpartRoom>()
        val departments = mutableMapOf<String, DepartmentRoom>()

        // Skips the agents request entirely when the response has no members.
        if (memberAgentIDs.isNotEmpty()) {
            connectApiService.getAgents(memberAgentIDs).forEach { agent ->
                val agentRoom = AgentRoom(
                    id = agent.id,
                    login = agent.login,
                    name = agent.name,
                    surname = agent.surname,
                    lastName = agent.patronymic,
                    birthday = agent.birthday,
                    phone = agent.phone,
                    email = agent.email,
                    avatarOriginal = agent.avatarUrl,
                    avatarSmall = agent.avatarSmallUrl,
                    avatarSmallLeftTop = agent.avatarParams?.point,
                    avatarSmallSize = agent.avatarParams?.size,
                    post = agent.post
                )
                val detailsRoom = AgentDetailsRoom(agent)

                rooms.add(agentRoom)
                detailsRooms.add(detailsRoom)

                // getOrPut keeps the first row built for each ID, so agents sharing a counterpart
                // or department produce one row per ID. Both the counterpart and the counterpart
                // owner go into the same map.
                counterparts.getOrPut(agent.counterpart.id) { CounterpartRoom(agent.counterpart) }
                counterparts.getOrPut(agent.counterpartOwner.id) {
                    CounterpartRoom(agent.counterpartOwner)
                }

                agent.department?.let {
                    departments.getOrPut(it.id) {
                        DepartmentRoom(it.id, it.name)
                    }
                }
            }
        }

        dbService.remoteCache.runInTransaction {

            // Conference
            dbService.remoteCache.conferenceDao.insertOrUpdate(conferenceRoom)

            // Members
            dbService.remoteCache.conferenceMemberDao.deleteAllByConferenceID(conference.id)
            // Existing member rows are deleted just before this insert, so members absent from the
            // response disappear. The other save paths in this class only upsert.
            dbService.remoteCache.conferenceMemberDao.insertOrUpdate(memberRooms)

            // Agents, their details, counterparts and departments
            dbService.remoteCache.agentDao.insertOrUpdate(rooms)
            dbService.remoteCache.agentDetailsDao.insertOrUpdate(detailsRooms)

            dbService.remoteCache.counterpartDao.insertOrUpdate(counterparts.values)
            dbService.remoteCache.departmentDao.insertOrUpdate(departments.values)

            // Conference message
            val conferenceMessage = conference.lastMessage

            if (conferenceMessage != null) {
                // The timestamp must match this pattern. If toDateTime returns null, the non-null
                // assertion below throws inside the transaction block.
                val messageTime = conferenceMessage.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

                // The message is written through conferenceMessageRepository rather than a DAO,
                // and is stored with status IS_SENT.
                conferenceMessageRepository.writeMessageToCache(
                    messageId = conferenceMessage.id,
                    conferenceId = conference.id,
                    messageType = ChatMessageType.getInstanceByValue(conferenceMessage.type),
                    authorAgentId = conferenceMessage.authorID,
                    messageTime = messageTime!!,
                    text = conferenceMessage.message,
                    status = MessageStatus.IS_SENT
                )

                // File Transfer
                val fileInfo = conferenceMessage.fileInfo

                if (fileInfo != null) {
                    dbService.remoteCache.conferenceFileTransferDao.insertOrUpdate(
                        ConferenceFileTransferRoom(conference.id, fileInfo)
                    )

                    // Voice record
                    val voiceRecord = fileInfo.voiceRecord

                    // Voice records are keyed by the message ID, not the conference ID.
                    if (voiceRecord != null) {
                        dbService.remoteCache.voiceRecordDao.insertOrUpdate(
                            VoiceRecordRoom(conferenceMessage.id, voiceRecord)
                        )
                    }
                }
                // Comments
                val comments = conferenceMessage.comments

                // Comments are saved only when the response includes a list; an empty list leads
                // to an empty upsert.
                if (comments != null) {
                    val commentRooms = comments.map { CommentRoom(it) }
                    dbService.remoteCache.commentDao.insertOrUpdate(commentRooms)
                }
            }
        }

        return createConferenceEntity(conferenceRoom, agentID)
    }

    /**
     * Checks only the local cache, never the server.
     */
    override fun exists(conferenceID: String) =
        dbService.remoteCache.conferenceDao.getByID(conferenceID) != null

    override fun getConferenceName(conferenceID: String) =
        dbService.remoteCache.conferenceDao.getName(conferenceID)

    /**
     * Derives the admin flag from the member row keyed currentUserID-conferenceID; a null
     * currentUserID is interpolated as the text null. hasActiveCall is read at creation time, so a
     * later subject change does not affect an entity already built.
     */
    private fun createConferenceEntity(conferenceRoom: ConferenceRoom, currentUserID: String?): ConferenceEntity {
        val isCurrentUserIsAdmin = dbService.remoteCache.conferenceMemberDao
            .isAdmin(conferenceRoom.conferenceID, memberKey = "$currentUserID-${conferenceRoom.conferenceID}")
        return ConferenceEntity(
            conferenceRoom,
            isCurrentUserAdmin = isCurrentUserIsAdmin,
            hasActiveCall = hasActiveCall(conferenceRoom.conferenceID)
        )
    }

    /**
     * Copies the row field by field and converts the stored numeric permission level back to
     * ConferencePermissionLevel.
     */
    private fun createConferenceMemberEntity(conferenceMemberRoom: ConferenceMemberRoom): ConferenceMemberEntity {
        return ConferenceMemberEntity(
            conferenceMemberRoom.agentID,
            conferenceMemberRoom.conferenceID,
            conferenceMemberRoom.joinTime,
            conferenceMemberRoom.leaveTime,
            ConferencePermissionLevel.getInstanceByValue(conferenceMemberRoom.permissionLevel)
        )
    }

    /**
     * Shared by editConference and createConference. In one transaction it stores the conference,
     * upserts its members and stores the last message. It returns the row it built, so callers can
     * create an entity without reading it back.
     */
    private fun createAndSaveConferenceDbModel(agentID: String, conference: ConferenceResponse): ConferenceRoom {
        val conferenceRoom = ConferenceRoom(conference, agentID)

        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.conferenceDao.insertOrUpdate(conferenceRoom)
            dbService.remoteCache.conferenceMemberDao.insertOrUpdate(conference.members.map { ConferenceMemberRoom(it, conference.id) })

            val lastMessage = conference.lastMessage

            if (lastMessage != null) {
                dbService.remoteCache.conferenceMessageDao.insertOrUpdate(
                    ConferenceMessageRoom(
                        conferenceID = conference.id,
                        response = lastMessage
                    )
                )
            }
        }
        return conferenceRoom
    }
}
