/*
 * Maps integer codes to the two support line kinds, received (1) and provided (2).
 */
package com.fenteno.web.domain.new_arch.enums

enum class SupportLineType(val value: Int) {
    RECEIVED(1),
    PROVIDED(2);

    companion object {
        /**
         * Scans every constant in declaration order, so a null, 0 or 3 input finds no match and
         * yields null.
         */
        fun getInstanceByValue(integer: Int?): SupportLineType? {
            for (type in SupportLineType.values()) {
                if (type.value == integer)
                    return type
            }

            return null
        }
    }
}
