/*
 * Contract returning all business contacts as entities, possibly as an empty list.
 */
package com.fenteno.web.domain.new_arch.use_cases.getbusinesscontacts

import com.fenteno.web.domain.new_arch.entities.BusinessContactEntity

interface IGetBusinessContactsUseCase {
    operator fun invoke(): List<BusinessContactEntity>
}
