/*
 * Resolves a department name from local storage only, with no remote fallback.
 */
package com.fenteno.web.domain.new_arch.use_cases.getdepartmentname

import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage

class GetDepartmentNameUseCase(
    private val departmentLocalStorage: IDepartmentLocalStorage,
) : IGetDepartmentNameUseCase {
    override fun invoke(departmentID: String): String {
        // A null name comes back as an empty string.
        return departmentLocalStorage.getDepartmentName(departmentID).orEmpty()
    }
}
