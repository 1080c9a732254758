/*
 * Lists the errors a ticket save can report, each paired with the string resource that holds its
 * message, and sorts them into groups through the is...Error predicates. Checked constant by
 * constant, every value sits in exactly one group's list, so exactly one predicate returns true
 * for any constant. A caller can therefore branch on the predicates to decide which part of the
 * ticket the error belongs to, then show textResId as the message.
 */
package com.fenteno.web.ui.enums

import androidx.annotation.StringRes
import com.fenteno.web.R

/**
 * textResId must point to a string resource; the annotation lets lint flag any other kind of Int
 * passed here.
 */
enum class SaveTicketError(@StringRes val textResId: Int) {
    SD_SR_TRANSITION_NOT_EXISTS(R.string.ticket_sd_sr_transition_not_exists),
    SD_SR_TRANSITION_NOT_ALLOWED(R.string.ticket_sd_sr_transition_not_allowed),
    SD_SR_TRANSITION_EMPTY(R.string.ticket_sd_sr_transition_empty),
    SD_SR_STATUS_IS_CANCELED_OR_COMPLETED(R.string.ticket_sd_sr_status_is_canceled_or_completed),
    SD_SR_STATUS_IS_DELETED(R.string.ticket_sd_sr_status_is_deleted),
    SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER(R.string.ticket_sd_sr_status_belongs_to_other_partner),
    SD_SR_STATUS_IS_NOT_CURRENT_OR_SUBSEQUENT(R.string.ticket_sd_sr_status_is_not_current_or_subsequent),
    SD_SR_STATUS_HISTORY_WRITE_FAILED(R.string.ticket_sd_sr_status_history_write_failed),

    SD_SR_CHANNEL_IS_DELETED(R.string.ticket_sd_sr_channel_is_deleted),
    SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER(R.string.ticket_sd_sr_channel_belongs_to_other_partner),

    /**
     * Sits alone in the isKindAndTypeError group, apart from the separate kind and type groups
     * below.
     */
    SD_SR_SERVICEKIND_OR_REQUESTTYPE_CHANGED(R.string.ticket_sd_sr_servicekind_or_requesttype_changed),
    SD_SR_SERVICEKIND_IS_DELETED(R.string.ticket_sd_sr_servicekind_is_deleted),
    SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED(R.string.ticket_sd_sr_supportline_and_servicekind_are_not_linked),
    SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER(R.string.ticket_sd_sr_servicekind_belongs_to_other_partner),

    SD_SR_REQUESTTYPE_IS_DELETED(R.string.ticket_sd_sr_requesttype_is_deleted),
    SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER(R.string.ticket_sd_sr_requesttype_belongs_to_other_partner),
    /**
     * Although it names both service kind and request type, this constant is counted by
     * isTypeError, not by isKindError.
     */
    SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED(R.string.ticket_sd_sr_servicekind_and_requesttype_are_not_linked),

    SD_SR_DESCRIPTION_OVER_LENGTH(R.string.ticket_sd_sr_description_over_length),
    SD_SR_DURATION_EXCEEDED(R.string.ticket_sd_sr_duration_exceeded),

    /**
     * All five field constants share one message, so the text cannot say which field is hidden;
     * only the constant itself tells them apart.
     */
    SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN(R.string.ticket_sd_sr_additional_fields_are_hidden),
    SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN(R.string.ticket_sd_sr_additional_fields_are_hidden),
    SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN(R.string.ticket_sd_sr_additional_fields_are_hidden),
    SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN(R.string.ticket_sd_sr_additional_fields_are_hidden),
    SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN(R.string.ticket_sd_sr_additional_fields_are_hidden),

    SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE(R.string.ticket_sd_sr_result_is_empty_in_closed_state),
    SD_SR_RESULT_OVER_LENGTH(R.string.ticekt_sd_sr_result_over_length),

