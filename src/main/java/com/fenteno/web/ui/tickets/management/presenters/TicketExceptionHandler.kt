/*
 * Coroutine exception handler bound to a TicketDataPresenter and registered under the
 * CoroutineExceptionHandler key. It logs each uncaught throwable as a warning with the presenter's
 * TAG and shows a long snackbar with the ticket-data loading error string.
 */
package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.R
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Обработчик исключений корутин тикета.
 * Логирует ошибку и выводит сообщение об ошибке загрузки.
 */
internal class TicketExceptionHandler(private val presenter: TicketDataPresenter) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                                                                                    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        LogUtils.w(presenter.TAG, "Failed to update ticket", throwable)
        // The same message appears for every throwable type, and the context is not used.
        presenter.viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_loading_error))
    }
}
