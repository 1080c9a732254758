/*
 * Exposes the presenter's attach as a suspend call and returns whatever attach returns.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.attachSuspend() = attach()
