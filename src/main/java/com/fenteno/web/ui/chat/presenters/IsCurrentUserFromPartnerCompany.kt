package com.fenteno.web.ui.chat.presenters

/**
 * Delegates straight to the interactor, with no caching here.
 */
suspend fun <T : DisplayableItem, M : DisplayMessage> ChatBasePresenter<T, M>.isCurrentUserFromPartnerCompany() =
    interactor.isCurrentUserFromPartnerCompany()
