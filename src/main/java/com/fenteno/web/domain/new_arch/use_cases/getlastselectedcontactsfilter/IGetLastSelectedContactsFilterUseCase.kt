package com.fenteno.web.domain.new_arch.use_cases.getlastselectedcontactsfilter

import com.fenteno.web.domain.new_arch.enums.ContactsFilter

interface IGetLastSelectedContactsFilterUseCase {

    /**
     * The filter saved last, or ALL when none is saved.
     */
    operator fun invoke(): ContactsFilter
}
