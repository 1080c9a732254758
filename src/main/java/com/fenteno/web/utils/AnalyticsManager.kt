/*
 * Sends Firebase Analytics events through one FirebaseAnalytics instance for the whole process,
 * which is obtained from the app component's context. Each log method builds an optional Bundle of
 * parameters and passes it to logEvent with an event name. Screen, search, share and
 * contacts-filter events use fixed names. Action, info and call events take their name from the
 * enum constant's text. The nested enums fix the allowed event names and search terms, so callers
 * choose a constant instead of passing raw strings.
 */
package com.fenteno.web.utils

import android.os.Bundle
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.ui.base.fragments.BaseFragment
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import kotlin.reflect.KClass

object AnalyticsManager {

    /**
     * Created when the object is first accessed, so the component's context must be available
     * before the first logging call.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApp.component.context)

    /**
     * Logs the standard screen_view event with the fragment class's simple name. For an anonymous
     * class simpleName is null, and putString then stores a null value.
     */
    fun <T : BaseFragment> logOpenScreen(className: KClass<T>) {
        val bundle = Bundle().apply {
            putString("screen_class", className.simpleName)
        }
        firebaseAnalytics.logEvent("screen_view", bundle)
    }

    /**
     * The constant's name is sent unchanged, so TICKETS arrives as the search_term value
     * "TICKETS".
     */
    fun logOpenSearch(searchTerm: SearchTerm) {
        val bundle = Bundle().apply {
            putString("search_term", searchTerm.name)
        }
        firebaseAnalytics.logEvent("search", bundle)
    }

    /**
     * With no fromView the bundle stays null and the event is logged with no parameters. Otherwise
     * the value is sent under the fromView key.
     */
    fun logActionEvent(event: ActionEvent, fromView: String? = null) {
        val bundle = fromView?.let {
            Bundle().apply {
                putString("fromView", fromView)
            }
        }
        firebaseAnalytics.logEvent(event.text, bundle)
    }

    /**
     * Info events carry no parameters; only the enum's text is sent.
     */
    fun logInfoEvent(event: InfoEvent) {
        firebaseAnalytics.logEvent(event.text, null)
    }

    /**
     * The video flag is sent as a boolean parameter, so audio and video calls share one event name
     * per call direction and type.
     */
    fun logCallEvent(event: CallEvent, isVideoEnabled: Boolean) {
        val bundle = Bundle().apply {
            putBoolean("isVideoEnabled", isVideoEnabled)
        }
        firebaseAnalytics.logEvent(event.text, bundle)
    }

    /**
     * The chat type's name is lowercased with the device's default locale, so the sent value can
     * depend on that locale. A null modelType is put into the bundle as is.
     */
    fun logShareEvent(chat: ChatContactType, modelType: String?) {
        val bundle = Bundle().apply {
            putString("dstChat", chat.name.lowercase(Locale.getDefault()))
            putString("modelType", modelType)
        }
        firebaseAnalytics.logEvent("share", bundle)
    }

    /**
     * The filter's enum name is sent lowercased with the default locale, so a name such as ABC is
     * sent as abc.
     */
    fun logContactsFilter(filter: ContactsFilter) {
        val bundle = Bundle().apply {
            putString("type", filter.name.lowercase(Locale.getDefault()))
        }
        firebaseAnalytics.logEvent("contacts_filter_changed", bundle)
    }

    /**
     * These names are sent verbatim as the search_term parameter.
     */
    enum class SearchTerm {
        RECEIVED_SUPPORT_LINES,
        CLIENTS,
        TICKETS,
        CONTACTS,
        MUTUAL_CONFERENCES,
        TICKETS_INITIATORS
    }

    /**
     * Each text is used directly as the Firebase event name, so it must follow Firebase's
     * event-name rules: letters, digits and underscores, starting with a letter.
     */
    enum class ActionEvent(val text: String) {
        FORGOT_PASSWORD("forgot_password_pressed"),
        START_AUTHORIZATION("auth_button_pressed"),
        TREATMENT_QUALITY("treatment_quality_pressed"),
        CALL_TOGGLE_VIDEO("call_toggle_video_pressed"),
        CALL_SWITCH_VIDEO_CAMERA("call_video_camera_pressed"),
        CREATE_CONFERENCE("create_conference_pressed"),
        CLOSE_CONFERENCE("close_conference_pressed"),
        EDIT_CONFERENCE("edit_conference_pressed"),
        CREATE_TICKET("create_ticket_pressed"),
        VIEW_TICKET("view_ticket_pressed"),
        EDIT_TICKET("edit_ticket_pressed"),
        TICKET_CHANGES_HISTORY("ticket_changes_history_pressed"),
        SAVE_TICKETS_FILTER("save_tickets_filter_pressed"),
        SAVE_CLIENTS_FILTER("save_clients_filter_pressed"),
        EDIT_PROFILE_DATA("edit_profile_data_pressed"),
        FORWARD_CHAT_MESSAGE("forward_chat_message_pressed"),
        SHARE_CHAT_FILE("share_chat_file_pressed"),
        LOGOUT("logout"),
        JOIN_TO_CONFERENCE("join_to_conference"),
        JOIN_TO_SUPPORT_LINE("join_to_support_line"),
        CHANGE_PASSWORD("change_password"),
        VOICE_MESSAGE_SEND("voice_message_send"),
        VOICE_MESSAGE_CANCEL("voice_message_cancel"),
        TREATMENT_REROUTE_TO_COLLEAGUE("treatment_reroute_to_colleague"),
        TREATMENT_REROUTE_TO_SUPPORT_LINE("treatment_reroute_to_support_line"),
        TREATMENT_REROUTE_TO_COMPANY("treatment_reroute_to_company"),
        TREATMENT_REROUTE_TO_BOT("treatment_reroute_to_bot"),
        CONFERENCE_NOTIFICATIONS_TOGGLE("conference_notifications_toggle"),
        TEXT_MESSAGE_SEND("text_message_send"),
        MESSAGE_QUOTE("message_quote"),
        FILE_SEND("file_send")
    }

    /**
     * These are logged through logInfoEvent with no parameters.
     */
    enum class InfoEvent(val text: String) {
        SUCCESS_AUTHORIZATION("login"),
        SUCCESS_CONFERENCE_CREATION("success_conference_creation"),
        SUCCESS_TICKET_CREATION("success_ticket_creation"),
        SUCCESS_PROFILE_DATA_SAVE("success_profile_data_save"),
        CONNECTION_CONFLICT("connection_conflict"),
        SUCCESS_PASSWORD_CHANGE("success_password_change"),
        FAILURE_PASSWORD_CHANGE("failure_password_change"),
        WRONG_AUTH_CREDENTIALS("wrong_auth_credentials"),
    }

    /**
     * These are logged through logCallEvent together with the isVideoEnabled flag.
     */
    enum class CallEvent(val text: String) {
        P2P_CALL_INCOMING("incoming_p2p_call"),
        P2P_CALL_OUTGOING("outgoing_p2p_call"),
        CONFERENCE_CALL_INCOMING("incoming_conference_call"),
        CONFERENCE_CALL_OUTGOING("outgoing_conference_call"),
        SUPPORT_LINE_CALL_INCOMING("incoming_support_line_call"),
        SUPPORT_LINE_CALL_OUTGOING("outgoing_support_line_call"),
        CLIENT_USER_CALL_INCOMING("incoming_client_user_call"),
        CLIENT_USER_CALL_OUTGOING("outgoing_client_user_call"),
    }
}
