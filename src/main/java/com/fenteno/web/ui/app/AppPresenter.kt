package com.fenteno.web.ui.app

import android.content.Intent
import com.fenteno.web.BaseApp
import com.fenteno.web.domain.interactors.app.IAppInteractor
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.share.models.initial.SystemShareInitialModel
import com.fenteno.web.utilities.logs.LogUtils
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import javax.inject.Inject
import moxy.InjectViewState
import moxy.MvpPresenter

/**
 * Picks the first screen from the launch intent, and runs the in-app update checks.
 */
@InjectViewState
class AppPresenter(private val intent: Intent) : MvpPresenter<AppView>() {

    @Inject
    lateinit var interactor: IAppInteractor

    init {
        BaseApp.component.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        processIntent(intent)
    }

    /**
     * Share intents open the share screen, notification and deep-link intents the chat they carry
     * (or the main screen without one); anything else, and any intent while nobody is signed in,
     * goes through the sign-in screen, which restores a stored session itself.
     */
    fun processIntent(intent: Intent) {
        val action = intent.action
        when {
            action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE ->
                if (interactor.isUserLoggedIn()) {
                    viewState.initiateShareFlow(SystemShareInitialModel(action, intent.type, intent.extras))
                } else {
                    viewState.initiateDefaultFlow()
                }
            action == ACTION_APP_NOTIFICATION || action == ACTION_APP_DEEP_LINK -> {
                val chatInitialModel = intent.getParcelableExtra<ChatInitialModel>(KEY_CHAT_INITIAL_MODEL)
                when {
                    !interactor.isUserLoggedIn() -> viewState.initiateDefaultFlow()
                    chatInitialModel != null -> viewState.proceedToChat(chatInitialModel)
                    else -> viewState.proceedToMainScreen()
                }
            }
            else -> viewState.initiateDefaultFlow()
        }
    }

    /**
     * An immediate update is asked for when the store marks the update urgent (or one is already
     * running); a flexible one at most every 12 hours otherwise.
     */
    fun handleInAppUpdate(appUpdateManager: AppUpdateManager) {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                val availability = info.updateAvailability()
                if (availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS ||
                    (availability == UpdateAvailability.UPDATE_AVAILABLE
                            && info.updatePriority() >= IMMEDIATE_UPDATE_PRIORITY
                            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                ) {
                    viewState.initiateImmediateUpdate(info)
                } else if (availability == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                    && interactor.checkForFlexibleInAppUpdateAndSaveLastCheckedTime(System.currentTimeMillis())
                ) {
                    viewState.initiateFlexibleUpdate(info)
                }
            }
            .addOnFailureListener {
                LogUtils.w("AppPresenter", "In-app update info is not available", it)
            }
    }

    fun checkIfInAppUpdateDownloaded(appUpdateManager: AppUpdateManager) {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    viewState.onInAppUpdateDownloaded()
                }
            }
            .addOnFailureListener {
                LogUtils.w("AppPresenter", "In-app update info is not available", it)
            }
    }

    companion object {
        private const val ACTION_APP_NOTIFICATION = "action_app_notification"
        private const val ACTION_APP_DEEP_LINK = "action_app_deep_link"
        private const val KEY_CHAT_INITIAL_MODEL = "key_chat_initial_model"
        private const val IMMEDIATE_UPDATE_PRIORITY = 4
    }
}
