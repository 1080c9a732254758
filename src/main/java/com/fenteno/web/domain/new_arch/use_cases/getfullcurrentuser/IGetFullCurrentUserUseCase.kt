/*
 * Single-method contract returning the current user's full profile, usable as a lambda.
 */
package com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser

fun interface IGetFullCurrentUserUseCase {
    operator fun invoke(): GetFullCurrentUserUseCaseResult
}
