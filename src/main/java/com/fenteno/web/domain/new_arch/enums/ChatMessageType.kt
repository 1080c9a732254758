/*
 * Defines the integer codes for chat feed messages and groups them. getInstanceByValue turns a
 * stored code into a type, and the companion predicates sort system messages into call, remote
 * assistant, conference, business contact and support line families. Codes within a family are
 * mostly contiguous, but a few sit apart, so each predicate lists its members one by one instead
 * of testing a range. No type satisfies more than one predicate, and UNSUPPORTED, TEXT,
 * NOTIFICATION, REPORT, BOT, CONVERSATION_RECORD and FILE satisfy none.
 */
package com.fenteno.web.domain.new_arch.enums

enum class ChatMessageType(val value: Int) {
    /**
     * Also the fallback of getInstanceByValue, so a null or unlisted code such as 37 or 120 reads
     * as UNSUPPORTED.
     */
    UNSUPPORTED(0), // Неподдерживаемый тип
    TEXT(1),
    NOTIFICATION(2),
    REPORT(3),
    BOT(4),
    /**
     * CONVERSATION_RECORD (16) falls in none of the companion predicates.
     */
    CONVERSATION_RECORD(16),

    // Сообщения разговора
    CALL_START_WITH_NSS(20),
    CALL_START_WITHOUT_NSS(21),
    CALL_FINISH(22),
    CALL_FAILED_CANCELED_BY_AUTHOR(23),
    CALL_FAILED_RECIPIENT_DO_NOT_ANSWER(24),
    CALL_FAILED_NO_NSS(25),
    CALL_FAILED_REJECTED_BY_RECIPIENT(26),
    CALL_REDIRECT_TO_NSS(27),
    CALL_REDIRECT_TO_VENDOR_OR_FRANCH(28),
    CALL_REDIRECT_TO_COLLEAGUE(29),
    CALL_REDIRECT_WITHOUT_START(30),
    CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH(31),

    /**
     * Codes 32 to 35 count as call system messages in isCallSystemMessage, like the named failures
     * around them.
     */
    CALL_FAILED_1(32),
    CALL_FAILED_2(33),
    CALL_FAILED_3(34),
    CALL_FAILED_4(35),
    CALL_FAILED_NO_HARDWARE(36), // TODO проверить на неопределенность
    /**
     * Code 37 has no member, so it resolves to UNSUPPORTED.
     */
    CALL_FAILED_UNAVAILABLE_LINE(38),

    // Конференция аудио звонков
    CALL_CONFERENCE_START(40),
    CALL_CONFERENCE_END(41),
    CALL_CONFERENCE_CANCEL(42),
    CALL_CONFERENCE_EXCESS(43),
    CALL_CONFERENCE_TECHNICAL_PROBLEM(44),
    /**
     * Numbered 118 but grouped with the audio call conference codes; isCallSystemMessage includes
     * it and isConferenceSystemMessage does not.
     */
    CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS(118),

    // Удаленный помощник
    RA_START_WITH_NSS(50),
    RA_START_WITHOUT_NSS(51),
    RA_FINISH_WITH_FILES(52),
    RA_FINISH_WITHOUT_FILES(53),
    RA_FAILED_CANCELED(54),
    RA_FAILED_REJECTED(55),
    RA_FAILED_TIMEOUT(56),
    RA_FAILED(57),
    RA_START_BETWEEN_COLLEAGUES(58),
    // Специальная версия ошибки RA_FAILED
    RA_FAILED_OUTDATED_SERVICE(59), // Устаревшая версия приложения
    RA_FAILED_SERVICE_NOT_INSTALLED(60), // App не установлено
    RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION(61), // не совместимая версия компонента
    RA_FAILED_NO_COMPONENTS(62),  // Нулевая длина массива с версиями компонентов удаленной стороны

    // Передача файлов
    FILE(70),

    //сообщения линии тех поддержки
    SUPPORT_LINE_TREATMENT_INIT_BY_USER(80),
    SUPPORT_LINE_TREATMENT_INIT_BY_SPEC(81),
    SUPPORT_LINE_TREATMENT_FINISHED(82),
    SUPPORT_LINE_NO_SPEC_AVAILABLE(83),
    SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC(84),
    SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY(85),
    SUPPORT_LINE_NEW_SPEC_AVAILABLE(86),
    SUPPORT_LINE_UNAVAILABLE_LINE(87),
    SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE(88),
    SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE(89),
    SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY(90),
    SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE(91),
    SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION(92),
    SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER(93),

    // Деловые контакты
    BUSINESS_CONTACT_ADD(100),
    BUSINESS_CONTACT_CANCEL(101),
    BUSINESS_CONTACT_HIDE(102),
    BUSINESS_CONTACT_ACCEPT(103),
    BUSINESS_CONTACT_DELETE(104),

    // Конференция
    CONFERENCE_CREATED(110),
    CONFERENCE_NAME_CHANGED(111),
    CONFERENCE_AVATAR_CHANGED(112),
    CONFERENCE_MEMBERS_ADDED(113),
    CONFERENCE_MEMBERS_REMOVED(114),
    CONFERENCE_MEMBER_LEFT(115),
    CONFERENCE_CLOSED(116),
    CONFERENCE_ADMINISTRATOR_ASSIGNED(117),
    /**
     * 118 belongs to CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS, so this conference block runs 110 to
     * 117 and then 119.
     */
    CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK(119),

    // Тикеты
    SUPPORT_LINE_TICKET_CREATED(121),
    SUPPORT_LINE_TICKET_CHANGED(122),
    SUPPORT_LINE_TICKET_COMPLETED(123),
    SUPPORT_LINE_TICKET_CANCELED(124);

