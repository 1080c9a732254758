/*
 * Contract for reading two user settings: closed conference visibility and the birthday
 * notification day count.
 */
package com.fenteno.web.domain.new_arch.storages.local

interface IUserSettingsLocalStorage {
    fun areClosedConferencesVisible(): Boolean

    fun getBirthdayNotificationDays(): Int
}
