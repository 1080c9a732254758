/*
 * Declares what an implementation must provide to callers: an AppNavigator, picture viewer and
 * pager display, pager item refresh, status and navigation bar colour and icon contrast, and a
 * review flow started with a trigger.
 */
package com.fenteno.web.ui.app

import androidx.annotation.ColorInt
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.pictureviewer.pager.PicturePager
import com.fenteno.web.pictureviewer.pager.animation.SharedViewAnimation
import com.fenteno.web.pictureviewer.pager.model.PicturePagerModel

interface AppActivityController {
    val navigator: AppNavigator

    fun showPictureViewer(builder: (PictureViewer.Builder) -> PictureViewer)

    /**
     * The builder runs with a PicturePager.Builder as receiver and must return a builder, unlike
     * showPictureViewer, whose lambda must return the finished PictureViewer.
     */
    fun showPicturePager(
        outView: SharedViewAnimation.OutView,
        builder: PicturePager.Builder.() -> PicturePager.Builder
    )

    fun updatePicturePagerItems(items: List<PicturePagerModel>, selectedPosition: Int)

    fun setNavigationBarColor(@ColorInt color: Int, lightColor: Boolean)

    fun setNavigationBarIconsLight(light: Boolean)

    fun setStatusBarColor(@ColorInt color: Int)

    fun setStatusBarIconsLight(light: Boolean)

    fun launchReviewFlow(trigger: InAppReviewTrigger)
}
