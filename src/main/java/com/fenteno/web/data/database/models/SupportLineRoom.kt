/*
 * Holds one support line as a stored record, and converts it to and from the domain data objects,
 * API responses and XMPP updates. Each constructor fills the fields from one source and stamps
 * supportLineType as RECEIVED or PROVIDED. The received sources also fill the treatment,
 * subscription, unread and bot menu fields, while the provided sources fill potentialUsers and
 * users instead. Both response constructors share setCommonLineData for the fields every line has.
 * updateLineFromXmppEvent later overwrites the descriptive and capability fields in place,
 * choosing the name by supportLineType.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.ProvidedSupportLineResponse
import com.fenteno.web.data.api.responses.v1.ReceivedSupportLineResponse
import com.fenteno.web.data.api.responses.v1.SupportLineResponse
import com.fenteno.web.data.xmpp.messages.SupportLineUpdate
import com.fenteno.web.domain.new_arch.data_objects.ProvidedSupportLineData
import com.fenteno.web.domain.new_arch.data_objects.ReceivedSupportLineData
import com.fenteno.web.domain.new_arch.enums.SupportLineType
import com.fenteno.web.utilities.renewList

/**
 * Fields start as empty strings, zero, false or null until a constructor or
 * updateLineFromXmppEvent sets them.
 */
class SupportLineRoom : BaseRoom {
    var supportLineID = ""
    var avatarOriginal = ""
    var avatarSmall = ""
    var name = ""
    var description = ""
    var counterpartID = ""
    /**
     * Bot menu as rows of button texts, where each inner list is one row; it is filled only from
     * received-line sources.
     */
    var botMenuData = java.util.ArrayList<List<String>>()

    /**
     * Agent IDs of a provided line's clients; because this is a set, a repeated ID is kept once.
     */
    var users = HashSet<String>()
    /**
     * Holds SupportLineType.RECEIVED.value or PROVIDED.value as set by the constructors. The
     * no-argument constructor leaves it at 0, and updateLineFromXmppEvent reads it to pick the
     * name.
     */
    var supportLineType = 0
    /**
     * Filled only by the provided-line constructors.
     */
    var potentialUsers = 0
    /**
     * Null when the received response carries no appointedInfo.
     */
    var treatmentID: String? = null

    /**
     * Время начала обработки этой заявки.
     */
    var treatmentInitialized: String? = null

    /**
     * Ответственный за данную заявку.
     */
    var appointedID: String? = null

    /**
     * Состояние подписки на линию.
     */
    var subscriptionState = 0

    /**
     * Количество сообщений в заявке, которые пользователь ще не просматривал.
     */
    var unreadCounter = 0
    var expirationDate: String? = null //срок действия подписки

    /**
     * Признак наличия у пользователя возможности звонить в данную ЛК.
     */
    var voiceAvailable = false //признак возможности звонить в эту ЛИ

    /**
     * Признак наличия у пользователя возможности писать в данную ЛК.
     */
    var chatAvailable = false

    /**
     * Признак налиция у пользователя возможности пользоваться удаленным рабочим столом в данной ЛК.
     */
    var remoteAccessAvailable = false

    /**
     * Количество дней до окончания срока подписки, за которое выводится предупреждение об истекании подписки.
     */
    var notifyExpireBeforeDays = 0
    var webLink: String? = null
    var vendorID: String? = null
    var canFirstLine = false

    /**
     * Идентификатор публичной ссылки линии.
     */
    var publicID: String? = null
    var partnerID: String? = null
    var isAllowAiHelpForUser = false
    var isAllowSpecAddDraft = false
    var isAllowAiHelpForSpec = false
    var botAvailable = false
    var isAdvertising = false

    /**
     * Passes the fields to ReceivedSupportLineData by position, so this order must follow that
     * class's parameter order. users, potentialUsers and supportLineType are not carried over.
     */
    fun toReceivedSupportLineDataObject(): ReceivedSupportLineData {
        return ReceivedSupportLineData(
            supportLineID,
            counterpartID,
            avatarOriginal,
            avatarSmall,
            name,
            voiceAvailable,
            chatAvailable,
            remoteAccessAvailable,
            notifyExpireBeforeDays,
            description,
            webLink,
            vendorID,
            treatmentID,
            treatmentInitialized,
            appointedID,
            expirationDate,
            canFirstLine,
            subscriptionState,
            publicID,
            botAvailable,
            unreadCounter,
            isAdvertising,
            partnerID,
            botMenuData,
            isAllowAiHelpForUser,
            isAllowSpecAddDraft,
            isAllowAiHelpForSpec
        )
    }

    /**
     * Every other constructor delegates here first, so all fields start from their defaults before
     * being assigned.
     */
    constructor() : super()

    /**
     * Builds a received line from domain data; botMenuData is filled through renewList instead of
     * being reassigned.
     */
    constructor(data: ReceivedSupportLineData) : this() {
        supportLineID = data.supportLineID
        avatarOriginal = data.avatarOriginal
        avatarSmall = data.avatarSmall
        supportLineType = SupportLineType.RECEIVED.value
        name = data.name
        voiceAvailable = data.voiceAvailable
        chatAvailable = data.chatAvailable
        remoteAccessAvailable = data.remoteAccessAvailable
        notifyExpireBeforeDays = data.notifyExpireBeforeDays
        description = data.description
        webLink = data.webLink
        vendorID = data.vendorID
        treatmentID = data.treatmentID
        treatmentInitialized = data.treatmentInitialized
        appointedID = data.appointedID
        expirationDate = data.expirationDate
        canFirstLine = data.canFirstLine
        subscriptionState = data.subscriptionState
        publicID = data.publicID
        botAvailable = data.botAvailable
        unreadCounter = data.unreadCounter
        isAdvertising = data.isAdvertising
        partnerID = data.partnerID
        counterpartID = data.counterpartID
        isAllowAiHelpForUser = data.isAllowAiHelpForUser
        isAllowSpecAddDraft = data.isAllowSpecAddDraft
        isAllowAiHelpForSpec = data.isAllowAiHelpForSpec
        renewList(botMenuData, data.botMenuData)
    }

