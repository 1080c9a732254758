/*
 * A suspending check, through the interactor, of whether a type ID is allowed for a support line;
 * a null supportLineID throws.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSupportLineModel

suspend fun TicketsFilterPresenter.isTypeAvailableForSupportLine(supportLine: TicketsFilterSupportLineModel, typeID: String): Boolean =
    interactor.checkIfTypeAvailableForSupportLine(supportLine.supportLineID!!, typeID)
