/*
 * Maps integer codes 0 to 4 to subscription states; null or any other code, e.g. 7, resolves to
 * NONE.
 */
package com.fenteno.web.domain.new_arch.enums

/// Статус подписки в списке сервисов
enum class SubscriptionState(val value: Int) {
    NONE(0),
    ADVERTISING(1),
    WAIT(2),
    CLOSED(3),
    OK(4);

    companion object {
        fun getInstanceByValue(integer: Int?): SubscriptionState {
            return values().firstOrNull { it.value == integer } ?: NONE
        }
    }
}
