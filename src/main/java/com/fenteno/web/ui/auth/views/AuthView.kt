/*
 * Declares the auth screen's view contract, where each method's StateStrategyType annotation
 * decides how its call is kept for replay. State changes keep only the latest value, one-off
 * events are delivered once, and the forgot-password page is never queued.
 */
package com.fenteno.web.ui.auth.views

import com.fenteno.web.ui.auth.model.AuthState
import com.fenteno.web.ui.base.views.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AuthView : BaseView {

	@StateStrategyType(AddToEndSingleStrategy::class)
	fun onChangeState(state: AuthState)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun startMainScreen()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun onWrongLogin()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun onWrongPassword()

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun onLimitExceeded()

	@StateStrategyType(SkipStrategy::class)
	fun openForgotPasswordPage()

}
