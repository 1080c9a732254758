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
    /**
     * Suspending lookups run in a coroutine. getSupportLineType, which does not suspend, can be
     * called directly.
     */
    suspend fun getNotConnectedReceivedSupportLine(publicID: String): ReceivedSupportLineEntity
    suspend fun requestCloudReceivedSupportLineByPublicID(publicID: String): CloudReceivedSupportLineEntity
    suspend fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity
    suspend fun getUserHints(publicID: String, providerID: String): List<UserHintsEntity>
    fun getSupportLineType(supportLineID: String): SupportLineType
    suspend fun sendRemoveReceivedSupportLineRequest(id: String)
    fun resetReceivedLineUnreadCounter(id: String)
    fun deleteSupportLine(id: String): Boolean
    fun leaveSupportLineRoom(supportLineType: String, publicID: String)
    fun closeOpenedTreatmentForReceivedSupportLine(id: String)
    fun setOpenedTreatmentToReceivedSupportLine(supportLineID: String, treatmentID: String?, appointedID: String?, treatmentInitialized: String?)
    fun setNewSpecialistForTreatmentInReceivedSupportLine(supportLineID: String, id: String?)
    fun sendNoNss(id: String, published: String, providerID: String, reason: String, comment: String)
    suspend fun sendSelectedUserHint(supportLineID: String, selectedHintID: String)
    suspend fun sendSelectedSpecialistHint(supportLineID: String, selectedHintID: String)
    /**
     * menu is a nested list of strings, passed per support line id.
     */
    fun saveBotMenuData(id: String, menu: List<List<String>>)
    suspend fun sendGetNss(supportLineID: String)
    suspend fun getReroutingTargets(messageID: String, supportLineID: String): TreatmentRerouteTargetsResult
    suspend fun getCloudReceivedSupportLines(filterList: Collection<String>, filter: String, sort: String): CloudSearchSupportLinesResult
    suspend fun arrangeReceivedSupportLine(publicID: String)
    /**
     * These three methods manage one list of ids of big-line notifications already shown.
     */
    fun getAlreadyShowedBigLineNotificationsIDs(): List<String>
    fun removeAlreadyShowedBigLineNotificationID(id: String)
    fun addAlreadyShowedBigLineNotificationID(id: String)
    /**
     * This method and resetReceivedLineUnreadCounter act on an unread counter keyed by support
     * line id.
     */
    fun incrementUnreadCounter(id: String)
    fun getProvidedSupportLinesCount(): Int
    suspend fun getOwnerUserIDBySupportLineMessageID(messageID: String): String
    /**
     * The result is nullable, while getSupportLine always returns an entity or throws.
     */
    fun getProvidedSupportLine(id: String): ProvidedSupportLineEntity?
    fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>
    suspend fun getReceivedSupportLine(id: String): ReceivedSupportLineEntity
    suspend fun getSupportLine(id: String): BaseSupportLineEntity
    suspend fun refreshReceivedSupportLineData(publicID: String): ReceivedSupportLineEntity
    fun addClientUserForProvidedSupportLine(id: String, clientID: String)
    fun removeClientUserFromProvidedSupportLine(id: String, clientID: String)
    suspend fun refreshProvidedSupportLineData(id: String)
    suspend fun getConnectedSupportLine(id: String): ConnectedSupportLineEntity?
    fun getTreatmentQualityByMessageID(providedMessageID: String): TreatmentQuality
    fun updateSubscription(supportLineID: String, state: SubscriptionState, expirationDate: String?)
    /**
     * Returns the Smack MultiUserChat for the room identified by roomID.
     */
    fun joinToSupportLineRoom(supportLineID: String, roomID: String, name: String): MultiUserChat
    /**
     * Both XMPP handlers take the same SupportLineUpdate. Only this one returns a SupportLineType,
     * and that result may be null.
     */
    fun updateSupportLineInfoFromXmppEvent(event: SupportLineUpdate): SupportLineType?
    fun updateSupportLineScheduleFromXmppEvent(event: SupportLineUpdate)
}
