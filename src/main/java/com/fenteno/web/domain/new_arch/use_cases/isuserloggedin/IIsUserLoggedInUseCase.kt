/*
 * Contract reporting whether a user is currently logged in.
 */
package com.fenteno.web.domain.new_arch.use_cases.isuserloggedin

interface IIsUserLoggedInUseCase {
    operator fun invoke(): Boolean
}
