/*
 * Passes a notifications on/off toggle straight to changeNotificationState.
 */
package com.fenteno.web.ui.details.presenters

internal suspend fun ConferenceDetailsPresenter.changeNotificationsEnabled(enabled: Boolean) {
    changeNotificationState(enabled)
}
