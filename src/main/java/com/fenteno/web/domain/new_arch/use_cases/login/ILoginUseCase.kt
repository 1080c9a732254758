package com.fenteno.web.domain.new_arch.use_cases.login

/**
 * Login and password are used only for the token request; neither is stored here.
 */
interface ILoginUseCase {
    /**
     * Retrieve new auth token and save it persistently.
     */
    suspend operator fun invoke(login: String, password: String)
}
