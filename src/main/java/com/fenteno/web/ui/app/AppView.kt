/*
 * Declares the Moxy view commands for the app's root view: picking the startup flow, moving to
 * chat or the main screen, starting flexible or immediate Play in-app updates, reporting a
 * finished update download and launching a review flow.
 */
package com.fenteno.web.ui.app

import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.share.models.initial.IShareInitialModel
import com.google.android.play.core.appupdate.AppUpdateInfo
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * SkipStrategy as the default applies each command only to the views attached at call time and
 * keeps nothing to replay later.
 */
@StateStrategyType(SkipStrategy::class)
interface AppView : MvpView {
    fun initiateDefaultFlow()
    fun initiateShareFlow(shareInitialModel: IShareInitialModel)
    fun proceedToChat(chatInitialModel: ChatInitialModel)
    fun proceedToMainScreen()
    fun initiateFlexibleUpdate(info: AppUpdateInfo)
    fun initiateImmediateUpdate(info: AppUpdateInfo)
    /**
     * Overrides the default, so this command is queued, applied once (also to a view that attaches
     * later) and then discarded.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onInAppUpdateDownloaded()
    fun launchReviewFlow(trigger: InAppReviewTrigger)
}
