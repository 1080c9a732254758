package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.R
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utilities.other.CharSequenceHolder
import com.fenteno.web.utilities.other.ResourceHolder
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils

/**
 * Builds the short last-message text for call and RA system messages. Each entity class has its
 * own overload, and a given message type maps to the same string resources in both.
 */
object LastMessageModelFabric {

    /**
     * Overload for the new_arch MessageEntity. Only call message types are accepted; any other
     * type throws.
     */
    private fun createCallMessage(entity: MessageEntity): ResourceHolder<CharSequence> {
        // Every branch below adds exactly one resource to this holder, on top of callMessageText1.
        val textForHolder = CharSequenceHolder(callMessageText1)
        when (entity.messageType) {
            ChatMessageType.CALL_FINISH,
            ChatMessageType.CALL_CONFERENCE_END -> {
                // The call duration comes from the flat XML in the message text, under the
                // "duration" key.
                val map = XmlUtils.parseFlat(entity.text)
                // A missing key is read as "0". Text that is not a number or does not fit in an
                // Int is caught and becomes 0. For example, "90" gives 90, while "abc" and
                // "3000000000" both give 0. The finish line is still shown in those cases.
                val duration = try {
                    val strDuration = map["duration"] ?: "0"
                    strDuration.toInt()
                } catch (e: Exception) {
                    0
                }
                // The duration goes through Utils.formatTimeV1 and is passed as the string
                // argument of the finish resource.
                textForHolder.putResource(
                    resId = R.string.activity_main_list_call_finish,
                    str = Utils.formatTimeV1(duration)
                )
            }
            // Conference start and both plain start types share one start text.
            ChatMessageType.CALL_CONFERENCE_START,
            ChatMessageType.CALL_START_WITHOUT_NSS,
            ChatMessageType.CALL_START_WITH_NSS -> {
                textForHolder.putResource(R.string.activity_main_list_call_start)
            }

            // Each failure reason pairs the shared "call failed" resource with a reason resource
            // given as a string argument. Only the second resource differs between these branches.
            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_canceled_by_author_message,
                )
            }
            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_recipient_do_not_answer_message,
                )
            }
            ChatMessageType.CALL_FAILED_NO_NSS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_no_nss_message,
                )
            }
            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_rejected_by_recipient_message,
                )
            }
            // All redirect variants collapse to one text, so the redirect target does not show in
            // the preview.
            ChatMessageType.CALL_REDIRECT_TO_NSS,
            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH,
            ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                textForHolder.putResource(R.string.activity_main_list_call_redirect)
            }

            // The four numbered failure types all use the same generic reason, so they look
            // identical in the list.
            ChatMessageType.CALL_FAILED_1,
            ChatMessageType.CALL_FAILED_4,
            ChatMessageType.CALL_FAILED_3,
            ChatMessageType.CALL_FAILED_2 -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_message
                )
            }
            ChatMessageType.CALL_FAILED_NO_HARDWARE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_no_audio_device_message
                )
            }
            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_unavailable_time_message,
                )
            }
            // Conference cancel and reject use their own resource alone, without the shared "call
            // failed" resource.
            ChatMessageType.CALL_CONFERENCE_CANCEL -> {
                textForHolder.putResource(R.string.chat_system_message_call_conference_cancel_message)
            }
            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> {
                textForHolder.putResource(R.string.chat_system_message_call_conference_reject_message)
            }
            ChatMessageType.CALL_CONFERENCE_EXCESS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_conference_excess_message,
                )
            }
            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_conference_error_message,
                )
            }
            else -> {
                // Callers must route only call types here. An RA or any other type ends in
                // IllegalArgumentException, which names the offending type.
                throw IllegalArgumentException("Message is not CallMessage: ${entity.messageType}")
            }
        }
        return textForHolder
    }

    /**
     * Overload for the older entity class, starting from callMessageText3. The branch order
     * differs from the other overload, but each type maps to the same resources.
     */
    private fun createCallMessage(entity: com.fenteno.web.domain.entities.messages.MessageEntity): ResourceHolder<CharSequence> {
        val textForHolder = CharSequenceHolder(callMessageText3)
        when (entity.messageType) {
            ChatMessageType.CALL_CONFERENCE_START,
            ChatMessageType.CALL_START_WITHOUT_NSS,
            ChatMessageType.CALL_START_WITH_NSS -> {
                textForHolder.putResource(R.string.activity_main_list_call_start)
                // This early return gives the same result as falling through to the shared return
                // at the end.
                return textForHolder
            }
            ChatMessageType.CALL_FINISH,
            ChatMessageType.CALL_CONFERENCE_END -> {
                // Same duration rule as the other overload: a missing key counts as "0", and
                // unparsable or out-of-range text becomes 0.
                val map = XmlUtils.parseFlat(entity.text)
                val duration = try {
                    val strDuration = map["duration"] ?: "0"
                    strDuration.toInt()
                } catch (e: Exception) {
                    0
                }
                textForHolder.putResource(
                    resId = R.string.activity_main_list_call_finish,
                    str = Utils.formatTimeV1(duration)
                )
                // This early return gives the same result as falling through to the shared return
                // at the end.
                return textForHolder
            }
            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_canceled_by_author_message,
                )
            }
            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_recipient_do_not_answer_message,
                )
            }
            ChatMessageType.CALL_FAILED_NO_NSS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_no_nss_message,
                )
            }
            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_rejected_by_recipient_message,
                )
            }
            ChatMessageType.CALL_REDIRECT_TO_NSS,
            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH,
            ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                textForHolder.putResource(R.string.activity_main_list_call_redirect)
            }

            ChatMessageType.CALL_FAILED_1,
            ChatMessageType.CALL_FAILED_4,
            ChatMessageType.CALL_FAILED_3,
            ChatMessageType.CALL_FAILED_2 -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_message
                )
            }
            ChatMessageType.CALL_FAILED_NO_HARDWARE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_no_audio_device_message,
                )
            }
            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_unavailable_time_message,
                )
            }
            ChatMessageType.CALL_CONFERENCE_CANCEL -> {
                textForHolder.putResource(R.string.chat_system_message_call_conference_cancel_message)
            }
            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> {
                textForHolder.putResource(R.string.chat_system_message_call_conference_reject_message)
            }
            ChatMessageType.CALL_CONFERENCE_EXCESS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_conference_excess_message,
                )
            }
            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_conference_error_message,
                )
            }
            else -> {
                throw IllegalArgumentException("Message is not CallMessage: ${entity.messageType}")
            }
        }
        return textForHolder
    }

    /**
     * RA counterpart for the new_arch MessageEntity. Only RA message types are accepted; any other
     * type throws.
     */
    private fun createRaMessage(entity: MessageEntity): ResourceHolder<CharSequence> {
        // Every branch adds one resource on top of raMessageText1.
        val textForHolder = CharSequenceHolder(raMessageText1)
        when (entity.messageType) {
            ChatMessageType.RA_START_WITHOUT_NSS,
            ChatMessageType.RA_START_WITH_NSS,
            ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> {
                textForHolder.putResource(R.string.activity_main_list_ra_start)
            }
            ChatMessageType.RA_FINISH_WITHOUT_FILES,
            ChatMessageType.RA_FINISH_WITH_FILES -> {
                val map = XmlUtils.parseFlat(entity.text)
                // A missing key becomes "0", but unlike the call branches the toInt below has no
                // guard. A value such as "abc", or one beyond Int range, throws
                // NumberFormatException out of this function.
                val durationStr = map["duration"] ?: "0"
                textForHolder.putResource(
                    resId = R.string.activity_main_list_ra_finish,
                    str = Utils.formatTimeV1(durationStr.toInt())
                )
            }
            // Each RA failure pairs the shared "RA failed" resource with a reason resource given
            // as a string argument.
            ChatMessageType.RA_FAILED_CANCELED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_canceled_message,
                )
            }
            ChatMessageType.RA_FAILED_REJECTED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_rejected_message,
                )
            }
            ChatMessageType.RA_FAILED_TIMEOUT -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_timeout_message,
                )
            }
            ChatMessageType.RA_FAILED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_message,
                )
            }
            ChatMessageType.RA_FAILED_OUTDATED_SERVICE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_outdated_service_message,
                )
            }
            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_not_installed_message,
                )
            }
            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_incompatible_component_version_message,
                )
            }
            ChatMessageType.RA_FAILED_NO_COMPONENTS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_no_components_message,
                )
            }

            else -> throw IllegalArgumentException("Message is not RaMessage: ${entity.messageType}")
        }
        return textForHolder
    }

    /**
     * RA overload for the older entity class, starting from raMessageText3, with the same mapping
     * as the new_arch version.
     */
    private fun createRaMessage(entity: com.fenteno.web.domain.entities.messages.MessageEntity): ResourceHolder<CharSequence> {
        val textForHolder = CharSequenceHolder(raMessageText3)
        when (entity.messageType) {
            ChatMessageType.RA_START_WITHOUT_NSS,
            ChatMessageType.RA_START_WITH_NSS,
            ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> {
                textForHolder.putResource(R.string.activity_main_list_ra_start)
            }
            ChatMessageType.RA_FINISH_WITHOUT_FILES,
            ChatMessageType.RA_FINISH_WITH_FILES -> {
                val map = XmlUtils.parseFlat(entity.text)
                // As in the other RA overload, a missing duration reads as "0", but unparsable
                // text throws NumberFormatException to the caller.
                val durationStr = map["duration"] ?: "0"
                textForHolder.putResource(
                    resId = R.string.activity_main_list_ra_finish,
                    str = Utils.formatTimeV1(durationStr.toInt())
                )
            }
            ChatMessageType.RA_FAILED_CANCELED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_canceled_message,
                )
            }
            ChatMessageType.RA_FAILED_REJECTED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_rejected_message,
                )
            }
            ChatMessageType.RA_FAILED_TIMEOUT -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_timeout_message,
                )
            }
            ChatMessageType.RA_FAILED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_message,
                )
            }
            ChatMessageType.RA_FAILED_OUTDATED_SERVICE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_outdated_service_message,
                )
            }
            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_not_installed_message,
                )
            }
            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_incompatible_component_version_message,
                )
            }
            ChatMessageType.RA_FAILED_NO_COMPONENTS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_no_components_message,
                )
            }
            else -> throw IllegalArgumentException("Message is not RaMessage: ${entity.messageType}")
        }
        return textForHolder
    }
}
