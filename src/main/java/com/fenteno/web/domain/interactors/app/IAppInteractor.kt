package com.fenteno.web.domain.interactors.app

/**
 * [currentTime] is expected in milliseconds, matching the 12-hour threshold in milliseconds used
 * by AppInteractor.
 */
interface IAppInteractor {

    /**
     * Returns true if user logged in
     */
    fun isUserLoggedIn(): Boolean

    /**
     * If at least 12 hours have passed since the last flexible in-app update check,
     * this method returns true and saves [currentTime] as the last check time.
     *
     * @return True if the time for in-app flexible update is coming, false if it isn't yet
     */
    fun checkForFlexibleInAppUpdateAndSaveLastCheckedTime(currentTime: Long): Boolean
}
