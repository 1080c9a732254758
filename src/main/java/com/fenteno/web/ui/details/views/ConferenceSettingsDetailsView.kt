/*
 * Defines the screen contract for editing a conference's settings, with a Moxy state strategy on
 * each method that decides how the matching view state replays it to a view that attaches later.
 * Setters keep only their latest value, one-shot commands such as errors and dialogs run once, and
 * navigation is dropped when no view is attached.
 */
package com.fenteno.web.ui.details.views

import android.graphics.Bitmap
import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Methods without their own annotation use this strategy, so a re-attached view receives only the
 * most recent value of each such setter.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ConferenceSettingsDetailsView : BaseDetailsView {
    fun setToolbarAvatar(id: String, url: String?, name: String?)
    fun setTitle(title: String)
    fun setSubtitle(subtitle: CharSequence?)
    // Both avatar setters share one tag, so only the latest avatar is replayed
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "set_avatar")
    fun setUpdatableAvatar(avatarURL: String?)
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "set_avatar")
    fun setUpdatableAvatar(avatarBitmap: Bitmap?)
    fun setUpdatableAvatarInEditMode(editMode: Boolean)
    /**
     * One-shot: the value reaches a single attachment and is not replayed when the view is
     * re-created later.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setName(name: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setShowHistoryToAllMembersChecked(isChecked: Boolean, animate: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAllowAddMembersByMembersChecked(isChecked: Boolean, animate: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAccessByPublicLinkChecked(isChecked: Boolean, animate: Boolean)
    fun setSaveButtonEnabled(isEnabled: Boolean)
    fun setCloseButtonEnabled(isEnabled: Boolean)
    fun showCloseButton(show: Boolean)
    /**
     * Navigation is dropped, not queued, when no view is attached.
     */
    @StateStrategyType(SkipStrategy::class)
    fun navigateBack()
    @StateStrategyType(SkipStrategy::class)
    fun navigateToChat()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmptyNameError()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAvatarViewer(pictureBitmap: Bitmap?, pictureUri: Uri?)
}
