/*
 * Lists call kinds and directions reported through AnalyticsManager.logCallEvent, where each text
 * becomes the event name and the video state is attached as a parameter.
 */
package com.fenteno.web.services.analytics

enum class CallEvent(val text: String) {
    // CALL
    P2P_CALL_INCOMING("incoming_p2p_call"),
    P2P_CALL_OUTGOING("outgoing_p2p_call"),
    CONFERENCE_CALL_INCOMING("incoming_conference_call"),
    CONFERENCE_CALL_OUTGOING("outgoing_conference_call"),
    SUPPORT_LINE_CALL_INCOMING("incoming_support_line_call"),
    SUPPORT_LINE_CALL_OUTGOING("outgoing_support_line_call"),
    CLIENT_USER_CALL_INCOMING("incoming_client_user_call"),
    CLIENT_USER_CALL_OUTGOING("outgoing_client_user_call"),
}
