/*
 * Loads the original avatar image on a background thread via Glide and passes it to the view with
 * optional small-size and position pairs from the details model. A subclass must assign
 * detailsModelAsync, which handleAvatarPreview awaits.
 */
package com.fenteno.web.ui.details.presenters

import com.fenteno.web.BaseApp
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.details.models.BaseDetailsModel
import com.fenteno.web.ui.details.views.BaseDetailsView
import com.bumptech.glide.Glide
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseDetailsPresenter<T : BaseDetailsView, M: BaseDetailsModel> : XmppPresenter<T>() {

    /**
     * Lateinit, so reading it before assignment throws inside the coroutine.
     */
    internal lateinit var detailsModelAsync : Deferred<M>

    fun handleAvatarPreview(): Job = launch(exceptionHandler) {
        val detailsModel = detailsModelAsync.await()
        // With an empty original, nothing loads and no progress indicator appears.
        if (detailsModel.avatarOriginal.isEmpty()) {
            return@launch
        }
        var smallWidth: Int? = null
        var smallHeight: Int? = null
        val avatarSmallSize = detailsModel.avatarSmallSize
        // Only a two-element array is used, so [120, 80] gives width 120 and height 80; any other
        // length leaves both null.
        if (avatarSmallSize.size == 2) {
            smallWidth = avatarSmallSize[0]
            smallHeight = avatarSmallSize[1]
        }
        var smallLeft: Int? = null
        var smallTop: Int? = null
        val avatarSmallLeftTop = detailsModel.avatarSmallLeftTop
        if (avatarSmallLeftTop.size == 2) {
            smallLeft = avatarSmallLeftTop[0]
            smallTop = avatarSmallLeftTop[1]
        }
        viewState.showAvatarProgress(true)
        // The finally block hides progress even when loading throws, and showAvatarPreview is then
        // skipped.
        val avatarBitmap = try {
            onBackground {
                return@onBackground Glide.with(BaseApp.component.context)
                    .asBitmap()
                    .load(detailsModel.avatarOriginal)
                    .submit()
                    .get()
            }
        } finally {
            viewState.showAvatarProgress(false)
        }
        viewState.showAvatarPreview(detailsModel.avatarTitle, detailsModel.avatarSubtitle, avatarBitmap,
            smallWidth, smallHeight, smallLeft, smallTop)
    }
}
