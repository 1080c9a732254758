/*
 * Reads and writes the four client list filter flags (favorites, open treatments, unread, my
 * clients) through the client user repository. It packs them into a ClientsFilterEntity when
 * reading and writes one flag per call when saving.
 */
package com.fenteno.web.domain.interactors.clientsfilter

import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.domain.entities.ClientsFilterEntity

class ClientsFilterInteractor(private val clientUserRepository: IClientUserRepository) : IClientsFilterInteractor {
    override fun getFilterSettings(): ClientsFilterEntity {
        // The constructor argument order must match ClientsFilterEntity's parameter order, because
        // all four values are Booleans and a swap would still compile.
        return ClientsFilterEntity(clientUserRepository.getFilterFavoritesEnabled(),
            clientUserRepository.getFilterOpenTreatmentsEnabled(),
            clientUserRepository.getFilterUnreadEnabled(),
            clientUserRepository.getFilterMyClientsEnabled())
    }

    /**
     * Each flag is written by its own repository call in the order shown.
     */
    override fun saveFilterSettings(favorites: Boolean, openTreatments: Boolean, unread: Boolean, myClients: Boolean) {
        clientUserRepository.writeFilterFavorites(favorites)
        clientUserRepository.writeFilterOpenTreatments(openTreatments)
        clientUserRepository.writeFilterUnread(unread)
        clientUserRepository.writeFilterMyClients(myClients)
    }

}
