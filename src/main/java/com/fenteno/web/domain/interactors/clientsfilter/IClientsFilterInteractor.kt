/*
 * Defines how the four client list filter flags are loaded as one entity and saved.
 */
package com.fenteno.web.domain.interactors.clientsfilter

import com.fenteno.web.domain.entities.ClientsFilterEntity

interface IClientsFilterInteractor {
    fun getFilterSettings() : ClientsFilterEntity
    fun saveFilterSettings(favorites: Boolean, openTreatments: Boolean, unread: Boolean, myClients: Boolean)
}
