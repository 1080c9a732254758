/*
 * Persists a contacts filter to common settings storage under its enum constant name.
 */
package com.fenteno.web.domain.new_arch.use_cases.savelastselectedcontactsfilter

import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage

internal class SaveLastSelectedContactsFilterUseCase(
    private val commonSettingsLocalStorage: ICommonSettingsLocalStorage,
) : ISaveLastSelectedContactsFilterUseCase {

    override fun invoke(filter: ContactsFilter) {
        // Only the constant's name is stored, so a saved value matches only a constant with that
        // exact name.
        commonSettingsLocalStorage.saveLastSelectedContactsFilter(filter.name)
    }
}
