package com.fenteno.web.domain.new_arch.use_cases.getlastselectedcontactsfilter

import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage

internal class GetLastSelectedContactsFilterUseCase(
    private val commonSettingsLocalStorage: ICommonSettingsLocalStorage,
) : IGetLastSelectedContactsFilterUseCase {

    override fun invoke(): ContactsFilter {
        // The filter is stored by constant name; an unknown or missing name gives ALL.
        val name = commonSettingsLocalStorage.getLastSelectedContactsFilter()
        return ContactsFilter.values().firstOrNull { it.name == name } ?: ContactsFilter.ALL
    }
}