    /**
     * Builds a provided line; the treatment, subscription, unread and bot menu fields keep their
     * defaults.
     */
    constructor(data: ProvidedSupportLineData) : this() {
        supportLineID = data.supportLineID
        avatarOriginal = data.avatarOriginal
        avatarSmall = data.avatarSmall
        supportLineType = SupportLineType.PROVIDED.value
        name = data.name
        voiceAvailable = data.voiceAvailable
        chatAvailable = data.chatAvailable
        remoteAccessAvailable = data.remoteAccessAvailable
        notifyExpireBeforeDays = data.notifyExpireBeforeDays
        description = data.description
        webLink = data.webLink
        vendorID = data.vendorID
        potentialUsers = data.potentialUsers
        canFirstLine = data.canFirstLine
        publicID = data.publicID
        partnerID = data.partnerID
        counterpartID = data.counterpartID
        isAllowAiHelpForUser = data.isAllowAiHelpForUser
        isAllowSpecAddDraft = data.isAllowSpecAddDraft
        isAllowAiHelpForSpec = data.isAllowAiHelpForSpec
        // users is freshly created at this point, so clear leaves it empty either way, and addAll
        // copies the IDs into this object's own set.
        users.clear()
        users.addAll(data.users)
    }

    /**
     * The common fields come from the nested line first, then the received-only fields are layered
     * on top.
     */
    constructor(response: ReceivedSupportLineResponse) : this() {
        setCommonLineData(response.line)
        supportLineType = SupportLineType.RECEIVED.value
        // A missing appointedInfo leaves treatmentID, treatmentInitialized and appointedID all
        // null.
        treatmentID = if (response.appointedInfo != null) response.appointedInfo!!.treatmentID else null
        treatmentInitialized =
            if (response.appointedInfo != null) response.appointedInfo!!.treatmentStart else null
        appointedID = response.appointedInfo?.specialist?.id
        subscriptionState = response.subscriptionState
        unreadCounter = response.unreadCount
        expirationDate = response.subscriptionExpiresAt
        // Each menu row becomes a list of its items' text, appended in order. Rows whose items
        // read Yes and No, then Back, give [["Yes","No"],["Back"]]. A null menu leaves the list
        // empty.
        if (response.botMenu != null) {
            for (i in response!!.botMenu!!) {
                botMenuData.add(i.map { it.text })
            }
        }
    }

    constructor(response: ProvidedSupportLineResponse) : this() {
        setCommonLineData(response.line)
        supportLineType = SupportLineType.PROVIDED.value
        potentialUsers = response.potentialUsers

        // Each client contributes its agent's ID, so two clients with the same agent add one
        // entry.
        for (c in response.clients) {
            users.add(c.agent.id)
        }
    }

    /**
     * Fills the fields shared by received and provided lines from the nested line response.
     */
    private fun setCommonLineData(response: SupportLineResponse) {
        supportLineID = response.id
        // Null avatar URLs become empty strings.
        avatarOriginal = response.avatarUrl ?: ""
        avatarSmall = response.avatarSmallUrl ?: ""
        name = response.name
        voiceAvailable = response.isVoiceAvailable
        chatAvailable = response.isChatAvailable
        remoteAccessAvailable = response.isRdaAvailable
        notifyExpireBeforeDays = response.notifyExpireBeforeDays
        description = response.description
        webLink = response.webLink
        // vendorID is null when the response has no vendor.
        vendorID = if (response.vendor != null) response.vendor!!.id else null
        canFirstLine = response.isFirstLineAvailable
        publicID = response.publicLinkID
        isAdvertising = response.isAdvertising
        botAvailable = response.isBotAvailable
        isAdvertising = response.isAdvertising
        partnerID = response.partnerID
        counterpartID = response.counterpart.id
        isAllowAiHelpForUser = response.isAllowAiHelpForUser
        isAllowSpecAddDraft = response.isAllowSpecAddDraft
        isAllowAiHelpForSpec = response.isAllowAiHelpForSpec
    }

    /**
     * Applies an XMPP line update in place. IDs, vendor, partner, public link, treatment,
     * subscription, unread count, users and bot menu are left unchanged.
     */
    fun updateLineFromXmppEvent(ext: SupportLineUpdate) {
        // For received lines the displayed name is preferred when present
        name = if (supportLineType != SupportLineType.RECEIVED.value) ext.shortName else {
            // For example, a received line with an empty displayedName and shortName Help gets the
            // name Help. A provided line always takes shortName.
            if (ext.displayedName.isNullOrEmpty())
                ext.shortName
            else ext.displayedName
        }
        webLink = ext.webLink
        canFirstLine = ext.canFirstLine
        remoteAccessAvailable = ext.remoteAccessAvailable
        voiceAvailable = ext.voiceAvailable
        chatAvailable = ext.chatAvailable
        // A missing notifyExpireDays resets the warning period to 0 instead of keeping the old
        // value.
        notifyExpireBeforeDays = ext.notifyExpireDays?.toInt() ?: 0
        // A null description becomes an empty string.
        description = ext.description ?: ""
        avatarOriginal = ext.avatarOriginal
        avatarSmall = ext.avatarSmall
        isAllowAiHelpForUser = ext.isAllowAiHelpForUser
        isAllowSpecAddDraft = ext.isAllowSpecAddDraft
        isAllowAiHelpForSpec = ext.isAllowAiHelpForSpec
    }
}
