/*
 * Names the user actions that AnalyticsManager.logActionEvent reports, each carrying the exact
 * event-name string sent to Firebase Analytics.
 */
package com.fenteno.web.services.analytics

/**
 * The text, not the constant name, is what gets logged, so changing a string changes the reported
 * event name.
 */
enum class ActionEvent(val text: String) {
    // ACTIONS
    // Screen Login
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
    /**
     * From here on the strings drop the _pressed suffix, so names cannot be derived from constants
     * by one fixed rule.
     */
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


    // chat
    TEXT_MESSAGE_SEND("text_message_send"),
    /**
     * Chat entries are logged the same way, with an optional fromView parameter.
     */
    MESSAGE_QUOTE("message_quote"),
    FILE_SEND("file_send"),
    CHAT_SEARCH("chat_search"),

    // ticket changes
    TICKET_FILE_SEND("ticket_file_send"),
    TICKET_FILE_DELETE("ticket_file_delete"),
    COMMENT_TO_MESSAGE_SEND("comment_to_message_send")
}
