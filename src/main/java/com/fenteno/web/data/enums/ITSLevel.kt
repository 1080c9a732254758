/*
 * ITS levels, each with a label resource; NONE uses a placeholder string.
 */
package com.fenteno.web.data.enums

import com.fenteno.web.R

enum class ITSLevel(val text: Int) {
    NONE(R.string.dummy),
    PROF(R.string.its_level_prof),
    TECH(R.string.its_level_tech),
    BASIC(R.string.its_level_basic),
    WORLD(R.string.its_level_world),
    ;

    companion object {
        /**
         * Matches on ordinal, so reordering the constants changes the mapping: 1 gives PROF, while
         * null or 7 gives NONE.
         */
        fun getInstanceByValue(integer: Int?): ITSLevel {
            return ITSLevel.values().firstOrNull { it.ordinal == integer } ?: ITSLevel.NONE
        }
    }
}
