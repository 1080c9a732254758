/*
 * Lists outcome events logged with no parameters through AnalyticsManager.logInfoEvent, each
 * entry's text serving as the Firebase event name.
 */
package com.fenteno.web.services.analytics

enum class InfoEvent(val text: String) {
    // INFO
    SUCCESS_AUTHORIZATION("success_authorization"),
    SUCCESS_CONFERENCE_CREATION("success_conference_creation"),
    SUCCESS_TICKET_CREATION("success_ticket_creation"),
    SUCCESS_PROFILE_DATA_SAVE("success_profile_data_save"),
    CONNECTION_CONFLICT("connection_conflict"),
    SUCCESS_PASSWORD_CHANGE("success_password_change"),
    FAILURE_PASSWORD_CHANGE("failure_password_change"),
    WRONG_AUTH_CREDENTIALS("wrong_auth_credentials"),
}
