/*
 * Asks the interactor whether a type ID fits a kind; a null kind id throws.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketsFilterKindModel

fun TicketsFilterPresenter.isTypeAvailableForKind(kind: TicketsFilterKindModel, typeID: String): Boolean {
    return interactor.checkIfTypeAvailableForKind(kind.id!!, typeID)
}
