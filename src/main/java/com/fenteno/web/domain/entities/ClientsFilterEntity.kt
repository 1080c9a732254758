/*
 * Holds four on/off flags for filtering the client list. Because this is a data class, equal flag
 * sets compare equal.
 */
package com.fenteno.web.domain.entities

data class ClientsFilterEntity(
    val isFavoritesEnabled: Boolean,
    val isOpenTreatmentsEnabled: Boolean,
    val isUnreadEnabled: Boolean,
    val isMyClientsEnabled: Boolean
)
