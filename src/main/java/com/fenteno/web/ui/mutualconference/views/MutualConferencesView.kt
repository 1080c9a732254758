/*
 * Declares the mutual-conferences screen contract on top of BaseView. Each method's Moxy strategy
 * annotation decides whether MutualConferencesView$$State replays that call to a view that
 * attaches later.
 */
package com.fenteno.web.ui.mutualconference.views

import android.graphics.Bitmap
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mutualconference.models.MutualConferenceModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * This is the default for methods without their own annotation: the latest call of each is kept
 * and replayed on reattach, as with the conference list and the toolbar.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MutualConferencesView: BaseView {
    fun showConferences(conferences: List<MutualConferenceModel>?)
    fun showEmptyLabel(isShow: Boolean, resId: Int)
    /**
     * These actions use SkipStrategy, so they are not run again when a view reattaches, and a call
     * made while no view is attached is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun openSearch()
    fun setToolbarInfo(toolbarInfo: ToolbarModel)
    @StateStrategyType(SkipStrategy::class)
    fun openChat(initialModel: ChatInitialModel)
    @StateStrategyType(SkipStrategy::class)
    fun onOpenAvatarPreview(title: String?,
                            subtitle: String?,
                            bitmap: Bitmap?,
                            previewWidth: Int?,
                            previewHeight: Int?,
                            previewLeft: Int?,
                            previewTop: Int?)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowAvatarProgress(show: Boolean)
}