    companion object {
        /**
         * Scans values() in declaration order for the matching code; codes are unique, so at most
         * one matches. Null never equals an Int value, so null gives UNSUPPORTED, as does 5.
         */
        fun getInstanceByValue(integer: Int?): ChatMessageType {
            return values().firstOrNull { it.value == integer } ?: UNSUPPORTED
        }

        /**
         * True for the nine conference events 110 to 117 and 119, not for the CALL_CONFERENCE
         * audio call codes.
         */
        fun isConferenceSystemMessage(type: ChatMessageType): Boolean {
            return type == CONFERENCE_CREATED
                    || type == CONFERENCE_NAME_CHANGED
                    || type == CONFERENCE_AVATAR_CHANGED
                    || type == CONFERENCE_MEMBERS_ADDED
                    || type == CONFERENCE_MEMBERS_REMOVED
                    || type == CONFERENCE_MEMBER_LEFT
                    || type == CONFERENCE_CLOSED
                    || type == CONFERENCE_ADMINISTRATOR_ASSIGNED
                    || type == CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK
        }

        /**
         * Covers every remote assistant code from 50 to 62, including the four RA_FAILED variants
         * 59 to 62.
         */
        fun isRaSystemMessage(type: ChatMessageType): Boolean {
            return type == RA_START_WITH_NSS
                    || type == RA_START_WITHOUT_NSS
                    || type == RA_FINISH_WITH_FILES
                    || type == RA_FINISH_WITHOUT_FILES
                    || type == RA_FAILED_CANCELED
                    || type == RA_FAILED_REJECTED
                    || type == RA_FAILED_TIMEOUT
                    || type == RA_FAILED
                    || type == RA_START_BETWEEN_COLLEAGUES
                    || type == RA_FAILED_OUTDATED_SERVICE
                    || type == RA_FAILED_SERVICE_NOT_INSTALLED
                    || type == RA_FAILED_NO_COMPONENTS
                    || type == RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION
        }

        /**
         * Covers codes 20 to 36, 38, the audio call conference codes 40 to 44 and 118; e.g.
         * CALL_CONFERENCE_END gives true here and false in isConferenceSystemMessage.
         */
        fun isCallSystemMessage(type: ChatMessageType): Boolean {
            return type == CALL_START_WITH_NSS
                    || type == CALL_START_WITHOUT_NSS
                    || type == CALL_FINISH
                    || type == CALL_FAILED_CANCELED_BY_AUTHOR
                    || type == CALL_FAILED_RECIPIENT_DO_NOT_ANSWER
                    || type == CALL_FAILED_NO_NSS
                    || type == CALL_FAILED_REJECTED_BY_RECIPIENT
                    || type == CALL_REDIRECT_TO_NSS
                    || type == CALL_REDIRECT_TO_VENDOR_OR_FRANCH
                    || type == CALL_REDIRECT_TO_COLLEAGUE
                    || type == CALL_REDIRECT_WITHOUT_START
                    || type == CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH
                    || type == CALL_FAILED_1
                    || type == CALL_FAILED_2
                    || type == CALL_FAILED_3
                    || type == CALL_FAILED_4
                    || type == CALL_FAILED_NO_HARDWARE
                    || type == CALL_FAILED_UNAVAILABLE_LINE
                    || type == CALL_CONFERENCE_START
                    || type == CALL_CONFERENCE_END
                    || type == CALL_CONFERENCE_CANCEL
                    || type == CALL_CONFERENCE_EXCESS
                    || type == CALL_CONFERENCE_TECHNICAL_PROBLEM
                    || type == CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS
        }

        /**
         * True for the five business contact events, codes 100 to 104.
         */
        fun isBusinessContactSystemMessage(type: ChatMessageType): Boolean {
            return type == BUSINESS_CONTACT_ADD
                    || type == BUSINESS_CONTACT_CANCEL
                    || type == BUSINESS_CONTACT_HIDE
                    || type == BUSINESS_CONTACT_ACCEPT
                    || type == BUSINESS_CONTACT_DELETE
        }

        /**
         * Support line codes split between this and isSupportLineQualitySystemMessage: 80, 81 and
         * 83 to 89 return true here, while 82 and 90 to 93 go to the quality check.
         */
        fun isSupportLineTextSystemMessage(type: ChatMessageType): Boolean {
            return type == SUPPORT_LINE_TREATMENT_INIT_BY_USER
                    || type == SUPPORT_LINE_TREATMENT_INIT_BY_SPEC
                    || type == SUPPORT_LINE_NO_SPEC_AVAILABLE
                    || type == SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC
                    || type == SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY
                    || type == SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE
                    || type == SUPPORT_LINE_NEW_SPEC_AVAILABLE
                    || type == SUPPORT_LINE_UNAVAILABLE_LINE
                    || type == SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE
        }

        /**
         * Treatment-ending codes: TREATMENT_FINISHED (82) and the four closure reasons 90 to 93.
         */
        fun isSupportLineQualitySystemMessage(type: ChatMessageType): Boolean {
            return type == SUPPORT_LINE_TREATMENT_FINISHED
                    || type == SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY
                    || type == SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE
                    || type == SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION
                    || type == SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER
        }

        /**
         * Ticket change, completion and cancellation, codes 122 to 124; ticket creation, 121, is
         * excluded here.
         */
        fun isSupportLineTicketSystemMessageOld(type: ChatMessageType): Boolean {
            return type == SUPPORT_LINE_TICKET_CHANGED
                    || type == SUPPORT_LINE_TICKET_COMPLETED
                    || type == SUPPORT_LINE_TICKET_CANCELED
        }

        /**
         * Only ticket creation, code 121, qualifies.
         */
        fun isSupportLineTicketSystemMessage(type: ChatMessageType): Boolean {
            return type == SUPPORT_LINE_TICKET_CREATED
        }
    }
}
