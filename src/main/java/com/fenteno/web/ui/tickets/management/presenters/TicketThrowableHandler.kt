/*
 * Coroutine exception handler that passes every uncaught throwable to the presenter's
 * handleTicketThrowable, leaving any logging and user messaging to that method.
 */
package com.fenteno.web.ui.tickets.management.presenters

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Обработчик исключений корутин тикета, передающий ошибку презентеру.
 */
internal class TicketThrowableHandler(private val presenter: TicketDataPresenter) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                                                                                    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        // The coroutine context is ignored.
        presenter.handleTicketThrowable(throwable)
    }
}
