/*
 * Applies a Jump search result by setting the paging buttons the same way as the Exist case. It
 * then uses the loaded page to record whether older and newer messages remain.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.ui.chat.search.MessageSearchController

internal class JumpPagingUpdate(
        private val presenter: ChatBasePresenter<*, *>,
        private val jump: MessageSearchController.Result.Jump
) : () -> Unit
{
    override fun invoke() {
        presenter.viewState.setUpPageEnabled(jump.foundPosition < jump.foundMessagesCount - 1)
        presenter.viewState.setDownPageEnabled(jump.foundPosition > 0)
        presenter.viewState.onPagingEnabledChanged(true)

        // The cast throws ClassCastException if the paging info of the load result is not Around.
        val pagingInfo = jump.loadResult.pagingInfo as ChatPagingInfo.Around
        presenter.setMoreOldMessagesExist(!pagingInfo.isPrevEnd)
        presenter.setMoreNewMessagesExist(!pagingInfo.isNextEnd)
    }
}
