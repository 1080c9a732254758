/*
 * Contract for reading the current user's ID as a String.
 */
package com.fenteno.web.domain.new_arch.use_cases.getcurrentuserid

interface IGetCurrentUserIDUseCase {

    operator fun invoke(): String
}
