/*
 * Answers two startup questions from ICurrentUserRepository: whether a login and an auth token are
 * both stored, and whether a flexible in-app update check is due.
 */
package com.fenteno.web.domain.interactors.app

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository

class AppInteractor(private val currentUserRepository: ICurrentUserRepository) : IAppInteractor {

    override fun isUserLoggedIn(): Boolean {
        val login = currentUserRepository.getStoredLogin()
        val authToken = currentUserRepository.getAuthToken()
        return login.isNotEmpty() && authToken.isNotEmpty()
    }

    override fun checkForFlexibleInAppUpdateAndSaveLastCheckedTime(currentTime: Long): Boolean {
        // Example: a last check at 0 and a current time of 43,200,000 ms is exactly 12 hours, so
        // >= makes the check due.
        val isTimeForUpdate = (currentTime - currentUserRepository.getLastInAppFlexibleUpdateCheckTime()) >= 43_200_000L // 12 hours
        if (isTimeForUpdate) {
            // The time is saved only when the check is due, so repeated calls inside the window
            // don't push the 12-hour window forward.
            currentUserRepository.saveLastInAppFlexibleUpdateCheckTime(currentTime)
        }
        return isTimeForUpdate
    }
}
