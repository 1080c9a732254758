/*
 * Lists the screen-specific calls a presenter makes on the conference creation view, on top of
 * BaseView. Each call is tagged with the Moxy strategy its view state command uses, which decides
 * whether a call made while no view is attached is kept for later.
 */
package com.fenteno.web.ui.conferencemanagement.views

import android.graphics.Bitmap
import android.net.Uri

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberPreviewModel

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ConferenceCreationView : BaseView {
    /**
     * Only the most recent member list is kept, so a recreated view gets the newest list rather
     * than every update.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onDataReady(list: List<ConferenceMemberPreviewModel>)

    /**
     * A one-execution command is kept until a view attaches, then fires once and is dropped.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onConferenceCreated(chatInitialModel: ChatInitialModel)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onAvatarStored(avatarBitmap: Bitmap)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onEmptyName()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTitle(title: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSubtitle(subtitle: CharSequence?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDoneButtonEnabled(isEnabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAvatarViewer(pictureBitmap: Bitmap, pictureUri: Uri)
}
