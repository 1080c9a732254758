/*
 * Delivery status of a message, each status holding two drawable resource ids, one for the dark
 * variant and one for the light variant of its icon.
 */
package com.fenteno.web.data.enums

import com.fenteno.web.R

enum class MessageStatus(val darkIcon: Int, val lightIcon: Int) {
    IN_PROGRESS(R.drawable.ic_vector_message_in_progress_dark, R.drawable.ic_vector_message_in_progress_light),
    /**
     * ERROR uses the same drawable for both variants, so it looks the same on dark and light.
     */
    ERROR(R.drawable.ic_vector_message_status_error, R.drawable.ic_vector_message_status_error),
    IS_SENT(R.drawable.ic_vector_message_is_sent_dark, R.drawable.ic_vector_message_is_sent_light),
    IS_READ(R.drawable.ic_vector_message_is_read_dark, R.drawable.ic_vector_message_is_read_light),
}
