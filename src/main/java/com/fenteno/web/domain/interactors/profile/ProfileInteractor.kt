/*
 * Wraps the current-user, counterpart and auth repositories behind the profile contract, mostly as
 * one-line delegations. Ending a session runs the remote steps first and then always wipes local
 * state, whatever those steps did.
 */
package com.fenteno.web.domain.interactors.profile

import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.auth.IAuthRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.notifications.NotificationPublisher
import org.jivesoftware.smack.SmackException

class ProfileInteractor(
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val authRepository: IAuthRepository
) : IProfileInteractor {

    override suspend fun getUserProfile(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override suspend fun terminateSession() {
        // Disconnect runs before the logout request; if it throws, the request is skipped and
        // control goes straight to cleanup.
        try {
            currentUserRepository.disconnectFromXmpp()
            currentUserRepository.sendLogoutRequest()
        } catch (e: Exception) {
            // Logout errors are ignored; local data is cleared anyway
        } finally {
            // Runs after success or after a caught failure, so local data is cleared even when the
            // logout request was never sent.
            clearLocalDataAndStopServices()
        }
    }

    /**
     * Public but outside the interface, so only holders of the concrete class can call it. Steps
     * run in order, each only after the previous one returns normally: the REST client and cache
     * go first, then playback, transfers and notifications are stopped.
     */
    fun clearLocalDataAndStopServices() {
        authRepository.destroyRestApiClient()
        currentUserRepository.clearLocalCache()
        AudioPlayerController.close()
        DownloadFileService.cancelDownloads()
        UploadFileService.cancelUploads()
        NotificationPublisher.removeAllNotifications()
    }

    override suspend fun getCounterpart(counterpartID: String): CounterpartEntity {
        return counterpartRepository.getCounterpart(counterpartID)
    }

    override fun saveHiddenConferencesState(hidden: Boolean) {
        currentUserRepository.saveHiddenConferencesState(hidden)
    }

    override fun saveBirthdayNotificationsDays(days: Int) {
        currentUserRepository.saveBirthdayNotificationsDays(days)
    }

    override fun getBirthdayNotificationsDays(): Int = currentUserRepository.getBirthdayNotificationDays()

    @Throws(InterruptedException::class, SmackException.NotConnectedException::class)
    override suspend fun changeStatus(status: XmppStatus) {
        // Passes the fixed flags true and false to setStatus; their meaning lies with the
        // repository.
        currentUserRepository.setStatus(status, true, false)
    }
}
