/*
 * Maps a numeric treatment rating to a GOOD, BAD or NONE level and its drawable icon.
 */
package com.fenteno.web.data.enums

import com.fenteno.web.R

enum class TreatmentQuality(val value: Int, val icon: Int) {
    NONE(0, 0),
    GOOD(5, R.drawable.ic_vector_good),
    BAD(1, R.drawable.ic_vector_bad);

    companion object {
        fun getInstanceByValue(value: Int): TreatmentQuality {
            // Matches ranges, not exact values: 2 gives BAD, 4 gives GOOD, and 0 or 6 gives NONE.
            return when (value) {
                in 1..3 -> BAD
                in 4..5 -> GOOD
                else -> NONE
            }
        }
    }
}
