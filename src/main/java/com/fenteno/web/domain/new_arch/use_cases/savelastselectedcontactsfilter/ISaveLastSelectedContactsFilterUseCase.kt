/*
 * Contract for storing a chosen ContactsFilter value, invoked as a function.
 */
package com.fenteno.web.domain.new_arch.use_cases.savelastselectedcontactsfilter

import com.fenteno.web.domain.new_arch.enums.ContactsFilter

interface ISaveLastSelectedContactsFilterUseCase {

    operator fun invoke(filter: ContactsFilter)
}
