/*
 * Keeps a local cache of support lines in step with the Connect API and XMPP events, and builds
 * domain entities from what is cached. Reads go to the DAOs on dbService.remoteCache and combine
 * each cached row with counterpart, agent, schedule and current-user data from other repositories.
 * The refresh methods make every network call first and then write the line, its schedule rows,
 * counterparts, client users, agents and the last message inside one runInTransaction block. XMPP
 * handlers change cached rows in place, and room membership is delegated to XmppService. The IDs
 * of big-line notifications already shown are kept in preferences as a single string joined with
 * |.
 */
package com.fenteno.web.data.repositories.supportline

import com.fenteno.web.data.database.models.AgentDetailsRoom
import com.fenteno.web.data.database.models.ClientUserRoom
import com.fenteno.web.data.database.models.CounterpartParameterRoom
import com.fenteno.web.data.database.models.CounterpartRoom
import com.fenteno.web.data.database.models.SupportLineRoom
import com.fenteno.web.data.database.models.SupportLineScheduleRoom
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.comment.ICommentRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.web.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.web.data.repositories.supportline.models.CloudSearchSupportLinesResult
import com.fenteno.web.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.web.data.xmpp.messages.CallNoNss
import com.fenteno.web.data.xmpp.messages.NssGet
import com.fenteno.web.data.xmpp.messages.SupportLineUpdate
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.ReroutingBotOptionEntity
import com.fenteno.web.domain.entities.ReroutingColleagueEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.counterparts.ReroutingCounterpartEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReroutingSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.web.domain.entities.supportlines.UnknownSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.UserHintsEntity
import com.fenteno.web.domain.exceptions.MessageEntityNotCreatedException
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.domain.new_arch.enums.SupportLineType
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.preferences.PreferenceService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.utilities.renewList
import com.fenteno.web.utils.toDateTime

import connect.local.room.model.AgentRoom

import java.util.UUID

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.muc.MultiUserChat
import org.joda.time.DateTime

/**
 * Holds no mutable state of its own; all state is in the cache database, preferences and the
 * injected repositories, so any two instances see the same data.
 */
