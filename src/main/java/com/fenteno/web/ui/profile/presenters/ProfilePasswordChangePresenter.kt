/*
 * Drives the password change screen: changePassword shows progress, logs an action event, runs the
 * use case on bgDispatcher, then reports success to the view or routes any exception to
 * handleError. handleError hides progress and turns local validation errors and server field codes
 * into view callbacks, passing other errors to the superclass. Connection state is pushed to the
 * view on each attach and on each change.
 */
package com.fenteno.web.ui.profile.presenters

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.InfoEvent
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.profile.views.ProfilePasswordChangeView
import connect.core.domain.exception.ApiException
import connect.core.domain.exception.ChangePasswordApiException
import connect.core.domain.exception.ChangePasswordException
import connect.core.domain.usecase.IChangePasswordUseCase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState

@InjectViewState
class ProfilePasswordChangePresenter : XmppPresenter<ProfilePasswordChangeView>() {
    init {
        // Field injection runs at construction, so changePasswordUseCase is set before
        // changePassword reads it.
        BaseApp.component.inject(this)
    }

    @Inject
    lateinit var changePasswordUseCase: IChangePasswordUseCase

    override suspend fun firstAttach() {}

    override suspend fun attach() {
        viewState.onConnectionStateChanged(connectionState)
    }


    override fun onConnectionChanged(connectionState: ConnectionState): Job? {
        viewState.onConnectionStateChanged(connectionState)
        // No job is started here; the view just gets the new state.
        return null
    }

    override fun handleError(e: Throwable) {
        viewState.showProgressBar(false)
        when (e) {
            is ChangePasswordException -> e.errors.forEach {
                when (it) {
                    ChangePasswordException.Error.OLD_EMPTY -> viewState.onEmptyCurrentPassword()
                    ChangePasswordException.Error.NEW_EMPTY -> viewState.onEmptyNewPassword()
                    ChangePasswordException.Error.NEW_SHORT -> viewState.onShortNewPassword()
                    ChangePasswordException.Error.NEW_BLANK -> viewState.onBlankPassword()
                    ChangePasswordException.Error.CONFIRMATION_WRONG -> viewState.onConfirmationDoesNotMatchPassword()
                    else -> {
                    }
                }
            }
            is ChangePasswordApiException -> {
                // Old and new password codes are checked separately, so one response can flag both
                // fields; only NOT_VALID on the old password logs a failure event.
                when (e.errors.oldPassword) {
                    ApiException.Code.REQUIRED -> viewState.onEmptyCurrentPassword()
                    ApiException.Code.NOT_VALID -> {
                        AnalyticsManager.logInfoEvent(InfoEvent.FAILURE_PASSWORD_CHANGE)
                        viewState.onWrongCurrentPassword()
                    }
                    else -> {
                    }
                }

                when (e.errors.newPassword) {
                    ApiException.Code.REQUIRED -> viewState.onEmptyNewPassword()
                    ApiException.Code.MIN -> viewState.onShortNewPassword()
                    ApiException.Code.MAX -> viewState.onLongNewPassword()
                    else -> {
                    }
                }
            }
            else -> super.handleError(e)
        }
    }

    fun changePassword(currentPassword: String, newPassword: String, confirmation: String): Job {
        return launch {
            try {
                viewState.showProgressBar(true)
                AnalyticsManager.logActionEvent(ActionEvent.CHANGE_PASSWORD)
                // The success event and view updates run only if the use case returns without
                // throwing.
                withContext(bgDispatcher) {
                    changePasswordUseCase(currentPassword, newPassword, confirmation)
                }
                AnalyticsManager.logInfoEvent(InfoEvent.SUCCESS_PASSWORD_CHANGE)
                viewState.onPasswordChanged()
                viewState.showProgressBar(false)
            } catch (e: Exception) {
                // Any Exception, coroutine cancellation included, lands here; handleError turns
                // the progress bar off.
                handleError(e)
            }
        }
    }
}
