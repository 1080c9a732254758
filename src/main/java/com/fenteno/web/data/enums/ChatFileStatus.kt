/*
 * Maps the string status codes "0" to "5" to file statuses, each with a short chat label and a
 * longer description. Any other code falls back to UNKNOWN. All labels are read through
 * Utils.getString once, when the enum class is initialized.
 */
package com.fenteno.web.data.enums

import com.fenteno.web.R
import com.fenteno.web.utils.Utils

enum class ChatFileStatus(val value: String, val chatDescription: String, val fullDescription: String) {
    LOADING("0", Utils.getString(R.string.file_status_loading), Utils.getString(R.string.file_status_full_loading)),
    /**
     * LOADED has an empty chat label, as does UNKNOWN.
     */
    LOADED("1", "", Utils.getString(R.string.file_status_full_loaded)),
    ERROR("2", Utils.getString(R.string.file_status_error), Utils.getString(R.string.file_status_full_error)),
    EXPIRE("3", Utils.getString(R.string.file_status_expire), Utils.getString(R.string.file_status_full_expire)),
    DELETED("4", Utils.getString(R.string.file_status_deleted), Utils.getString(R.string.file_status_full_deleted)),
    CANCELED("5", Utils.getString(R.string.file_status_canceled), Utils.getString(R.string.file_status_full_canceled)),
    UNKNOWN("-1", "", "(╯°□°)╯彡┻━┻");

    companion object {
        fun getInstanceByValue(value: String?): ChatFileStatus {
            // Codes must match exactly, so null, "", " 1" or "6" all return UNKNOWN.
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
