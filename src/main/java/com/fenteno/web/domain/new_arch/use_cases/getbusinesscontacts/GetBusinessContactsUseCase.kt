/*
 * Loads every business contact from local storage and wraps each record in a
 * BusinessContactEntity, keeping the order storage returns them in.
 */
package com.fenteno.web.domain.new_arch.use_cases.getbusinesscontacts

import com.fenteno.web.domain.new_arch.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage

class GetBusinessContactsUseCase(
    private val businessContactLocalStorage: IBusinessContactLocalStorage
): IGetBusinessContactsUseCase {
    override fun invoke(): List<BusinessContactEntity> {
        // An empty storage result yields an empty list, not an error.
        return businessContactLocalStorage.getAllBusinessContacts().map {
            BusinessContactEntity(businessContactData = it)
        }
    }
}
