/*
 * Contract for local business contact storage: single and full reads, batch save, clear and an
 * unread count.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.BusinessContactData

interface IBusinessContactLocalStorage {
    fun getBusinessContact(businessContactId: String): BusinessContactData?

    fun getAllBusinessContacts(): List<BusinessContactData>

    fun saveBusinessContacts(businessContacts: Collection<BusinessContactData>)

    /**
     * Wipes every stored business contact.
     */
    fun clearBusinessContacts()

    fun getUnreadBusinessContactsCount(): Int
}