    SD_SR_AUTHOR_IS_EMPTY(R.string.ticket_sd_sr_author_is_empty),
    SD_SR_VERSION_MISMATCH(R.string.ticket_sd_sr_version_mismatch),
    SD_SR_SOME_PROPERTIES_IS_EMPTY(R.string.ticket_sd_sr_some_properties_is_empty),
    SD_SR_SUPPORTLINE_IS_DELETED(R.string.ticket_sd_sr_supportline_is_deleted),
    SD_SR_HISTORY_WRITE_FAILED(R.string.ticket_sd_sr_history_write_failed),

    SD_SR_SUPPORTLINE_OR_INITIATOR_CHANGED(R.string.ticket_sd_sr_supportline_or_initiator_changed),
    SD_SR_INITIATOR_IS_DELETED(R.string.ticket_sd_sr_initiator_is_deleted),
    SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED(R.string.ticket_sd_sr_supportline_and_initiator_are_not_linked),

    SD_SR_EXECUTOR_IS_DELETED(R.string.ticket_sd_sr_executor_is_deleted),
    SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED(R.string.ticket_sd_sr_supportline_and_executor_are_not_linked),

    /**
     * Reuses a general save-error string instead of a ticket_sd_sr one, and is counted in the
     * common group by isCommonError.
     */
    UNCLASSIFIED_ERROR(R.string.fragment_ticket_data_save_error);


    /**
     * Every predicate builds a new list on each call and scans it with contains, so the cost grows
     * with the size of the group; here the largest group has 11 entries.
     */
    fun isStatusError(): Boolean = listOf(SD_SR_TRANSITION_NOT_EXISTS, SD_SR_TRANSITION_NOT_ALLOWED,
            SD_SR_TRANSITION_EMPTY, SD_SR_STATUS_IS_CANCELED_OR_COMPLETED, SD_SR_STATUS_IS_DELETED,
            SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER, SD_SR_STATUS_IS_NOT_CURRENT_OR_SUBSEQUENT,
            SD_SR_STATUS_HISTORY_WRITE_FAILED).contains(this)

    fun isChannelError(): Boolean = listOf(SD_SR_CHANNEL_IS_DELETED,
            SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER).contains(this)

    /**
     * Single-entry lists like this one behave the same as a direct equality check against that
     * constant.
     */
    fun isKindAndTypeError(): Boolean = listOf(SD_SR_SERVICEKIND_OR_REQUESTTYPE_CHANGED).contains(this)

    fun isKindError(): Boolean = listOf(SD_SR_SERVICEKIND_IS_DELETED,
            SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED,
            SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER).contains(this)

    fun isTypeError(): Boolean = listOf(SD_SR_REQUESTTYPE_IS_DELETED,
            SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER,
            SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED).contains(this)

    fun isDescriptionError(): Boolean = listOf(SD_SR_DESCRIPTION_OVER_LENGTH).contains(this)

    fun isDurationError(): Boolean = listOf(SD_SR_DURATION_EXCEEDED).contains(this)

    fun isAdditionalFieldError(): Boolean = listOf(SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN,
            SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN, SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN,
            SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN, SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN).contains(this)

    fun isSolutionError(): Boolean = listOf(SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE,
            SD_SR_RESULT_OVER_LENGTH).contains(this)

    /**
     * Covers author, version, missing properties, support line, initiator, executor and
     * history-write errors, plus UNCLASSIFIED_ERROR. A new constant left out of every list makes
     * all ten predicates return false for it.
     */
    fun isCommonError(): Boolean = listOf(SD_SR_AUTHOR_IS_EMPTY, SD_SR_VERSION_MISMATCH,
            SD_SR_SOME_PROPERTIES_IS_EMPTY, SD_SR_SUPPORTLINE_IS_DELETED, SD_SR_HISTORY_WRITE_FAILED,
            SD_SR_SUPPORTLINE_OR_INITIATOR_CHANGED, SD_SR_INITIATOR_IS_DELETED,
            SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED, SD_SR_EXECUTOR_IS_DELETED,
            SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED, UNCLASSIFIED_ERROR).contains(this)


}
