/*
 * Defines an abstract chat interactor base that adds no members of its own. It takes the same
 * seven repositories as BaseChatInteractor, listing the agent repository first, and passes them up
 * in the order the parent expects.
 */
package com.fenteno.web.domain.interactors.chat

import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository

/**
 * Arguments are passed by position. Each repository has a different type, so a wrong order fails
 * to compile instead of silently swapping repositories.
 */
abstract class BaseMUChatInteractor(
    agentRepository: IAgentRepository,
    currentUserRepository: ICurrentUserRepository,
    messageRepository: IBaseMessageRepository,
    fileRepository: IFileRepository,
    localSettingsRepository: ILocalSettingsRepository,
    voiceRecordRepository: IVoiceRecordRepository,
    partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository
) : BaseChatInteractor(
    currentUserRepository,
    messageRepository,
    fileRepository,
    agentRepository,
    localSettingsRepository,
    voiceRecordRepository,
    partnerNotificationStatisticRepository
)
