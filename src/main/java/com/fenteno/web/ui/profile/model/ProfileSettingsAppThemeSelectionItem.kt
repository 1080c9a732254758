/*
 * Wraps each UserAppTheme value as a selectable bottom-sheet item, with a title taken from a
 * string resource.
 */
package com.fenteno.web.ui.profile.model

import com.fenteno.web.R
import com.fenteno.web.data.enums.UserAppTheme
import com.fenteno.web.utils.Utils

class ProfileSettingsAppThemeSelectionItem(
        val value: UserAppTheme,
        override var isSelected: Boolean
) : IProfileSettingsSelectionItem {

    companion object {

        /**
         * Yields one item per theme in enum order, with only the item equal to selected marked.
         */
        fun createSelectionList(selected: UserAppTheme)
                : List<ProfileSettingsAppThemeSelectionItem> {
            return UserAppTheme.values().map {
                ProfileSettingsAppThemeSelectionItem(it, it == selected)
            }
        }
    }

    /**
     * Creates an item that is already selected.
     */
    constructor(value: UserAppTheme) : this(value, true)

    override val title: CharSequence
        get() = Utils.getString(when (value) {
            UserAppTheme.AUTO -> R.string.activity_profile_app_theme_system
            UserAppTheme.LIGHT -> R.string.activity_profile_app_theme_light
            UserAppTheme.DARK -> R.string.activity_profile_app_theme_dark
        })

    override val itemType: Int = 0
}
