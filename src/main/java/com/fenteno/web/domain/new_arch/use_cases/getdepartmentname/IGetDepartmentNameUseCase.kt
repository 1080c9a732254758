/*
 * Contract for department-name lookup, callable as a function through invoke.
 */
package com.fenteno.web.domain.new_arch.use_cases.getdepartmentname

interface IGetDepartmentNameUseCase {

    operator fun invoke(departmentID: String): String

}
