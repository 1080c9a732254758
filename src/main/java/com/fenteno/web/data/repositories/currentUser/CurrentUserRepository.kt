/*
 * Keeps the signed-in user's state and runs the user's XMPP session. The user profile is stored as
 * one serialized string under a single preference key. getData decodes it and saveData re-encodes
 * the whole object, so every update reads, modifies and writes back that string. Every reader
 * throws AuthException once the key is gone, for example after clearLocalCache. connectToXmpp must
 * run before the presence methods: it registers the listener, logs in with endpoint and user
 * credentials, sends AuthInfo and reads the session subtype and last statuses from the reply.
 * Smaller settings sit under their own preference keys.
 */
package com.fenteno.web.data.repositories.currentUser

import com.fenteno.web.data.database.models.currentuser.CurrentUserDataConverter
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository
import com.fenteno.web.data.xmpp.filters.AuthPresenceFilter
import com.fenteno.web.data.xmpp.filters.SessionMessageFilter
import com.fenteno.web.data.xmpp.messages.AuthInfo
import com.fenteno.web.data.xmpp.messages.CounterpartUpdate
import com.fenteno.web.data.xmpp.models.XmppConnectionResult
import com.fenteno.web.data.xmpp.presences.AgentPresence
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.enums.PushServiceType
import com.fenteno.web.domain.exceptions.SessionOldException
import com.fenteno.web.domain.new_arch.data_objects.CurrentUserData
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.domain.new_arch.enums.EndpointType
import com.fenteno.web.inputview.emoji.EmojiController
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.preferences.PreferenceService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.services.xmpp.XmppServiceListener
import com.fenteno.web.utilities.logs.LogUtils

import connect.core.domain.exception.AuthException

import java.util.UUID

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.joda.time.DateTime

/**
 * Implements ICurrentUserRepository on top of the HTTP API, the local database, the XMPP service,
 * the agent and endpoint repositories and shared preferences.
 */
