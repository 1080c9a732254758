/*
 * Sends a tapped profile settings option to the birthday-notification handler or the app-theme
 * handler, chosen by its concrete type.
 */
package com.fenteno.web.ui.profile.presenters

import com.fenteno.web.ui.profile.model.IProfileSettingsSelectionItem
import com.fenteno.web.ui.profile.model.ProfileSettingsAppThemeSelectionItem
import com.fenteno.web.ui.profile.model.ProfileSettingsBirthdaySelectionItem

internal suspend fun ProfileMainPresenter.handleProfileSettingsSelection(item: IProfileSettingsSelectionItem) {
    // Picking the option that is already selected does nothing.
    if (item.isSelected) {
        return
    }

    // Any other item type falls through with no effect.
    when (item) {
        is ProfileSettingsBirthdaySelectionItem -> handleBirthdayNotificationSelection(item)
        is ProfileSettingsAppThemeSelectionItem -> handleAppThemeSelection(item)
    }
}
