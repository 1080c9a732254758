/*
 * Asks the interactor whether a kind ID is allowed for a support line; a null supportLineID throws
 * NullPointerException.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSupportLineModel

fun TicketsFilterPresenter.isKindAvailableForSupportLine(supportLine: TicketsFilterSupportLineModel, kindID: String): Boolean {
    return interactor.checkIfKindAvailableForSupportLine(supportLine.supportLineID!!, kindID)
}
