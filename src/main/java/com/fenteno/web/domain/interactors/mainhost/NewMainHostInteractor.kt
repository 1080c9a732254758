/*
 * Holds three use cases (unread chat counters, provided line count and full current user) as
 * public constructor properties for callers to invoke, and adds no logic.
 */
package com.fenteno.web.domain.interactors.mainhost

import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase
import com.fenteno.web.domain.new_arch.use_cases.getprovidedlinescount.IGetProvidedLinesCountUseCase
import com.fenteno.web.domain.new_arch.use_cases.getunreadchatcounters.IGetUnreadChatCountersUseCase

class NewMainHostInteractor(
    val getUnreadChatCounters: IGetUnreadChatCountersUseCase,
    val getProvidedLinesCount: IGetProvidedLinesCountUseCase,
    val getFullCurrentUser: IGetFullCurrentUserUseCase
)
