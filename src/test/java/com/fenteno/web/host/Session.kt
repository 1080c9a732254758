package com.fenteno.web.host

import com.fenteno.web.ui.auth.presenters.AuthPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** Signs in as the sign-in form does (AuthPresenter.provideAuth: the interactor's cold authorization, off the main thread). */
object Session {
    fun signIn(login: String = "ivanov", password: String = "alpha1") = runBlocking(Dispatchers.IO) {
        AuthPresenter(0).authInteractor.handleColdAuthorization(login, password)
    }
}
