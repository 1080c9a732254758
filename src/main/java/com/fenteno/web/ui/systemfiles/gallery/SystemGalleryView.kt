/*
 * Declares the gallery screen's view contract on top of the shared system-files view, typed to
 * SystemFilesGalleryModel, and adds the source-selector and picture pager calls. Each annotation
 * picks the Moxy strategy that decides whether a call is kept for a view that attaches later.
 */
package com.fenteno.web.ui.systemfiles.gallery

import android.net.Uri

import com.fenteno.web.pictureviewer.pager.animation.SharedViewAnimation
import com.fenteno.web.pictureviewer.pager.model.PicturePagerModel
import com.fenteno.web.ui.systemfiles.base.SystemFilesBaseView
import com.fenteno.web.ui.systemfiles.gallery.model.SystemFilesGalleryModel

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface SystemGalleryView : SystemFilesBaseView<SystemFilesGalleryModel> {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onChangeSourceSelectorVisibility(isVisible: Boolean)

    /**
     * SkipStrategy means a pager call made while no view is attached is dropped rather than
     * replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onOpenPicturePager(
        uri: Uri,
        sharedOutView: SharedViewAnimation.OutView,
        models: List<PicturePagerModel>,
        selectedCount: Int
    )

    @StateStrategyType(SkipStrategy::class)
    fun onUpdatePicturePagerItems(
        models: List<PicturePagerModel>,
        selectedCount: Int
    )
}
