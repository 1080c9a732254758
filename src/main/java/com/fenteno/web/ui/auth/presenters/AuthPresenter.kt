/*
 * Drives the authentication screen: on first attach it picks a starting state from the event code
 * or tries to resume a stored session, and later runs login, logout and the screen's button and
 * text actions. The state changes only through changeState, which stores it and pushes it to the
 * view, so the action handlers can branch on the last state shown. Interactor calls run on
 * bgDispatcher or inside onBackground, and the results go back to the view for navigation or error
 * display. Every failure path ends in LOGIN, with HTTP 403 and 405 mapped to wrong-password and
 * limit-exceeded messages.
 */
package com.fenteno.web.ui.auth.presenters

import android.os.Build

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.domain.interactors.auth.INewAuthInteractor
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.InfoEvent
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.notifications.NotificationPublisher
import com.fenteno.web.ui.auth.model.AuthState
import com.fenteno.web.ui.auth.model.AuthState.LOGIN
import com.fenteno.web.ui.auth.model.AuthState.OUT_OF_DATE
import com.fenteno.web.ui.auth.model.AuthState.PROGRESS
import com.fenteno.web.ui.auth.views.AuthView
import com.fenteno.web.ui.base.presenters.BasePresenter
import com.fenteno.web.utils.isConnectionException
import com.fenteno.web.utils.Utils
import com.fenteno.web.workmanagers.chat.ChatWorker

import connect.core.domain.exception.AuthException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState

import retrofit2.HttpException

@InjectViewState
class AuthPresenter(private val event: Int) : BasePresenter<AuthView>() {

    init {
        // Injection runs in the constructor, so authInteractor is set before firstAttach or any
        // action can use it.
        BaseApp.component.inject(this)
    }

    @Inject
    lateinit var authInteractor: INewAuthInteractor

    /**
     * Starts as ORIGINAL, which neither action handler reacts to.
     */
    private var state: AuthState = AuthState.ORIGINAL

    override suspend fun attach() {}

    override suspend fun firstAttach() {
        // Event 4 shows the login form plus the limit message; any value other than 2, 3 or 4,
        // such as 0, tries to resume a stored session instead.
        when (event) {
            2 -> changeState(OUT_OF_DATE)
            3 -> changeState(AuthState.CONFLICT)
            4 -> {
                changeState(LOGIN)
                viewState.onLimitExceeded()
            }
            else -> checkUserIsLoggedInAndProceed()
        }
    }

    /**
     * Each branch resets to LOGIN before reporting, so the form is usable again after any failure;
     * only errors that are neither network nor NO_ROUTE reach the base handler.
     */
    override fun handleError(e: Throwable) {
        if (e.isConnectionException()) {
            changeState(LOGIN)
            viewState.showError(Utils.getString(R.string.error_network_http))
        } else if (e is AuthException && e.type == AuthException.Type.NO_ROUTE) {
            changeState(LOGIN)
            viewState.onWrongLogin()
        } else {
            changeState(LOGIN)
            super.handleError(e)
        }
    }

    private fun checkUserIsLoggedInAndProceed() = launch {
        try {
            withContext(bgDispatcher) {
                // The callback is handed over from inside bgDispatcher, so it switches to Main
                // before touching the view.
                authInteractor.checkUserIsLoggedInAndProceed({
                    withContext(Dispatchers.Main) {
                        changeState(PROGRESS)
                    }
                })
            }
            // Reached only if the interactor returned without throwing.
            viewState.startMainScreen()
        } catch (e: Exception) {
            // Waits 500 ms below API 31 and 200 ms otherwise before showing the login form.
            delay(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) 500L else 200L)
            changeState(LOGIN)
            when {
                e is HttpException && e.code() == 403 -> {
                    AnalyticsManager.logInfoEvent(InfoEvent.WRONG_AUTH_CREDENTIALS)
                    viewState.onWrongPassword()
                }
                e is HttpException && e.code() == 405 -> viewState.onLimitExceeded()
                // An AuthException of type USER_IS_NOT_LOGGED_IN matches no branch, so a missing
                // session just leaves the login form with no error shown.
                e !is AuthException || e.type != AuthException.Type.USER_IS_NOT_LOGGED_IN -> handleError(e)
            }
        }
    }

    fun provideAuth(login: String, password: String) = launch {
        try {
            changeState(PROGRESS)
            withContext(bgDispatcher) {
                authInteractor.handleColdAuthorization(login, password)
            }
            // The chat worker and the success event follow the interactor call, so they run only
            // after authorization succeeds.
            ChatWorker.create()
            AnalyticsManager.logInfoEvent(InfoEvent.SUCCESS_AUTHORIZATION)
            viewState.startMainScreen()
        } catch (e: Exception) {
            // Maps 403 and 405 like checkUserIsLoggedInAndProceed, but 403 logs no analytics event
            // here; every other exception goes to handleError.
            if (e is HttpException && e.code() == 403) {
                changeState(LOGIN)
                viewState.onWrongPassword()
            } else if (e is HttpException && e.code() == 405) {
                changeState(LOGIN)
                viewState.onLimitExceeded()
            } else handleError(e)
        }
    }

    private fun logout() = launch {
        try {
            // If any cleanup step throws, the direct LOGIN change is skipped and handleError sets
            // LOGIN instead.
            onBackground {
                authInteractor.clearLocalData()
                AudioPlayerController.close()
                DownloadFileService.cancelDownloads()
                UploadFileService.cancelUploads()
                NotificationPublisher.removeAllNotifications()
            }
            changeState(LOGIN)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    fun handleButtonAction() {
        // CONFLICT retries the session check, OUT_OF_DATE asks the view to open Google Play, and
        // every other state ignores the button.
        when (state) {
            AuthState.CONFLICT -> checkUserIsLoggedInAndProceed()
            OUT_OF_DATE -> viewState.onOpenGooglePlay()
            else -> {}
        }
    }

    fun handleTextAction() {
        // In CONFLICT the text link logs out; in LOGIN it opens the forgot-password page.
        when (state) {
            AuthState.CONFLICT -> logout()
            LOGIN -> {
                AnalyticsManager.logActionEvent(ActionEvent.FORGOT_PASSWORD)
                viewState.openForgotPasswordPage()
            }
            else -> {}
        }
    }

    /**
     * The only writer of state, keeping the field in step with what the view shows.
     */
    fun changeState(state: AuthState) {
        this.state = state
        viewState.onChangeState(state)
    }
}
