/*
 * Contract for loading session data and storing it locally.
 */
package com.fenteno.web.domain.new_arch.use_cases.getauthsessiondata

interface IGetAuthSessionDataUseCase {
    suspend operator fun invoke()
}
