/*
 * Sets the search-result paging buttons from an Exist search result, then reports to the view that
 * paging is enabled.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.search.MessageSearchController

internal class ExistPagingUpdate(
        private val presenter: ChatBasePresenter<*, *>,
        private val exist: MessageSearchController.Result.Exist) : () -> Unit
{
    override fun invoke() {
        // With 3 found messages, position 0 enables up only, position 2 enables down only, and a
        // single match enables neither.
        presenter.viewState.setUpPageEnabled(exist.foundPosition < exist.foundMessagesCount - 1)
        presenter.viewState.setDownPageEnabled(exist.foundPosition > 0)
        presenter.viewState.onPagingEnabledChanged(true)
    }
}
