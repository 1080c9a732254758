/*
 * Flow collector that forwards each emitted Boolean to the presenter's sendNotificationState, one
 * call per emission, suspending until it returns.
 */
package com.fenteno.web.ui.details.presenters

import kotlinx.coroutines.flow.FlowCollector

internal class SendNotificationsEnabledFlowCollector(
    private val presenter: ConferenceDetailsPresenter,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        presenter.sendNotificationState(value)
    }
}
