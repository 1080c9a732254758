package com.fenteno.web.domain.new_arch.enums

// TODO проверить значения по старому и новому
enum class ConferenceState {
    /**
     * Carries no numeric value and has no lookup, unlike the coded enums.
     */
    AVAILABLE, CLOSED, LEFT
}
