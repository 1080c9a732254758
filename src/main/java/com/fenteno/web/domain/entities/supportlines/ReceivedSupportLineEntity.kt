/*
 * Builds the domain model of a support line received by the current user from either a locally
 * stored Room row or a v1 API response. Both secondary constructors map their source onto the
 * primary constructor. They fix the type to RECEIVED, parse the treatment-start and expiration
 * strings with a pattern that has six fraction digits and a zone offset, and build per-user
 * identifiers from the user id and the line id. The shared fields go to
 * ConnectedSupportLineEntity, and the rest is kept here for computed properties such as the
 * display name and the conference JID.
 */
package com.fenteno.web.domain.entities.supportlines

import com.fenteno.web.data.api.responses.v1.ReceivedSupportLineResponse
import com.fenteno.web.data.database.models.SupportLineRoom
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.IChatEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.domain.new_arch.enums.SupportLineType
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.toDateTime

import org.joda.time.DateTime

/**
 * The first twelve parameters are passed to ConnectedSupportLineEntity, and the rest are stored on
 * this class; currentUserID and currentUserXmppDomain are read only by jid.
 */
class ReceivedSupportLineEntity (
        id: String,
        avatarOriginal: String,
        avatarSmall: String,
        name: String,
        voiceAvailable: Boolean,
        chatAvailable: Boolean,
        remoteAccessAvailable: Boolean,
        notifyExpireBeforeDays: Int?,
        webLink: String?,
        type: SupportLineType,
        allowAiHelpForUser: Boolean,
        allowSpecAddDraft: Boolean,
        private val treatmentID: String?,
        val treatmentInitialized: DateTime?, //время начала обращения
        val expirationDate: DateTime?,
        val hasOpenedTreatment: Boolean,
        val unreadCounters: Int,
        val description: String,
        val canFirstLine: Boolean,
        val subscriptionID: String,
        val botAvailable: Boolean,
        val botMenuData: List<List<String>>,
        val isAdvertising: Boolean,
        val subscriptionState: SubscriptionState,
        private val partnerID: String?,
        val ownerCounterpartEntity: CounterpartEntity,
        val vendorCounterpartEntity: CounterpartShortEntity?,
        val appointedSpecAgentEntity: AgentShortEntity?,
        val schedule: List<SupportLineScheduleEntity>,
        private val currentUserID: String,
        private val currentUserXmppDomain: String) : ConnectedSupportLineEntity(
        id,
        avatarOriginal,
        avatarSmall,
        name,
        voiceAvailable,
        chatAvailable,
        remoteAccessAvailable,
        notifyExpireBeforeDays,
        webLink,
        allowAiHelpForUser,
        allowSpecAddDraft,
        type), IChatEntity {

    // The chat object id for IChatEntity is the line id itself, with no per-user prefix, unlike
    // subscriptionID and jid.
    override val chatObjectID: String = id

    // Builds the entity from a stored row; hasOpenedTreatment is true only when treatmentID is
    // neither null nor empty, and subscriptionID joins user and line ids, so user "u1" and line
    // "l7" give "u1-l7". The appointed agent comes from the caller rather than the row.
    constructor(
            supportLine: SupportLineRoom,
            ownerCounterpartEntity: CounterpartEntity,
            vendorCounterpartEntity: CounterpartShortEntity?,
            appointedSpecAgentEntity: AgentShortEntity?,
            currentUserEntity: CurrentUserEntity,
            schedule: List<SupportLineScheduleEntity>) : this(
            supportLine.supportLineID,
            supportLine.avatarOriginal,
            supportLine.avatarSmall,
            supportLine.name,
            supportLine.voiceAvailable,
            supportLine.chatAvailable,
            supportLine.remoteAccessAvailable,
            supportLine.notifyExpireBeforeDays,
            supportLine.webLink,
            SupportLineType.RECEIVED,
            supportLine.isAllowAiHelpForUser,
            supportLine.isAllowSpecAddDraft,
            supportLine.treatmentID,
            supportLine.treatmentInitialized.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            supportLine.expirationDate.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            supportLine.treatmentID.isNotNullOrEmpty(),
            supportLine.unreadCounter,
            supportLine.description,
            supportLine.canFirstLine,
            "${currentUserEntity.id}-${supportLine.supportLineID}",
            supportLine.botAvailable,
            supportLine.botMenuData,
            supportLine.isAdvertising,
            SubscriptionState.getInstanceByValue(supportLine.subscriptionState),
            supportLine.partnerID,
            ownerCounterpartEntity,
            vendorCounterpartEntity,
            appointedSpecAgentEntity,
            schedule,
            currentUserEntity.id,
            currentUserEntity.agentEntity.xmppDomain)

    // Builds the entity from an API response; null avatar URLs become empty strings, and the
    // treatment fields come from appointedInfo. hasOpenedTreatment is true whenever appointedInfo
    // is present, even if its treatmentID is null. Each bot menu row keeps only the button texts,
    // and a missing menu gives an empty list. No appointed agent is set from this source.
    constructor(
            response: ReceivedSupportLineResponse,
            ownerCounterpartEntity: CounterpartEntity,
            vendorCounterpartEntity: CounterpartShortEntity?,
            currentUserEntity: CurrentUserEntity,
            schedule: List<SupportLineScheduleEntity>) : this(
            response.line.id,
            response.line.avatarUrl ?: "",
            response.line.avatarSmallUrl ?: "",
            response.line.name,
            response.line.isVoiceAvailable,
            response.line.isChatAvailable,
            response.line.isRdaAvailable,
            response.line.notifyExpireBeforeDays,
            response.line.webLink,
            SupportLineType.RECEIVED,
            response.line.isAllowAiHelpForUser,
            response.line.isAllowSpecAddDraft,
            response.appointedInfo?.treatmentID,
            response.appointedInfo?.treatmentStart.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            response.subscriptionExpiresAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            response.appointedInfo != null,
            response.unreadCount,
            response.line.description,
            response.line.isFirstLineAvailable,
            "${currentUserEntity.id}-${response.line.id}",
            response.line.isBotAvailable,
            response.botMenu?.map { row -> row.map { it.text } }.orEmpty(),
            response.line.isAdvertising,
            SubscriptionState.getInstanceByValue(response.subscriptionState),
            response.line.partnerID,
            ownerCounterpartEntity,
            vendorCounterpartEntity,
            null,
            schedule,
            currentUserEntity.id,
            currentUserEntity.agentEntity.xmppDomain)

    // A line counts as imported exactly when a vendor counterpart was supplied.
    val isLineImported: Boolean
        get() = vendorCounterpartEntity != null

    // Picks the name to show for the line's counterpart; when there is no vendor, the owner's name
    // is always used.
    val counterpartName: String
        get() = if (vendorCounterpartEntity != null) {
            // With a vendor present, canFirstLine selects the owner's name, and otherwise the
            // vendor's name is used.
            if (canFirstLine) {
                ownerCounterpartEntity.counterpartName
            } else {
                vendorCounterpartEntity.counterpartName
            }
        } else {
            ownerCounterpartEntity.counterpartName
        }

    val jid: String
        get() = "$currentUserID-$id@conference.$currentUserXmppDomain"

}
