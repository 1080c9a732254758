/*
 * Declares the operations on support lines: fetching received, provided, connected and
 * cloud-searched lines, managing treatments, hints, unread counters and subscriptions, and joining
 * or leaving their XMPP rooms. Suspend methods must be called from a coroutine, while the others
 * can be called from ordinary code. Several calls come in add and remove pairs keyed by support
 * line ID, such as client users of a provided line or shown big-line notification IDs.
 */
package com.fenteno.web.data.repositories.supportline

import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.data.repositories.supportline.models.CloudSearchSupportLinesResult
import com.fenteno.web.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.web.data.xmpp.messages.SupportLineUpdate
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.UserHintsEntity
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.domain.new_arch.enums.SupportLineType
import org.jivesoftware.smackx.muc.MultiUserChat

// TODO:new: Во все методы взаимодействия с сервером дописать таймаут, если он нужен
interface ISupportLineRepository {
    suspend fun getReceivedSupportLines(): List<ReceivedSupportLineEntity>
    suspend fun getReceivedSupportLinesWithOpenedTreatments(): List<ReceivedSupportLineEntity>
    suspend fun getActiveSupportLinesExistAnyKinds(): List<ConnectedSupportLineEntity>
    suspend fun getNotConnectedReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity
    suspend fun requestCloudReceivedSupportLineByPublicID(publicID: String): CloudReceivedSupportLineEntity
    suspend fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity
    suspend fun getUserHints(supportLineID: String, messageID: String): List<UserHintsEntity>
    /**
     * The result is nullable, so callers must handle a missing type.
     */
    fun getSupportLineType(id: String): SupportLineType?
    suspend fun sendRemoveReceivedSupportLineRequest(supportLineID: String)
    fun resetReceivedLineUnreadCounter(supportLineID: String)
    fun deleteSupportLine(supportLineID: String): Boolean
    fun leaveSupportLineRoom(subscriptionID: String, currentUserDomain: String)
    fun closeOpenedTreatmentForReceivedSupportLine(supportLineID: String)
    /**
     * Every treatment detail besides the line ID is nullable, so an opened treatment can be
     * recorded when only some of them are known.
     */
    fun setOpenedTreatmentToReceivedSupportLine(supportLineID: String, treatmentID: String?, appointedID: String?, treatmentInitialized: String?)
    fun setNewSpecialistForTreatmentInReceivedSupportLine(supportLineID: String, id: String?)
    /**
     * Unlike the other send methods this one is not suspend, so it can be called outside a
     * coroutine.
     */
    fun sendNoNss(messageId: String, from: String, supportLineID: String, userID: String, roomJid: String)
    suspend fun sendSelectedUserHint(userHintID: String, hintID: String)
    suspend fun sendSelectedSpecialistHint(messageID: String, hintID: String)
    fun saveBotMenuData(supportLineID: String, botMenuData: List<List<String>>)
    suspend fun sendGetNss(supportLineID: String)
    suspend fun getReroutingTargets(supportLineID: String, treatmentID: String): TreatmentRerouteTargetsResult
    /**
     * Takes the IDs of every line to search among, a nullable organization ID and a text query,
     * and returns a result wrapper instead of a plain list.
     */
    suspend fun getCloudReceivedSupportLines(allSupportLineIDs: Collection<String>, organizationID: String?, searchQuery: String): CloudSearchSupportLinesResult
    suspend fun arrangeReceivedSupportLine(supportLineID: String)
    /**
     * These three methods read, remove and add shown big-line notification IDs, keyed by support
     * line ID.
     */
    fun getAlreadyShowedBigLineNotificationsIDs(): List<String>
    fun removeAlreadyShowedBigLineNotificationID(supportLineID: String)
    fun addAlreadyShowedBigLineNotificationID(supportLineID: String)
    fun incrementUnreadCounter(supportLineID: String)
    fun getProvidedSupportLinesCount(): Int
    /**
     * The owner ID is nullable, so a message can yield no owner.
     */
    suspend fun getOwnerUserIDBySupportLineMessageID(messageID: String): String?
    fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity
    fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>
    suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity
    suspend fun getSupportLine(supportLineID: String): BaseSupportLineEntity
    suspend fun refreshReceivedSupportLineData(supportLineID: String): ReceivedSupportLineEntity
    fun addClientUserForProvidedSupportLine(supportLineID: String, clientAgentID: String)
    fun removeClientUserFromProvidedSupportLine(supportLineID: String, clientAgentID: String)
    suspend fun refreshProvidedSupportLineData(supportLineID: String)
    suspend fun getConnectedSupportLine(supportLineID: String): ConnectedSupportLineEntity
    fun getTreatmentQualityByMessageID(messageID: String): TreatmentQuality
    fun updateSubscription(supportLineID: String, state: SubscriptionState, expirationDate: String?)
    /**
     * Returns the Smack MultiUserChat for the room; leaving goes through leaveSupportLineRoom,
     * which takes the subscription ID and domain but not the agent ID.
     */
    fun joinToSupportLineRoom(agentID: String, subscriptionID: String, currentUserDomain: String): MultiUserChat
    /**
     * Handles a SupportLineUpdate event and returns a nullable line type, while the schedule
     * variant below takes the same event and returns nothing.
     */
    fun updateSupportLineInfoFromXmppEvent(ext: SupportLineUpdate): SupportLineType?
    fun updateSupportLineScheduleFromXmppEvent(ext: SupportLineUpdate)
}
