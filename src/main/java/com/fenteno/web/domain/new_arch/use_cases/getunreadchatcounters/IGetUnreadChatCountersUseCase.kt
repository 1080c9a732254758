package com.fenteno.web.domain.new_arch.use_cases.getunreadchatcounters

interface IGetUnreadChatCountersUseCase {

    /**
     * Counts the unread chats of each main screen tab from the local storages.
     */
    operator fun invoke(): UnreadChatCounters

    data class UnreadChatCounters(
        val home: Int,
        val contacts: Int,
        val supportLines: Int,
        val clients: Int,
        val tickets: Int
    )
}
