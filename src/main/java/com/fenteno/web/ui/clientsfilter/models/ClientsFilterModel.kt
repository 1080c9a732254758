/*
 * Holds the four on/off client filter flags for the filter screen, seeded from a
 * ClientsFilterEntity, and derives for each flag a description string that follows its current
 * value. The presenter sets the flags directly and reads the descriptions and the reset-button
 * flag right after, so the derived values are getters rather than stored fields. Equality and
 * hashing use only the four flags.
 */
package com.fenteno.web.ui.clientsfilter.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.ClientsFilterEntity
import com.fenteno.web.utils.Utils

class ClientsFilterModel(clientsFilterEntity: ClientsFilterEntity) {

    var isFavoritesEnabled = clientsFilterEntity.isFavoritesEnabled
    var isOpenTreatmentsEnabled = clientsFilterEntity.isOpenTreatmentsEnabled
    var isUnreadEnabled = clientsFilterEntity.isUnreadEnabled
    var isMyClientsEnabled = clientsFilterEntity.isMyClientsEnabled

    /**
     * This is a getter, not a stored value, so it is read only after construction, when
     * favoritesDescOn and favoritesDescOff have been set. If it became an initialized val declared
     * above them, it would read them before they are assigned.
     */
    val favoritesDesc get() = if (isFavoritesEnabled) favoritesDescOn else favoritesDescOff
    private val favoritesDescOn = Utils.getString(R.string.activity_clients_filter_favorites_desc_on)
    private val favoritesDescOff = Utils.getString(R.string.activity_clients_filter_favorites_desc_off)

    val openTreatmentsDesc get() = if (isOpenTreatmentsEnabled) openTreatmentsDescOn else openTreatmentsDescOff
    private val openTreatmentsDescOn = Utils.getString(R.string.activity_clients_filter_open_treatments_desc_on)
    private val openTreatmentsDescOff = Utils.getString(R.string.activity_clients_filter_open_treatments_desc_off)

    val unreadDesc get() = if (isUnreadEnabled) unreadDescOn else unreadDescOff
    private val unreadDescOn = Utils.getString(R.string.activity_clients_filter_unread_desc_on)
    private val unreadDescOff = Utils.getString(R.string.activity_clients_filter_unread_desc_off)

    val myClientsDesc get() = if (isMyClientsEnabled) myClientsDescOn else myClientsDescOff
    private val myClientsDescOn = Utils.getString(R.string.activity_clients_filter_my_clients_desc_on)
    private val myClientsDescOff = Utils.getString(R.string.activity_clients_filter_my_clients_desc_off)

    /**
     * True when any flag is on. For example, with only unread on it is true, and after reset() all
     * four flags are false, so it is false.
     */
    val isShowResetButton get() = isFavoritesEnabled || isOpenTreatmentsEnabled || isUnreadEnabled || isMyClientsEnabled

    fun reset() {
        isFavoritesEnabled = false
        isOpenTreatmentsEnabled = false
        isUnreadEnabled = false
        isMyClientsEnabled = false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (this.javaClass != other?.javaClass) return false

        other as ClientsFilterModel

        if (isFavoritesEnabled != other.isFavoritesEnabled) return false
        if (isOpenTreatmentsEnabled != other.isOpenTreatmentsEnabled) return false
        if (isUnreadEnabled != other.isUnreadEnabled) return false
        if (isMyClientsEnabled != other.isMyClientsEnabled) return false

        return true
    }

    /**
     * Mixes the four Boolean hashes with the factor 31. With all flags false (Boolean hash 1237
     * each) the result is 38079808. Like equals, it ignores the description strings.
     */
    override fun hashCode(): Int {
        var result = isFavoritesEnabled.hashCode()
        result = 31 * result + isOpenTreatmentsEnabled.hashCode()
        result = 31 * result + isUnreadEnabled.hashCode()
        result = 31 * result + isMyClientsEnabled.hashCode()
        return result
    }
}
