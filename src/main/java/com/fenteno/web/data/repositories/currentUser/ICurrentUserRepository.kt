/*
 * Declares the contract for the current-user repository. It covers reading the signed-in user and
 * access flags, running the XMPP session and presence status, calling the push-token and logout
 * endpoints, wiping local data and storing small user preferences. In CurrentUserRepository,
 * methods that need the stored user throw AuthException when it is absent.
 */
package com.fenteno.web.data.repositories.currentUser

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.xmpp.filters.SessionMessageFilter
import com.fenteno.web.data.xmpp.messages.CounterpartUpdate
import com.fenteno.web.data.xmpp.models.XmppConnectionResult
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.enums.PushServiceType
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.services.xmpp.XmppServiceListener

interface ICurrentUserRepository {
    suspend fun getCurrentUser(): CurrentUserEntity

    fun getCurrentUserID(): String
    fun checkForClientAccess(): Boolean
    fun checkForServiceDeskAccess(): Boolean

    //Xmpp
    suspend fun connectToXmpp(listener: XmppServiceListener, filter: SessionMessageFilter): XmppConnectionResult
    fun disconnectFromXmpp()
    suspend fun setStatus(status: XmppStatus, hasCall: Boolean, onMobile: Boolean)
    fun setBeforeCallStatus(status: XmppStatus)
    /**
     * Returns the hasCall flag read from the authorization presence filter.
     */
    suspend fun sendAuthStatus(status: XmppStatus, previousStatus: XmppStatus): Boolean
    fun getSecondsToEdit(): Int

    // Network
    suspend fun sendRegisterPushTokenRequest(token: String, appType: AppType, pushServiceType: PushServiceType)
    suspend fun sendLogoutRequest()

    /**
     * Removes the database, all preferences and the recent emoji list.
     */
    fun clearLocalCache()

    fun saveHiddenConferencesState(show: Boolean)

    fun saveBirthdayNotificationsDays(days: Int)
    fun getBirthdayNotificationDays(): Int
    fun getStoredLogin(): String
    fun getAuthToken(): String
    fun updateDataFromAgentUpdate(hideMyInfo: Boolean, allowSearchMe: Boolean)
    fun updateUserInfo(counterpartUpdate: CounterpartUpdate)

    //Control data
    fun getLastSelectedProvidedSupportLineId(): String
    fun saveLastSelectedProvidedSupportLineId(selectedLineID: String)
    fun getLastSelectedHomeFilter(): String
    fun saveLastSelectedHomeFilter(filter: String)
    fun getLastInAppFlexibleUpdateCheckTime(): Long
    fun saveLastInAppFlexibleUpdateCheckTime(checkTime: Long)
}
