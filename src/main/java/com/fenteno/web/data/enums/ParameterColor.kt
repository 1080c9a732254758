/*
 * Colours for displayed parameters, each tied to a colour resource, with a lookup by position that
 * falls back to the default.
 */
package com.fenteno.web.data.enums

import androidx.annotation.ColorRes
import com.fenteno.web.R

enum class ParameterColor(@ColorRes val colorRes: Int) {
    DEFAULT(R.color.on_background_normal),
    RED(R.color.primary_moscow_normal),
    GREEN(R.color.primary_paris_normal),
    ORANGE(R.color.primary_berlin_normal),
    BLUE(R.color.primary_london_normal),
    ;

    companion object {
        /**
         * Matches on ordinal: 2 gives GREEN, while out-of-range input such as -1 or 5 gives
         * DEFAULT. Reordering the constants changes the mapping.
         */
        fun getInstanceByValue(i: Int): ParameterColor {
            return ParameterColor.values().firstOrNull { it.ordinal == i } ?: ParameterColor.DEFAULT
        }
    }
}
