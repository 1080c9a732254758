/*
 * Passes the partner-company check for the current user to the interactor and returns its result
 * unchanged.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.isCurrentUserFromPartnerCompany() =
    interactor.isCurrentUserFromPartnerCompany()
