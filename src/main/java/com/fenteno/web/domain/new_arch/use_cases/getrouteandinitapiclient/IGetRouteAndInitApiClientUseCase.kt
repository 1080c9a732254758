package com.fenteno.web.domain.new_arch.use_cases.getrouteandinitapiclient

interface IGetRouteAndInitApiClientUseCase {

    /**
     * Asks the router for the login's REST server, builds the API clients on it and stores its
     * address. Throws AuthException(NO_ROUTE) when the router knows no server for the login.
     */
    suspend operator fun invoke(login: String)
}
