/*
 * Declares the password-change screen's callbacks, one for each validation outcome plus success
 * and connection state, on top of BaseView.
 */
package com.fenteno.web.ui.profile.views

import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.ui.base.views.BaseView

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * This default makes each method declared here one-shot: it is replayed once to a later-attached
 * view and then dropped.
 */
@StateStrategyType(value = OneExecutionStateStrategy::class)
interface ProfilePasswordChangeView : BaseView {
    fun onEmptyCurrentPassword()
    fun onEmptyNewPassword()
    fun onWrongCurrentPassword()
    fun onShortNewPassword()
    fun onLongNewPassword()
    fun onConfirmationDoesNotMatchPassword()
    fun onBlankPassword()
    fun onPasswordChanged()

    /**
     * Overrides that default so the latest connection state is kept and replayed to every newly
     * attached view.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun onConnectionStateChanged(connectionState: ConnectionState)
}
