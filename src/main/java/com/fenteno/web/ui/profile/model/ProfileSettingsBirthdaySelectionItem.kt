/*
 * Offers a fixed set of birthday notification options as selector items. Each item carries an
 * integer value, and its title comes from a string resource.
 */
package com.fenteno.web.ui.profile.model

import com.fenteno.web.R
import com.fenteno.web.utils.Utils

class ProfileSettingsBirthdaySelectionItem(
        val value: Int,
        override var isSelected: Boolean
) : IProfileSettingsSelectionItem {

    companion object {

        /**
         * Always returns six items, with values 0, 1, 2, 3, 7 and 30 in that order. A selected
         * value outside that set leaves none of them marked.
         */
        fun createSelectionList(selected: Int): List<ProfileSettingsBirthdaySelectionItem> {
            return listOf(
                    ProfileSettingsBirthdaySelectionItem(0, selected == 0),
                    ProfileSettingsBirthdaySelectionItem(1, selected == 1),
                    ProfileSettingsBirthdaySelectionItem(2, selected == 2),
                    ProfileSettingsBirthdaySelectionItem(3, selected == 3),
                    ProfileSettingsBirthdaySelectionItem(7, selected == 7),
                    ProfileSettingsBirthdaySelectionItem(30, selected == 30)
            )
        }
    }

    /**
     * Creates an item that is already selected. It accepts any value, even though title supports
     * only the six listed.
     */
    constructor(value: Int) : this(value, true)

    override val title: CharSequence
        get() = when (value) {
            0 -> Utils.getString(R.string.activity_profile_birthday_notifications_days_never)
            1 -> Utils.getString(R.string.activity_profile_birthday_notifications_days_1)
            2 -> Utils.getString(R.string.activity_profile_birthday_notifications_days_2)
            3 -> Utils.getString(R.string.activity_profile_birthday_notifications_days_3)
            7 -> Utils.getString(R.string.activity_profile_birthday_notifications_days_7)
            30 -> Utils.getString(R.string.activity_profile_birthday_notifications_days_30)
            else -> throw IllegalArgumentException("No option with $value value for birthday notifications")
        }

    override val itemType: Int = 0
}
