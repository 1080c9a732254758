/*
 * Contract for a suspending operation with no arguments and no result, invoked as a function.
 */
package com.fenteno.web.domain.new_arch.use_cases.refreshalldata

interface IRefreshAllDataUseCase {

    suspend operator fun invoke()
}
