/*
 * Passes the flag saying whether older tickets remain on to the view state, for paging.
 */
package com.fenteno.web.ui.mainhost.childs.home.presenters

import kotlinx.coroutines.CoroutineScope

internal fun HomePresenter.notifyPagingMoreOldExist(
    coroutineScope: CoroutineScope,
    hasMoreTickets: Boolean
) {
    viewState.onPagingMoreOldExist(hasMoreTickets)
}
