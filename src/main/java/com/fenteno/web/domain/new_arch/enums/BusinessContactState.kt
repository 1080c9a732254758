package com.fenteno.web.domain.new_arch.enums

enum class BusinessContactState(val value: Int) {
    CONNECTION_NOT_ESTABLISHED(-1),         // Информация о связи отсутствует
    CONNECTION_ESTABLISHED_AND_CORRECT(0),  // Связь установлена и корректна
    OUTGOING_REQUEST(1),                    // Приглашение на установку связи отправлено
    INCOMING_REQUEST(2),                    // Входящее приглашение
    REMOVED_BY_ANOTHER_SIDE(3),             // Связь удалена другой стороной
    DELETED(4),                             // Связь констатированно удалена на этой стороне
    HIDDEN(5),                              // Собеседник на этой стороне свернут
    REQUEST_CANCELED(6);                    // Исходящий запрос отменен пользователем

    companion object {
        /**
         * Unlike the other lookups, there is no fallback: a value outside -1..6 makes the !! throw
         * a NullPointerException, so callers must pass only known codes.
         */
        fun getInstanceByValue(i: Int): BusinessContactState = values().firstOrNull{ it.value == i }!!
    }
}
