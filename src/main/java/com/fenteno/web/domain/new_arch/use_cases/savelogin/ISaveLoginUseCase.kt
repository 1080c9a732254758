package com.fenteno.web.domain.new_arch.use_cases.savelogin

interface ISaveLoginUseCase {
    /**
     * The login is stored as given, with no trimming or emptiness check here.
     */
    operator fun invoke(login: String)
}
