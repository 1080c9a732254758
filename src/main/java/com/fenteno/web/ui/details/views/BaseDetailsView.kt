/*
 * Declares the avatar calls shared by details screens: an avatar preview that only views attached
 * at that moment receive, and a progress flag whose latest value is kept for replay.
 */
package com.fenteno.web.ui.details.views

import android.graphics.Bitmap
import com.fenteno.web.ui.base.views.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BaseDetailsView : BaseView {

    @StateStrategyType(SkipStrategy::class)
    fun showAvatarPreview(title: String, subtitle: String, bitmap: Bitmap, previewWidth: Int?,
                          previewHeight: Int?, previewLeft: Int?, previewTop: Int?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showAvatarProgress(show: Boolean)

}
