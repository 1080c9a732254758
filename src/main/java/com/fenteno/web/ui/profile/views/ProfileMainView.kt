/*
 * Declares the calls a profile presenter can make on its screen, each with a Moxy state strategy.
 * The strategy decides whether a call is replayed, queued to run once, or dropped when no view is
 * attached. Methods without their own annotation take the interface-level strategy. The state
 * class must build each command with the same strategy for replay to match these declarations.
 */
package com.fenteno.web.ui.profile.views

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.enums.UserAppTheme
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.profile.model.IProfileSettingsSelectionItem
import com.fenteno.web.ui.profile.model.ProfileModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution
import org.joda.time.DateTime

/**
 * Default for unannotated methods: a newer call replaces the earlier queued call of the same kind,
 * and the latest one is replayed whenever a view attaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfileMainView : BaseView {

    fun onProfileDataReady(profile: ProfileModel)
    fun onStatusChanged(status: XmppStatus)
    /**
     * Skip stores nothing, so a logout issued while no view is attached is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onLogout()
    fun onSearchAvailabilityChecked(text: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSearchAvailabilitySaveFailed(isSearchAvailable: Boolean)
    fun onHidePersonalDataChecked(text: String)
    fun onShowClosedConferencesChecked(text: String)
    fun onModeToggled(editMode: Boolean)
    /**
     * Queued until one view consumes it, then removed, so it is not delivered again after
     * recreation; birthday may be null.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onDatePickerInit(birthday: DateTime?)
    fun onBirthdayNotificationsSet(text: String)
    fun onNewAvatarStored(avatarBitmap: Bitmap)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onUnsavedChangesDetected()
    @StateStrategyType(SkipStrategy::class)
    fun onBackActionAllowed()
    /**
     * Takes the replayed default, so a view attaching later still receives it.
     */
    fun onProfileSaved()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onEmptyName()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onEmptySurname()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onEmptyEmail()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onInvalidEmail()
    fun onConnectionStateChanged(connected: Boolean)
    @StateStrategyType(SkipStrategy::class)
    fun onStartCall()
    @StateStrategyType(SkipStrategy::class)
    fun onOpenCallScreen()
    @StateStrategyType(SkipStrategy::class)
    fun onOpenAvatarPreview(
            title: String, subtitle: String, picture: Bitmap,
            previewWidth: Int?, previewHeight: Int?, previewLeft: Int?, previewTop: Int?
    )
    fun showSelectedAppTheme(text: String)
    @OneExecution
    fun updateSelectedTheme(theme: UserAppTheme)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setBottomSheetContent(content: List<IProfileSettingsSelectionItem>)
    fun setBottomSheetHeader(header: String)
    @StateStrategyType(SkipStrategy::class)
    fun launchReviewFlow(trigger: InAppReviewTrigger)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAvatarViewer(pictureBitmap: Bitmap, pictureUri: Uri)
}
