/*
 * Implements the colleague side of one-to-one chat by extending BaseP2PChatInteractor. It keeps
 * only the colleague repository for itself and hands every other repository to the base class.
 * Colleague lookups go straight to that repository. Marking a chat read runs the shared base step,
 * then clears the colleague's unread counter, then sends an in-process local broadcast. Adding a
 * colleague sends a pin request over XMPP on behalf of the current user.
 */
package com.fenteno.web.domain.interactors.chat

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.domain.entities.ColleagueEntity

import org.joda.time.DateTime

/**
 * Only colleagueRepository is a property here; currentUserRepository, used in
 * addColleagueFromCloud, is a plain constructor parameter, so that use must resolve to a
 * base-class member.
 */
class ColleagueChatInteractor(
    private val colleagueRepository: IColleagueRepository,
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    agentRepository: IAgentRepository,
    p2pMessagesRepository: IP2PMessagesRepository,
    localSettingsRepository: ILocalSettingsRepository,
    voiceRecordRepository: IVoiceRecordRepository,
    partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository
) : BaseP2PChatInteractor(
    agentRepository,
    p2pMessagesRepository,
    currentUserRepository,
    fileRepository,
    localSettingsRepository,
    voiceRecordRepository,
    partnerNotificationStatisticRepository
), IColleagueChatInteractor {

    override suspend fun getColleague(colleagueId: String): ColleagueEntity {
        return colleagueRepository.getColleague(colleagueId)
    }

    override suspend fun markChatAsRead(colleagueId: String, type: ChatContactType, messageId: String, time: DateTime) {
        // Base read-marking runs first; the unread counter reset and the broadcast follow, so
        // listeners are notified only after both earlier steps finish.
        super.markChatAsRead(colleagueId, type, messageId, time)
        colleagueRepository.resetUnreadCounter(colleagueId)
        LocalBroadcastManager.getInstance(BaseApp.component.context)
                .sendBroadcast(IntentFabric.colleagueChatIsRead(colleagueId))
    }

    override suspend fun addColleagueFromCloud(colleagueId: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        // The pin request carries the current user's agent XMPP JID and the colleague ID; nothing
        // is stored locally in this method.
        colleagueRepository.sendPinColleagueXmppMessage(currentUser.agentEntity.xmppJid, colleagueId)
    }
}
