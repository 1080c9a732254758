/*
 * Drives a conference settings screen by loading the conference through the interactor on a
 * background dispatcher, wrapping it in ConferenceDetailsSettingsModel and pushing it to the view
 * state. Name and switch edits and a picked avatar live in nullable fields that override the
 * loaded values on every redraw, so reloads caused by broadcasts or reconnection keep unsaved
 * edits. A broadcast receiver is registered only between attachView and detachView and reloads or
 * updates the screen for events about this conference. saveChanges sends the options and the
 * avatar crop to the interactor, and closeConference first checks for an active call.
 */
package com.fenteno.web.ui.details.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.exceptions.ConferenceManagementException
import com.fenteno.web.domain.interactors.conferencesettingsdetails.IConferenceSettingsDetailsInteractor
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.details.models.ConferenceDetailsSettingsModel
import com.fenteno.web.ui.details.views.ConferenceSettingsDetailsView
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.BitmapUtils
import com.fenteno.web.utils.Utils
import com.bumptech.glide.Glide

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import javax.inject.Inject

class ConferenceSettingsDetailsPresenter(private val conferenceID: String) :
        BaseDetailsPresenter<ConferenceSettingsDetailsView, ConferenceDetailsSettingsModel>() {

    @Inject
    lateinit var interactor: IConferenceSettingsDetailsInteractor

    private val broadcastReceiver: BroadcastReceiver
    /**
     * Lists the same five actions the receiver's when handles; an action added here without a
     * matching branch would be received and ignored.
     */
    private val broadcastFilter = IntentFilter().apply {
        addAction("xmpp.action.conference.set.options")
        addAction("xmpp.action.conference.permission")
        addAction("xmpp.action.conference.new.name")
        addAction("xmpp.action.conference.avatar.changed")
        addAction("xmpp.action.conference.subject_call")
    }

    init {
        // Injection must come first, since the load started on the next line reads the lateinit
        // interactor.
        BaseApp.component.inject(this)

        // Started at construction, so the first attach awaits this load instead of starting
        // another.
        detailsModelAsync = createConferenceSettingsModelAsync()

        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "xmpp.action.conference.set.options",
                    "xmpp.action.conference.permission",
                    "xmpp.action.conference.new.name",
                    "xmpp.action.conference.avatar.changed" -> {
                        // Intents without the conference ID extra are dropped.
                        val conference = intent.getStringExtra("key_conference_id")
                                ?: return
                        handleConferenceUpdateEvent(conference)
                    }

                    "xmpp.action.conference.subject_call" -> {
                        val conference = intent.getStringExtra("key_conference_id")
                                ?: return
                        // A call change only affects whether closing is allowed, so no reload
                        // happens here.
                        handleSubjectCallEvent(conference)
                    }
                }
            }
        }
    }

    override fun attachView(view: ConferenceSettingsDetailsView) {
        super.attachView(view)
        // Broadcasts that arrive while no view is attached are missed; later calls to attach start
        // a fresh load.
        registerReceiver(broadcastReceiver, broadcastFilter)
    }

    override fun detachView(view: ConferenceSettingsDetailsView) {
        unregisterReceiver(broadcastReceiver)
        super.detachView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the picked bitmap so its memory is not held after the presenter is destroyed.
        newAvatarBitmap = null
    }

    override suspend fun attach() {
        // The first attach reuses the load begun in init, and every later attach fetches the
        // conference again.
        if (!firstAttach) {
            detailsModelAsync = createConferenceSettingsModelAsync()
        }

        val model = detailsModelAsync.await()
        showConferenceSettings(model)

        viewState.resumePostponedTransition()
    }

    override suspend fun firstAttach() {}

    override fun onConnectionChanged(connectionState: ConnectionState) = launch(exceptionHandler) {
        // Any state other than CONNECTED disables both buttons and shows the state's own text,
        // without reloading.
        if (connectionState != ConnectionState.CONNECTED) {
            viewState.setCloseButtonEnabled(false)
            viewState.setSaveButtonEnabled(false)
            viewState.setSubtitle(formSubtitle(connectionState))
            return@launch
        }

        detailsModelAsync = createConferenceSettingsModelAsync()

        val model = detailsModelAsync.await()
        showConferenceSettings(model)

        // Set from the passed state, whereas showConferenceSettings uses the connectionState
        // property.
        viewState.setSubtitle(formSubtitle(connectionState))
    }

    /**
     * Each new* field stays null until the user edits that setting; once set, it overrides the
     * model value in showConferenceSettings.
     */
    private var newShowHistoryToAllMembers: Boolean? = null

    fun provideShowHistoryToAllMembersChanged(showHistoryToAllMembers: Boolean) {
        newShowHistoryToAllMembers = showHistoryToAllMembers
    }

    private var newAllowAddMembersByMembers: Boolean? = null

    fun provideAllowAddMembersByMembersChanged(allowAddMembersByMembers: Boolean) {
        newAllowAddMembersByMembers = allowAddMembersByMembers
    }

    private var newAccessByPublicLink: Boolean? = null

    fun provideAccessByPublicLinkChanged(accessByPublicLink: Boolean) {
        newAccessByPublicLink = accessByPublicLink
    }

    private var newGroupName: String? = null

    fun provideGroupNameChanged(newName: String) {
        newGroupName = newName
    }

    /**
     * newAvatarBitmap holds the whole uncropped image, while avatarLeftTop and avatarSize hold the
     * square crop region that is used for display and sent with the bitmap to the interactor.
     */
    private var newAvatarBitmap: Bitmap? = null
    private var avatarLeftTop: Pair<Int, Int>? = null
    private var avatarSize: Int? = null
    private var newAvatarUri: Uri? = null

    fun handleAvatarSelection(
            uri: Uri?,
            bitmap: Bitmap?,
            leftTop: Pair<Int, Int>,
            size: Int
    ) = launch(exceptionHandler) {
        // A null uri leaves every avatar field unchanged.
        uri ?: return@launch

        // The crop fields are set before newAvatarBitmap and are never cleared, so a non-null
        // newAvatarBitmap implies both are set, which the non-null assertions in
        // showConferenceSettings rely on.
        newAvatarUri = uri
        avatarLeftTop = leftTop
        avatarSize = size

        // A passed bitmap is used as is, and the image is decoded from the uri only when it is
        // null.
        val loadedBitmap = onBackground {
            return@onBackground bitmap ?: BitmapUtils.loadBitmap(uri)
        }

        loadedBitmap?.let {
            // The same size goes into both of the last two arguments, so leftTop (40, 60) with
            // size 200 gives a 200 by 200 region starting at 40, 60.
            val croppedBitmap = BitmapUtils.cropBitmap(
                it,
                leftTop.first,
                leftTop.second,
                size,
                size
            )

            viewState.setUpdatableAvatar(croppedBitmap)
        }

        // If loading failed, this clears any earlier pick, so the next redraw shows the model
        // avatar again.
        newAvatarBitmap = loadedBitmap
    }

    fun provideAvatarFromGallerySelected(pictureUri: Uri) = launch(exceptionHandler) {
        val bitmap = onBackground {
            // submit().get() blocks until Glide has decoded the image, which is why it runs inside
            // onBackground.
            val originBitmap = Glide.with(BaseApp.component.context)
                    .asBitmap()
                    .load(pictureUri)
                    .submit()
                    .get()

            return@onBackground BitmapUtils.resizePictureIfNeeded(
                AppMetricsController.displayHeight.toFloat(),
                originBitmap
            )
        }

        viewState.showAvatarViewer(bitmap, pictureUri)
    }

    /**
     * Saves the values the caller passes rather than the new* fields, together with the stored
     * avatar data; newAvatarBitmap is null when no avatar is pending.
     */
    fun saveChanges(
            context: Context,
            showHistoryToAllMembers: Boolean,
            allowAddMembersByMembers: Boolean,
            accessByPublicLink: Boolean,
            name: String
    ) = launch {
        // Errors are caught here instead of in exceptionHandler so that management errors can map
        // to specific view responses.
        try {
            viewState.showProgressBar(true)
            onBackground {
                interactor.changeConferenceOptions(
                    conferenceID,
                    name,
                    showHistoryToAllMembers,
                    allowAddMembersByMembers,
                    accessByPublicLink,
                    newAvatarBitmap,
                    avatarLeftTop,
                    avatarSize
                )

                // The selected avatar file is removed once the options are saved
                newAvatarUri?.let {
                    // A null file ends the background block, and by then the options have already
                    // been saved.
                    val file = FileUtils.getFile(context, it) ?: return@onBackground
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }

            // Cleared after a successful save so that a later redraw shows the server avatar.
            newAvatarBitmap = null

            AnalyticsManager.logActionEvent(ActionEvent.EDIT_CONFERENCE)
            viewState.navigateBack()
        } catch (throwable: Exception) {
            // EMPTY_NAME shows an inline error and CONFERENCE_NOT_AVAILABLE opens the chat, while
            // every other failure goes to handleError.
            if (throwable is ConferenceManagementException) {
                when (throwable.type) {
                    ConferenceManagementException.Type.EMPTY_NAME -> {
                        viewState.showEmptyNameError()
                    }

                    ConferenceManagementException.Type.CONFERENCE_NOT_AVAILABLE -> {
                        viewState.navigateToChat()
                    }

                    else -> handleError(throwable)
                }
            } else {
                handleError(throwable)
            }
        } finally {
            // The progress bar is hidden after success and failure alike.
            viewState.showProgressBar(false)
        }
    }

    fun closeConference() = launch(exceptionHandler) {
        // With an active call the request is dropped silently, with no progress bar and no
        // message.
        val hasActiveCall = onBackground {
            interactor.hasConferenceActiveCall(conferenceID)
        }
        if (hasActiveCall) {
            return@launch
        }

        viewState.showProgressBar(true)
        onBackground {
            interactor.closeConference(conferenceID)
        }

        AnalyticsManager.logActionEvent(
            ActionEvent.CLOSE_CONFERENCE,
            "conference_settings_details"
        )
        viewState.navigateToChat()
    }

    /**
     * A reload during editing does not undo unsaved changes, because each pending edit wins over
     * the model value.
     */
    private suspend fun showConferenceSettings(model: ConferenceDetailsSettingsModel) {
        viewState.setToolbarAvatar(model.id, model.avatarSmall, model.name)
        viewState.setTitle(model.name)
        viewState.setSubtitle(formSubtitle(connectionState))

        // The crop is redone from the full bitmap on every redraw.
        newAvatarBitmap?.let {
            val croppedBitmap: Bitmap = BitmapUtils.cropBitmap(
                it,
                avatarLeftTop!!.first,
                avatarLeftTop!!.second,
                avatarSize!!,
                avatarSize!!
            )
            viewState.setUpdatableAvatar(croppedBitmap)
        } ?: viewState.setUpdatableAvatar(model.avatarSmall)

        viewState.setUpdatableAvatarInEditMode(model.isCurrentUserAdmin)

        newGroupName?.let {
            viewState.setName(it)
        } ?: viewState.setName(model.name)

        newShowHistoryToAllMembers?.let {
            viewState.setShowHistoryToAllMembersChecked(it, false)
        } ?: viewState.setShowHistoryToAllMembersChecked(model.showHistoryToAllMembers, false)

        newAllowAddMembersByMembers?.let {
            viewState.setAllowAddMembersByMembersChecked(it, false)
        } ?: viewState.setAllowAddMembersByMembersChecked(model.allowAddMembersByMembers, false)

        newAccessByPublicLink?.let {
            viewState.setAccessByPublicLinkChecked(it, false)
        } ?: viewState.setAccessByPublicLinkChecked(model.accessByPublicLink, false)

        // Close and save are enabled only for an admin while connected, so an admin who is
        // reconnecting sees the close button but cannot use it.
        viewState.setCloseButtonEnabled(
            model.isCurrentUserAdmin
                    && connectionState == ConnectionState.CONNECTED
        )

        viewState.setSaveButtonEnabled(
            true && model.isCurrentUserAdmin
                    && connectionState == ConnectionState.CONNECTED
        )

        viewState.showCloseButton(model.isCurrentUserAdmin)
    }

    /**
     * CONNECTED shows the settings title, and every other state shows the text resource that state
     * carries.
     */
    private fun formSubtitle(state: ConnectionState): String {
        return when (state) {
            ConnectionState.CONNECTED -> Utils.getString(R.string.activity_details_menu_settings_conference)
            else -> Utils.getString(state.text)
        }
    }

    /**
     * Runs the interactor call on bgDispatcher, and the returned Deferred starts immediately.
     */
    private fun createConferenceSettingsModelAsync() = async(bgDispatcher + exceptionHandler) {
        val conferenceEntity = interactor.getConference(conferenceID)

        return@async ConferenceDetailsSettingsModel(conferenceEntity)
    }

    private fun handleConferenceUpdateEvent(conferenceID: String) = launch(exceptionHandler) {
        // The parameter shadows the property, so the qualified this is needed to compare against
        // the presenter's own conference.
        if (conferenceID != this@ConferenceSettingsDetailsPresenter.conferenceID) {
            return@launch
        }

        // Replacing the field keeps detailsModelAsync pointing at the newest load.
        detailsModelAsync = createConferenceSettingsModelAsync()

        val conferenceModel = detailsModelAsync.await()
        showConferenceSettings(conferenceModel)
    }

    private fun handleSubjectCallEvent(conferenceID: String) = launch(exceptionHandler) {
        if (conferenceID != this@ConferenceSettingsDetailsPresenter.conferenceID) {
            return@launch
        }

        val hasActiveCall = onBackground {
            interactor.hasConferenceActiveCall(conferenceID)
        }

        // Closing becomes available only when no call is active and the connection is up.
        viewState.setCloseButtonEnabled(
            !hasActiveCall
                    && connectionState == ConnectionState.CONNECTED
        )
    }
}