class CurrentUserRepository(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
    private val xmppService: XmppService,
    private val agentRepository: IAgentRepository,
    private val endpointRepository: IEndpointRepository,
    private val preferenceService: PreferenceService
): ICurrentUserRepository {

    /**
     * Converts between CurrentUserData and the string kept under "key_user_data"; getData and
     * saveData both use it.
     */
    private val converter = CurrentUserDataConverter()

    /**
     * Joins the stored user data with the agent record looked up by that data's id; throws
     * AuthException through getData when no user data is stored.
     */
    override suspend fun getCurrentUser(): CurrentUserEntity {
        val data = getData()
        val agentEntiety = agentRepository.getAgent(data.id)

        return CurrentUserEntity(data, agentEntiety)
    }

    /**
     * Unlike the other string getters here, a missing id is not replaced by an empty string but
     * raises AuthException with type CURRENT_USER_DELETED.
     */
    override fun getCurrentUserID(): String {
        return preferenceService.getPref().getString("key_user_id", null)
            ?: throw AuthException(AuthException.Type.CURRENT_USER_DELETED)
    }

    override fun checkForClientAccess(): Boolean {
        return getData().accessOnMobile
    }

    override fun checkForServiceDeskAccess(): Boolean {
        return getData().accessToServiceDesk
    }

    override suspend fun sendRegisterPushTokenRequest(token: String, appType: AppType, pushServiceType: PushServiceType) {
        LogUtils.i(TAG, "Sending token: $token, service type is $pushServiceType")
        connectApiService.registerPushToken(token, appType, pushServiceType)
    }

    override suspend fun sendLogoutRequest() {
        connectApiService.logout()
    }

    /**
     * Clearing preferences also drops the stored user data and id, so later calls to getData or
     * getCurrentUserID throw AuthException until user data is stored again.
     */
    override fun clearLocalCache() {
        dbService.deleteDatabase()

        preferenceService.clear()
        EmojiController.resetRecentEmojiList()
    }

    override fun saveHiddenConferencesState(show: Boolean) {
        preferenceService.edit()
            .putBoolean("key_show_closed_conferences", show)
            .commit()
    }

    override fun saveBirthdayNotificationsDays(days: Int) {
        preferenceService.edit()
            .putInt("key_birthday_notification_days", days)
            .commit()
    }

    /**
     * Falls back to 3 days when nothing has been saved with saveBirthdayNotificationsDays.
     */
    override fun getBirthdayNotificationDays(): Int {
        return preferenceService.getPref().getInt("key_birthday_notification_days", 3)
    }

    override fun getStoredLogin(): String {
        // Leading and trailing whitespace is stripped, and a missing login yields an empty string.
        return (preferenceService.getPref().getString("key_user_login", "") ?: "").trim()
    }

    override fun getAuthToken(): String {
        return preferenceService.getPref().getString("key_auth_token", "") ?: ""
    }

    /**
     * Only the two privacy flags change; every other field of the stored user data is written back
     * as it was read.
     */
    override fun updateDataFromAgentUpdate(hideMyInfo: Boolean, allowSearchMe: Boolean) {
        val data = getData()
            .apply {
                this.hideMyInfo = hideMyInfo
                this.allowSearchMe = allowSearchMe
            }

        saveData(data)
    }

    override fun updateUserInfo(counterpartUpdate: CounterpartUpdate) {
        val data = getData()
            .apply {
                this.accessOnMobile = counterpartUpdate.accessToClientsOnMobileVersion
                this.accessToPartnerAPI = counterpartUpdate.accessToPartnerApi
                this.accessToServiceDesk = counterpartUpdate.accessToServiceDesk
                // A missing size limit or storage period is stored as 0.
                this.fileSizeLimitForUpload = counterpartUpdate.fileSizeLimitForUpload ?: 0
                this.fileStoragePeriod = counterpartUpdate.uploadedInChatFileStoragePeriod ?: 0
            }

        saveData(data)
    }

    override suspend fun connectToXmpp(
        listener: XmppServiceListener,
        filter: SessionMessageFilter
    ): XmppConnectionResult {
        // If the receiving time was never stored it reads as 0, so the age check below fails and
        // SessionOldException is thrown.
        val sessionReceivingTime = preferenceService.getPref().getLong("key_session_receiving_time", 0)
        // A session older than one hour can no longer be used
        if ((DateTime.now().millis - sessionReceivingTime) > 3600000L)
            throw SessionOldException()
        val user = getCurrentUser()

        // The listener is set before connectAndLogin so that it is already in place for events
        // that arrive during and right after login.
        xmppService.setListener(listener)

        val xmppEndpoint = endpointRepository.getEndpoint(EndpointType.XMPP)

        xmppService.connectAndLogin(
            protocol = xmppEndpoint.scheme,
            currentUserID = user.id,
            resource = user.xmppResource,
            host = xmppEndpoint.host,
            port = xmppEndpoint.port,
            urlPath = xmppEndpoint.urlPath,
            domain = user.agentEntity.xmppDomain,
            password = user.xmppPassword
        )

        // Identifies this session and agent to the server: the user id is sent as the agent id,
        // and the agent's partner owner and counterpart ids are sent as the partner and
        // organization ids.
        val msg = AuthInfo(
            sessionID = user.sessionID,
            agentID = user.id,
            agentType = user.agentEntity.agentType.value,
            partnerID = user.agentEntity.partnerOwnerID,
            organizationID = user.agentEntity.counterpartID,
            agentVersion = "2.26.2",
            appType = AppType.ANDROID.value
        )

        // The server's reply to AuthInfo carries the session subtype and the last statuses in the
        // "fenteno" extension.
        val response = xmppService.sendMessageWithFilter(user.xmppJid, Message.Type.chat, filter, msg)
        LogUtils.i("CONNECT:Connection", "Got auth info response")

        // The subtype attribute is matched against enum names ignoring case, so "old" and "OLD"
        // both give OLD. A missing extension, a missing attribute or an unknown value also falls
        // back to OLD.
        val subtype = (response.getExtension("fenteno", "jabber:client") as StandardExtensionElement?)
            ?.getAttributeValue("subtype")
            ?.let { attribute ->
                XmppConnectionResult.Subtype.entries.firstOrNull { it.name.equals(attribute, ignoreCase = true) }
            }
            ?: XmppConnectionResult.Subtype.OLD

        val lastStatus = (response.getExtension("fenteno", "jabber:client") as StandardExtensionElement?)
            ?.getFirstElement("last_status")

        val nssLastStatus = (response.getExtension("fenteno", "jabber:client") as StandardExtensionElement?)
            ?.getFirstElement("nss_last_status")

        // When the last_status or nss_last_status element is absent, the result uses the ONLINE
        // status value. When present, its text is parsed as an integer.
        return XmppConnectionResult(
            subtype = subtype,
            sessionID = user.sessionID,
            lastStatusValue = lastStatus?.text?.toInt() ?: XmppStatus.ONLINE.value,
            nssLastStatusValue = nssLastStatus?.text?.toInt() ?: XmppStatus.ONLINE.value
        )
    }

    override fun disconnectFromXmpp() {
        xmppService.disconnect()
    }

    override suspend fun setStatus(status: XmppStatus, hasCall: Boolean, onMobile: Boolean) {
        val presenceMsg = AgentPresence(status, "2.26.2", AppType.ANDROID, false, hasCall, onMobile)

        // Each presence gets a fresh random stanza id. This one is sent without a filter, so no
        // reply is inspected.
        val presenceId = UUID.randomUUID().toString()
        xmppService.sendPresenceSync(
            stanzaId = presenceId,
            ext = presenceMsg
        )
    }

    /**
     * Stores the status value in the serialized user data and keeps all other fields.
     */
    override fun setBeforeCallStatus(status: XmppStatus) {
        val data = getData()
            .apply {
                beforeCallStatus = status.value
            }

        saveData(data)
    }

    /**
     * Returns the filter's hasCall flag. When the previous status was CALL, the first presence
     * repeats CALL. If the filter then shows no call, a second presence sends the requested
     * status. Example: status ONLINE, previous CALL, no call reported: CALL is sent, then ONLINE,
     * and false is returned. With previous ONLINE, only one presence, carrying the requested
     * status, is sent.
     */
    override suspend fun sendAuthStatus(status: XmppStatus, previousStatus: XmppStatus): Boolean {
        val presencePrevStatus = if (previousStatus == XmppStatus.CALL) XmppStatus.CALL else status
        val presenceMsg = AgentPresence(
            xmppStatus = presencePrevStatus,
            appVersion = "2.26.2",
            appType = AppType.ANDROID,
            auto = false,
            needSync = true
        )
        val presenceId = UUID.randomUUID().toString()


        // The filter is built from this presence's id and the current user's id; getCurrentUserID
        // throws AuthException if no user is stored.
        val filter = AuthPresenceFilter(presenceId, getCurrentUserID())
        xmppService.sendPresenceSync(presenceId, presenceMsg, filter)

        if (previousStatus == XmppStatus.CALL && !filter.hasCall) {
            val presenceId = UUID.randomUUID().toString()
            val presenceMsg = AgentPresence(
                xmppStatus = status,
                appVersion = "2.26.2",
                appType = AppType.ANDROID,
                auto = false,
                needSync = true
            )
            xmppService.sendPresenceSync(presenceId, presenceMsg)
        }
        return filter.hasCall
    }

    override fun getSecondsToEdit(): Int {
        return getData().secondsToMessageEdit
    }

    override fun getLastSelectedProvidedSupportLineId(): String {
        return preferenceService.getPref().getString("key_selected_provided_support_line_id", "") ?: ""
    }

    override fun saveLastSelectedProvidedSupportLineId(selectedLineID: String) {
        preferenceService.edit()
            .putString("key_selected_provided_support_line_id", selectedLineID)
            .apply()
    }

    override fun getLastSelectedHomeFilter(): String {
        return preferenceService.getPref().getString("key_last_selected_home_filter", "") ?: ""
    }

    override fun saveLastSelectedHomeFilter(filter: String) {
        preferenceService.edit()
            .putString("key_last_selected_home_filter", filter)
            .apply()
    }

    /**
     * Returns 0 when no check time has been saved.
     */
    override fun getLastInAppFlexibleUpdateCheckTime(): Long {
        return preferenceService.getPref().getLong("key_last_in_app_update_check_time", 0)
    }

    override fun saveLastInAppFlexibleUpdateCheckTime(checkTime: Long) {
        preferenceService.edit()
            .putLong("key_last_in_app_update_check_time", checkTime)
            .apply()
    }

    /**
     * Decodes a new object on each call, so changes made to it persist only through saveData.
     */
    private fun getData(): CurrentUserData {
        return preferenceService.getPref().getString("key_user_data", null)?.let {
            converter.convertToObject(it)
        } ?: throw AuthException(AuthException.Type.CURRENT_USER_DELETED)
    }

    /**
     * commit writes synchronously, unlike the apply used for the selection and update-check keys,
     * so the user data is on disk when this returns.
     */
    private fun saveData(data: CurrentUserData) {
        preferenceService.edit()
            .putString("key_user_data", converter.convertToString(data))
            .commit()
    }

    companion object {
        private const val TAG = "CurrentUserRepository"
    }
}
