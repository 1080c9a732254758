/*
 * Contract for fetching the current user's login, invoked as a function.
 */
package com.fenteno.web.domain.new_arch.use_cases.getuserlogin

interface IGetUserLoginUseCase {

    operator fun invoke(): String
}