class SupportLineRepository(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val xmppService: XmppService,
    private val currentUserRepository: ICurrentUserRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val agentRepository: IAgentRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val clientUserRepository: IClientUserRepository,
    private val preferenceService: PreferenceService,
    private val fileRepository: IFileRepository,
    private val partnerNotificationRepository: IPartnerNotificationRepository,
    private val partnerReportRepository: IPartnerReportRepository,
    private val commentRepository: ICommentRepository
) : ISupportLineRepository {

    /**
     * Reads the current user once and reuses it for every cached received line, so a list of N
     * lines makes one user lookup and N counterpart lookups.
     */
    override suspend fun getReceivedSupportLines(): List<ReceivedSupportLineEntity> {
        val user = currentUserRepository.getCurrentUser()
        val supportLines = dbService.remoteCache.supportLineDao.getAll(SupportLineType.RECEIVED.value)
        val result = arrayListOf<ReceivedSupportLineEntity>()

        supportLines.forEach { result.add(createReceivedSupportLineEntity(it, user)) }

        return result
    }

    /**
     * Builds each entity from the cached row plus an unread flag, so each line costs one
     * unread-count query to clientUserRepository.
     */
    override fun getProvidedSupportLines(): List<ProvidedSupportLineEntity> {
        val supportLines = dbService.remoteCache.supportLineDao.getAll(SupportLineType.PROVIDED.value)
        val result = arrayListOf<ProvidedSupportLineEntity>()

        supportLines.forEach { result.add(createProvidedSupportLine(it)) }

        return result
    }

    /**
     * Reads only the cache; a missing row becomes EntityNotCreatedException, which getSupportLine
     * and getConnectedSupportLine catch to try the next source.
     */
    override fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity {
        return dbService.remoteCache.supportLineDao.getProvided(supportLineID)?.let {
            createProvidedSupportLine(it)
        } ?: throw EntityNotCreatedException("Provided support line with id $supportLineID is not found", supportLineID)
    }

    /**
     * Maps the API hints one-to-one into UserHintsEntity without caching them, so every call goes
     * to the network.
     */
    override suspend fun getUserHints(supportLineID: String, messageID: String): List<UserHintsEntity> {
        val response = connectApiService.getUserHints(supportLineID, messageID)
        return response.map { hint ->
            UserHintsEntity(
                accuracy = hint.accuracy,
                id = hint.id,
                question = hint.question,
                requestID = hint.requestID
            )
        }
    }

    override suspend fun sendSelectedUserHint(userHintID: String, hintID: String) {
        connectApiService.sendSelectedUserHint(userHintID, hintID)
    }

    override suspend fun sendSelectedSpecialistHint(messageID: String, hintID: String) {
        connectApiService.sendSelectedSpecialistHint(messageID, hintID)
    }

    /**
     * Returns true when the DAO reports at least one deleted row, and false when no cached line
     * had this ID.
     */
    override fun deleteSupportLine(supportLineID: String): Boolean {
        return dbService.remoteCache.supportLineDao.deleteByID(supportLineID) > 0
    }

    /**
     * Cache only; throws EntityNotCreatedException when no received row exists, which sendGetNss
     * relies on because it needs the cached line for its JID.
     */
    override suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        val supportLine = dbService.remoteCache.supportLineDao.getReceived(supportLineID)
            ?: throw EntityNotCreatedException("Support line cannot be null", supportLineID)

        return createReceivedSupportLineEntity(supportLine, currentUserRepository.getCurrentUser())
    }

    /**
     * Same as getReceivedSupportLine but looks the row up by public ID, and the exception carries
     * the public ID instead of the line ID.
     */
    override suspend fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity {
        val supportLine = dbService.remoteCache.supportLineDao.getReceivedByPublicID(publicID)
            ?: throw EntityNotCreatedException("No support line with publicID $publicID found", publicID)

        return createReceivedSupportLineEntity(supportLine, currentUserRepository.getCurrentUser())
    }

    /**
     * Returns null when the line is not cached, so callers cannot tell from the result alone
     * whether the hint cleanup below ran.
     */
    override fun updateSupportLineInfoFromXmppEvent(ext: SupportLineUpdate): SupportLineType? {
        val dao = dbService.remoteCache.supportLineDao
        val supportLine = dao.getByID(ext.supportLineID)
        // The row is changed in memory by updateLineFromXmppEvent and then written back, and the
        // type is read after that change.
        val type = supportLine?.let {
            it.updateLineFromXmppEvent(ext)
            val type = SupportLineType.getInstanceByValue(it.supportLineType)
            dao.update(it)
            type
        }

        // Runs even when the line is not cached, and deleteAll empties the hint table for every
        // line, not only this one.
        if (!ext.isAllowAiHelpForSpec) {
            dbService.remoteCache.hintForMessageDao.deleteAll()
        }
        return type
    }

    /**
     * Deletes and inserts in one transaction so that readers never see the line with no schedule
     * rows in between.
     */
    override fun updateSupportLineScheduleFromXmppEvent(ext: SupportLineUpdate) {
        val scheduleDao = dbService.remoteCache.supportLineScheduleDao
        dbService.remoteCache.runInTransaction {
            scheduleDao.deleteAllForLine(ext.supportLineID)
            scheduleDao.insertOrUpdate(SupportLineScheduleRoom.formScheduleFromXmppEvent(ext))
        }
    }

    /**
     * Fetches the line and its counterparts over the network before any cache write, then replaces
     * everything for the line inside one transaction and returns an entity built from the fresh
     * response.
     */
    override suspend fun refreshReceivedSupportLineData(supportLineID: String): ReceivedSupportLineEntity {
        val response = connectApiService.getReceivedSupportLine(supportLineID)
        val supportLineRoom = SupportLineRoom(response)
        // A set removes duplicates: when the vendor has the same ID as the owner counterpart, only
        // one ID is requested; when there is no vendor, the set holds one ID.
        val counterparts = hashSetOf<String>().apply {
            add(response.line.counterpart.id)
            response.line.vendor?.id?.let { add(it) }
        }
        val schedules = arrayListOf<SupportLineScheduleRoom>()
        // Own and vendor schedule rows go into one list, flagged by the last argument; two own
        // days and one vendor day give three rows, with only the third flagged true.
        response.line.schedule?.forEach { schedules.add(SupportLineScheduleRoom(response.line.id, it.day, it.start, it.end, false)) }
        response.line.vendorSchedule?.forEach { schedules.add(SupportLineScheduleRoom(response.line.id, it.day, it.start, it.end, true)) }
        // The set always holds the owner counterpart ID, so unlike the provided path this call is
        // made with no empty check.
        val counterpartEntities = connectApiService.getCounterparts(counterparts)

        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.supportLineDao.insertOrUpdate(supportLineRoom)
            // Old schedule rows are deleted before the insert so that days dropped on the server
            // do not stay in the cache.
            dbService.remoteCache.supportLineScheduleDao.deleteAllForLine(response.line.id)
            dbService.remoteCache.supportLineScheduleDao.insertOrUpdate(schedules)
            counterpartEntities.forEach { entity ->
                dbService.remoteCache.counterpartDao.insertOrUpdate(CounterpartRoom(entity))
                // Parameters are replaced, not merged, so a parameter removed on the server
                // disappears locally too.
                dbService.remoteCache.counterpartParametersDao.deleteForCounterpart(entity.id)
                dbService.remoteCache.counterpartParametersDao
                    .insertOrUpdate(entity.parameters.map { CounterpartParameterRoom(it.id, entity.id, it.name, it.value, it.color) })
            }
            // The last message and everything attached to it are written in the same transaction
            // as the line, so the line and its preview message are stored together.
            response.lastMessage?.apply {
                supportLineMessageRepository.writeMessageToCache(
                    messageID = id,
                    supportLineID = response.line.id,
                    messageType = ChatMessageType.getInstanceByValue(type),
                    authorAgentId = authorID,
                    ownerUserID = currentUserRepository.getCurrentUserID(),
                    messageTime = time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
                    text = message,
                    status = MessageStatus.IS_SENT,
                    state = MessageState.getInstanceByValue(state)
                )
                // A file attachment on the last message is recorded as a file transfer owned by
                // the current user, with the upload time parsed in the same format as the message
                // time.
                fileInfo?.also {
                    fileRepository.createSupportLineFileTransfer(
                        it.id,
                        currentUserRepository.getCurrentUserID(),
                        supportLineID,
                        it.authorId,
                        it.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                        it.name,
                        it.size,
                        it.hash,
                        it.fileId,
                        it.fileUrl,
                        ChatFileStatus.getInstanceByValue(it.status.toString()),
                        null,
                        null,
                        it.previewLink,
                        it.previewSizes
                    )
                }
                // Notification, report, quality and comment data are optional parts of the last
                // message and are saved only when present.
                notificationInfo?.also {
                    partnerNotificationRepository.saveNotification(it.id, it.theme, it.text, it.hint, it.url)
                }
                reportInfo?.also {
                    partnerReportRepository.writePartnerReport(it.id, it.theme, it.pdfFile, it.pdfPreview, it.pdfFileSize, it.previewSizes)
                }
                quality?.also {
                    supportLineMessageRepository.saveTreatmentQuality(it.id, it.value, it.authorID)
                }
                // Each comment is saved under the message ID it carries, with its date parsed in
                // the same pattern as the message time.
                comments?.forEach {
                    commentRepository.saveComment(it.messageID, it.authorID, it.id, it.date.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!, it.text)
                }
            }
        }

        // Builds the entity from the response again rather than reading the cache back, and adds
        // the schedule and counterparts that were just written.
        return createReceivedSupportLineEntity(SupportLineRoom(response), currentUserRepository.getCurrentUser())
    }

    /**
     * Caches a provided line with all of its client users, their agents, each client's last
     * message and every counterpart they belong to, making all network calls before the
     * transaction opens.
     */
    override suspend fun refreshProvidedSupportLineData(supportLineID: String) {
        val response = connectApiService.getProvidedSupportLine(supportLineID)
        // Collects both the counterpart and the counterpart owner of each client agent; a set
        // keeps shared companies from being requested twice.
        val counterparts = hashSetOf<String>()
        response.clients.forEach {
            counterparts.add(it.agent.counterpart.id)
            counterparts.add(it.agent.counterpartOwner.id)
        }
        // With no clients the set is empty, and the counterpart request is skipped entirely in
        // favour of an empty list.
        val counterpartResponses = if (counterparts.isEmpty()) listOf() else connectApiService.getCounterparts(counterparts)

        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.supportLineDao.insertOrUpdate(SupportLineRoom(response))
            // Client users for the line are deleted and inserted again, so a client removed on the
            // server no longer appears after a refresh.
            dbService.remoteCache.clientUserDao.deleteAllBySupportLine(response.line.id)
            response.clients.forEach {
                dbService.remoteCache.clientUserDao.insertOrUpdate(ClientUserRoom(response.line.id, it))
                // Each client's agent is cached in two tables, the basic AgentRoom fields here and
                // the fuller details row just below.
                dbService.remoteCache.agentDao.insertOrUpdate(
                    AgentRoom(
                        it.agent.id,
                        it.agent.login,
                        it.agent.name,
                        it.agent.surname,
                        it.agent.patronymic,
                        it.agent.birthday,
                        it.agent.phone,
                        it.agent.email,
                        it.agent.avatarUrl,
                        it.agent.avatarSmallUrl,
                        it.agent.avatarParams?.point,
                        it.agent.avatarParams?.size,
                        it.agent.post
                    )
                )
                dbService.remoteCache.agentDetailsDao.insertOrUpdate(AgentDetailsRoom(it.agent))
                // Unlike the received path, the owner of each message is the client agent, and a
                // time that does not parse falls back to the current time.
                it.lastMessage?.apply {
                    supportLineMessageRepository.writeMessageToCache(
                        messageID = id,
                        supportLineID = response.line.id,
                        messageType = ChatMessageType.getInstanceByValue(type),
                        authorAgentId = authorID,
                        ownerUserID = it.agent.id,
                        messageTime = (time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: DateTime()),
                        text = message,
                        status = MessageStatus.IS_SENT,
                        state = MessageState.getInstanceByValue(state)
                    )
                }
            }
            counterpartResponses.forEach { entity ->
                dbService.remoteCache.counterpartDao.insertOrUpdate(CounterpartRoom(entity))
                dbService.remoteCache.counterpartParametersDao.deleteForCounterpart(entity.id)
                dbService.remoteCache.counterpartParametersDao
                    .insertOrUpdate(entity.parameters.map { CounterpartParameterRoom(it.id, entity.id, it.name, it.value, it.color) })
            }
        }
    }

    /**
     * Changes only the cached row; the counter goes up by one whatever add returns, and nothing
     * happens when the line is not cached as provided.
     */
    override fun addClientUserForProvidedSupportLine(supportLineID: String, clientAgentID: String) {
        val dao = dbService.remoteCache.supportLineDao
        dao.getProvided(supportLineID)?.apply {
            users.add(clientAgentID)
            potentialUsers += 1
            dao.update(this)
        }
    }

    /**
     * Decrements the counter only when the ID was actually removed, so removing an unknown client
     * leaves potentialUsers unchanged but still writes the row.
     */
    override fun removeClientUserFromProvidedSupportLine(supportLineID: String, clientAgentID: String) {
        val dao = dbService.remoteCache.supportLineDao
        dao.getProvided(supportLineID)?.apply {
            if (users.remove(clientAgentID)) {
                potentialUsers =  potentialUsers - 1
            }
            dao.update(this)
        }
    }

    override fun joinToSupportLineRoom(
        agentID: String,
        subscriptionID: String,
        currentUserDomain: String
    ): MultiUserChat {
        val roomName = "${subscriptionID}@conference.$currentUserDomain"
        return xmppService.joinToRoom(roomName, agentID)
    }

    /**
     * Needs the line to be cached as received, otherwise getReceivedSupportLine throws before
     * anything is sent; each request gets a fresh random UUID as its ID.
     */
    override suspend fun sendGetNss(supportLineID: String) {
        val user = currentUserRepository.getCurrentUser()
        val supportLine = getReceivedSupportLine(supportLineID)
        val getNss = NssGet(NssGet.Event.call, UUID.randomUUID().toString(), user.id, supportLineID)
        xmppService.sendMessageSync(supportLine.jid, Message.Type.groupchat, getNss)
    }

    /**
     * Sent asynchronously to the room JID given by the caller, unlike sendGetNss, which sends
     * synchronously to the JID of the cached line.
     */
    override fun sendNoNss(
        messageId: String,
        from: String,
        supportLineID: String,
        userID: String,
        roomJid: String
    ) {
        val callNoNss = CallNoNss(messageId, from, supportLineID, userID)
        xmppService.sendMessageAsync(roomJid, Message.Type.groupchat, callNoNss)
    }

    /**
     * Builds the room name the same way as joinToSupportLineRoom, so both must be given the same
     * subscription ID and domain to refer to the same room.
     */
    override fun leaveSupportLineRoom(subscriptionID: String, currentUserDomain: String) {
        val roomName = "${subscriptionID}@conference.$currentUserDomain"
        xmppService.leaveRoom(roomName)
    }

    /**
     * Builds a received entity straight from the API without caching the line; only counterparts
     * that are not yet known are saved, so the counterpart lookups below can read them.
     */
    override suspend fun getNotConnectedReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        val response = connectApiService.getReceivedSupportLine(supportLineID)

        // An existing counterpart is left as it is, so this path never refreshes a cached
        // counterpart's names.
        if (!counterpartRepository.exists(response.line.counterpart.id)) {
            counterpartRepository.saveOrUpdateCounterpart(
                response.line.counterpart.id,
                response.line.counterpart.shortName,
                response.line.counterpart.brandName,
                response.line.counterpart.nameOfRegion
            )
        }
        val counterpart = counterpartRepository.getCounterpart(response.line.counterpart.id)

        var vendor: CounterpartShortEntity? = null
        val vendorResponse = response.line.vendor
        if (vendorResponse != null) {
            if (!counterpartRepository.exists(vendorResponse.id)) {
                counterpartRepository.saveOrUpdateCounterpart(
                    vendorResponse.id,
                    vendorResponse.shortName,
                    vendorResponse.brandName,
                    vendorResponse.nameOfRegion
                )
            }
            // The vendor is read in its short form, while the owner above is read as a full
            // counterpart.
            vendor = counterpartRepository.getCounterpartShort(vendorResponse.id)
        }
        val schedule = mutableListOf<SupportLineScheduleEntity>()
        // map is used only for its side effect of adding to schedule; vendor rows follow own rows
        // and are flagged true in the second argument.
        response.line.schedule?.map { schedule.add(SupportLineScheduleEntity(it.day, false, it.start, it.end)) }
        response.line.vendorSchedule?.map { schedule.add(SupportLineScheduleEntity(it.day, true, it.start, it.end)) }

        return ReceivedSupportLineEntity(response, counterpart, vendor, currentUserRepository.getCurrentUser(), schedule)
    }

    /**
     * Tries three sources in order: the received cache, the provided cache, and then the API for a
     * line that is not connected. Only the network step swallows every exception, so a failure
     * there yields UnknownSupportLineEntity, while non-EntityNotCreatedException errors from the
     * cache steps propagate.
     */
    override suspend fun getSupportLine(supportLineID: String): BaseSupportLineEntity {
        return try {
            getReceivedSupportLine(supportLineID)
        } catch (e: EntityNotCreatedException) {
            null
        } ?:
        try {
            getProvidedSupportLine(supportLineID)
        } catch (e: EntityNotCreatedException) {
            null
        } ?:
        try {
            getNotConnectedReceivedSupportLine(supportLineID)
        } catch (e: Exception) {
            null
        } ?:
        UnknownSupportLineEntity()
    }

    /**
     * Like getSupportLine but without the network step; a line in neither cache becomes
     * EntityNotCreatedException.
     */
    override suspend fun getConnectedSupportLine(supportLineID: String): ConnectedSupportLineEntity {
        return try {
            getReceivedSupportLine(supportLineID)
        } catch (e: EntityNotCreatedException) {
            null
        } ?:
        try {
            getProvidedSupportLine(supportLineID)
        } catch (e: EntityNotCreatedException) {
            null
        } ?: throw EntityNotCreatedException("No connected support line with id $supportLineID", supportLineID)
    }

    /**
     * The filtering is done by the DAO query from the given types, subscription state, the current
     * user's counterpart ID and a false flag; each row is then built according to its stored type.
     */
    override suspend fun getActiveSupportLinesExistAnyKinds(): List<ConnectedSupportLineEntity> {
        val user = currentUserRepository.getCurrentUser()
        return dbService.remoteCache.supportLineDao
            .getActiveSupportLinesExistAnyKinds(
                SupportLineType.RECEIVED.value,
                SubscriptionState.OK.value,
                SupportLineType.PROVIDED.value,
                user.agentEntity.counterpartID,
                false
            )
            .map { supportLine ->
                when (supportLine.supportLineType) {
                    SupportLineType.RECEIVED.value -> createReceivedSupportLineEntity(supportLine, user)
                    SupportLineType.PROVIDED.value -> createProvidedSupportLine(supportLine)
                    else -> throw IllegalArgumentException("Wrong support line type")
                }
            }
    }

    /**
     * All three treatment fields are overwritten together, so passing null for treatmentID or
     * treatmentInitialized clears them; nothing happens when the line is not cached as received.
     */
    override fun setOpenedTreatmentToReceivedSupportLine(supportLineID: String, treatmentID: String?, appointedID: String?, treatmentInitialized: String?) {
        dbService.remoteCache.runInTransaction {
            val dao = dbService.remoteCache.supportLineDao
            dao.getReceived(supportLineID)?.apply {
                // The zero UUID means that no specialist is appointed
                this.appointedID = if (appointedID == "00000000-0000-0000-0000-000000000000") null else appointedID
                this.treatmentID = treatmentID
                this.treatmentInitialized = treatmentInitialized
                dao.update(this)
            }
        }
    }

    /**
     * Stores the given ID unchanged, so unlike setOpenedTreatmentToReceivedSupportLine the zero
     * UUID is not turned into null here; createReceivedSupportLineEntity still reads it as no
     * specialist.
     */
    override fun setNewSpecialistForTreatmentInReceivedSupportLine(supportLineID: String, id: String?) {
        dbService.remoteCache.runInTransaction {
            val dao = dbService.remoteCache.supportLineDao
            dao.getReceived(supportLineID)?.apply {
                appointedID = id
                dao.update(this)
            }
        }
    }

    /**
     * Clears every treatment field so that the line no longer counts as having an opened
     * treatment.
     */
    override fun closeOpenedTreatmentForReceivedSupportLine(supportLineID: String) {
        dbService.remoteCache.runInTransaction {
            val dao = dbService.remoteCache.supportLineDao
            dao.getReceived(supportLineID)?.apply {
                treatmentID = null
                appointedID = null
                treatmentInitialized = null
                dao.update(this)
            }
        }
    }

    /**
     * Uses a dedicated DAO query and builds each row with the same current user, as
     * getReceivedSupportLines does.
     */
    override suspend fun getReceivedSupportLinesWithOpenedTreatments(): List<ReceivedSupportLineEntity> {
        val dao = dbService.remoteCache.supportLineDao
        val supportLines = arrayListOf<ReceivedSupportLineEntity>()
        val user = currentUserRepository.getCurrentUser()
        dao.getReceivedWithTreatments().forEach {
            supportLines.add(createReceivedSupportLineEntity(it, user))
        }
        return supportLines
    }

    /**
     * Returns NONE when no quality row exists for the message; otherwise the stored value is
     * mapped to the enum.
     */
    override fun getTreatmentQualityByMessageID(messageID: String): TreatmentQuality {
        var treatmentQuality = TreatmentQuality.NONE
        dbService.remoteCache.treatmentQualityDao.getByMessageID(messageID)?.also {
            treatmentQuality = TreatmentQuality.getInstanceByValue(it.value)
        }
        return treatmentQuality
    }

    /**
     * Lines and specialists are always mapped; companies and bot options stay null when the
     * response has none, so callers must handle null for those two.
     */
    override suspend fun getReroutingTargets(supportLineID: String, treatmentID: String): TreatmentRerouteTargetsResult {
        val response = connectApiService.getRerouteTargets(supportLineID, treatmentID)
        val lines = response.lines.map { ReroutingSupportLineEntity(it) }
        val specialists = response.specialists.map { ReroutingColleagueEntity(it) }
        val companies = response.companies?.map { ReroutingCounterpartEntity(it) }
        val botOptions = response.botOptions?.map { ReroutingBotOptionEntity(it) }

        return TreatmentRerouteTargetsResult(lines, specialists, companies, botOptions)
    }

    override fun resetReceivedLineUnreadCounter(supportLineID: String) {
        dbService.remoteCache.supportLineDao.resetUnreadCounter(supportLineID)
    }

    override fun incrementUnreadCounter(supportLineID: String) {
        dbService.remoteCache.supportLineDao.incrementUnreadCounter(supportLineID)
    }

    /**
     * Builds the entity from the cached row plus lookups: the vendor only when vendorID is
     * non-empty, and the appointed specialist only when appointedID is neither empty nor the zero
     * UUID that setOpenedTreatmentToReceivedSupportLine maps to null. The schedule comes from the
     * cache, so rows written by a refresh or schedule event show up here.
     */
    private suspend fun createReceivedSupportLineEntity(supportLine: SupportLineRoom, user: CurrentUserEntity) =
        ReceivedSupportLineEntity(
            supportLine = supportLine,
            ownerCounterpartEntity = counterpartRepository.getCounterpart(supportLine.counterpartID),
            vendorCounterpartEntity = if (supportLine.vendorID.isNullOrEmpty()) null else counterpartRepository.getCounterpartShort(supportLine.vendorID!!),
            appointedSpecAgentEntity =
            if (supportLine.appointedID.isNullOrEmpty() || supportLine.appointedID == "00000000-0000-0000-0000-000000000000")
                null
            else
                agentRepository.getAgentShort(supportLine.appointedID!!),
            currentUserEntity = user,
            schedule = getSupportLineSchedule(supportLine.supportLineID)
        )

    /**
     * Returns own and vendor rows together in the order the DAO gives them, and an empty list when
     * the line has no schedule.
     */
    fun getSupportLineSchedule(supportLineID: String): List<SupportLineScheduleEntity> {
        return dbService.remoteCache.supportLineScheduleDao.getForSupportLine(supportLineID).map { model ->
            SupportLineScheduleEntity(model)
        }
    }

    /**
     * Overwrites the whole stored value; the set {a, b} is stored as a|b, in no fixed order
     * because the set is a HashSet, so IDs must not contain |.
     */
    private fun setAlreadyShowedBigLineNotificationIDSet(ids: Set<String>) {
        val joinedIDs = ids.joinToString("|")
        preferenceService.edit().putString("key_provided_support_lines_already_showed_big_line_notification", joinedIDs).commit()
    }

    override suspend fun getCloudReceivedSupportLines(
        allSupportLineIDs: Collection<String>,
        organizationID: String?,
        searchQuery: String
    ): CloudSearchSupportLinesResult {
        // The search runs on the server against the given IDs and optional organization; nothing
        // is cached.
        val response = connectApiService.searchSupportLines(searchQuery, organizationID, allSupportLineIDs)

        // totalFoundCount and isEnd are copied from the response, so the caller can page through
        // results.
        return CloudSearchSupportLinesResult(
            totalFoundCount = response.total,
            cloudLines = response.lines.map { CloudReceivedSupportLineEntity(it) },
            isEnd = response.isEnd
        )
    }

    override suspend fun arrangeReceivedSupportLine(supportLineID: String) {
        connectApiService.arrangeReceivedSupportLine(supportLineID)
    }

    override suspend fun sendRemoveReceivedSupportLineRequest(supportLineID: String) {
        connectApiService.removeReceivedSupportLine(supportLineID)
    }

    /**
     * An empty or missing value gives an empty list, because the filter drops the single empty
     * string that splitting an empty string yields; a|b gives a and b.
     */
    override fun getAlreadyShowedBigLineNotificationsIDs(): List<String> {
        return preferenceService.getPref().getString(
            "key_provided_support_lines_already_showed_big_line_notification",
            ""
        )?.split("|")?.filter { it.isNotEmpty() } ?: listOf()
    }

    /**
     * Reads, adds and writes the whole set; adding an ID already present writes the same set back
     * unchanged.
     */
    override fun addAlreadyShowedBigLineNotificationID(supportLineID: String) {
        val alreadyShowedBigLineIDs = getAlreadyShowedBigLineNotificationsIDs().toHashSet()

        alreadyShowedBigLineIDs.add(supportLineID)
        setAlreadyShowedBigLineNotificationIDSet(alreadyShowedBigLineIDs)
    }

    /**
     * Removing an ID that is not stored still rewrites the preference with the same contents.
     */
    override fun removeAlreadyShowedBigLineNotificationID(supportLineID: String) {
        val alreadyShowedBigLineIDs = getAlreadyShowedBigLineNotificationsIDs().toHashSet()

        alreadyShowedBigLineIDs.remove(supportLineID)
        setAlreadyShowedBigLineNotificationIDSet(alreadyShowedBigLineIDs)
    }

    /**
     * Reads the type from the cached row; the nullable result is passed to getInstanceByValue even
     * when no row exists.
     */
    override fun getSupportLineType(id: String): SupportLineType? {
        return SupportLineType.getInstanceByValue(dbService.remoteCache.supportLineDao.getByID(id)?.supportLineType)
    }

    override suspend fun requestCloudReceivedSupportLineByPublicID(publicID: String): CloudReceivedSupportLineEntity {
        val response = connectApiService.findCloudSupportLine(publicID)
        return CloudReceivedSupportLineEntity(response)
    }

    /**
     * Changes only a cached line; an unknown ID leaves the cache untouched.
     */
    override fun saveBotMenuData(supportLineID: String, botMenuData: List<List<String>>) {
        val supportLineDao = dbService.remoteCache.supportLineDao
        supportLineDao.getByID(supportLineID)?.also {
            it.botMenuData.renewList(botMenuData)
            supportLineDao.update(it)
        }
    }

    /**
     * The read and write run in one transaction so that the state and the expiration date change
     * together.
     */
    override fun updateSubscription(supportLineID: String, state: SubscriptionState, expirationDate: String?) {
        val supportLineDao = dbService.remoteCache.supportLineDao
        dbService.remoteCache.runInTransaction {
            supportLineDao.getByID(supportLineID)?.also {
                it.subscriptionState = state.value
                // This date value means that the subscription has no expiration date
                it.expirationDate = if (expirationDate == "0001-01-01 00:00:00") null else expirationDate
                supportLineDao.update(it)
            }
        }
    }

    override fun getProvidedSupportLinesCount(): Int {
        return dbService.remoteCache.supportLineDao.getProvidedSupportLinesCount()
    }

    /**
     * Only MessageEntityNotCreatedException becomes null; any other error from the message
     * repository propagates to the caller.
     */
    override suspend fun getOwnerUserIDBySupportLineMessageID(messageID: String): String? {
        return try {
            supportLineMessageRepository.getMessageByID(messageID)!!.ownerUserID
        }
        catch (e: MessageEntityNotCreatedException) {
            null
        }
    }

    /**
     * hasUnread is true as soon as one client on the line has unread messages, for example a count
     * of 1 or more.
     */
    private fun createProvidedSupportLine(supportLine: SupportLineRoom): ProvidedSupportLineEntity {
        return ProvidedSupportLineEntity(
            supportLine = supportLine,
            hasUnread = clientUserRepository.getUnreadClientsOnSupportLine(supportLine.supportLineID) > 0
        )
    }
}
