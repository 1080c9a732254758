/*
 * Declares the extra screen calls for a business-contact chat on top of ChatP2PView, and makes
 * moxy keep only the latest call of each method for replay to a view that attaches later.
 */
package com.fenteno.web.ui.chat.views

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ChatBusinessContactView : ChatP2PView {
    fun onShowBusinessContactActionButtons(show: Boolean)
    fun onShowBusinessContactApproveButton(show: Boolean, textRes: Int)
    fun onShowBusinessContactCancelButton(show: Boolean, textRes: Int)
    fun onShowBusinessContactApproveButtonProgressBar(show: Boolean)
    fun onShowBusinessContactCancelButtonProgressBar(show: Boolean)
    fun onShowInfoWindow(show: Boolean)
    fun onSetActionButtonsEnabled(enabled: Boolean)
    fun onShowBusinessContactRemovedFromServerError()
}
