/*
 * Declares profile operations: reading the current user and a counterpart, ending the session,
 * storing hidden-conference and birthday-notification settings, and changing presence status,
 * which declares Smack not-connected and interrupted exceptions for Java callers.
 */
package com.fenteno.web.domain.interactors.profile

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import org.jivesoftware.smack.SmackException

interface IProfileInteractor {
    suspend fun getUserProfile(): CurrentUserEntity
    suspend fun terminateSession()
    suspend fun getCounterpart(counterpartID: String): CounterpartEntity
    fun saveHiddenConferencesState(hidden: Boolean)
    fun saveBirthdayNotificationsDays(days: Int)
    fun getBirthdayNotificationsDays(): Int
    @Throws(InterruptedException::class, SmackException.NotConnectedException::class)
    suspend fun changeStatus(status: XmppStatus)
}
