/*
 * Private shortcut that builds the message menu list by passing null to the one-argument overload.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

private suspend fun<T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.createMessageMenuList() = createMessageMenuList(null)
