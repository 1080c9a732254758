/*
 * Implements ClientDetailsView as a Moxy view state that sits between the presenter and every
 * attached view. Each override wraps its arguments in a ViewCommand subclass and hands it to
 * viewCommands.beforeApply, where the command's strategy decides whether it is queued. The
 * override then calls the method directly on each attached view, and finally calls afterApply so
 * the strategy can drop commands meant to run once. When a view attaches, Moxy replays the queued
 * commands to it in order. For that reason, the strategy class passed to each command's
 * constructor decides what a new or recreated screen shows.
 */
package com.fenteno.web.ui.details.views

import android.graphics.Bitmap
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.details.models.ClientDetailsModel
import com.fenteno.web.ui.details.models.DetailsMenuItem
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements both the view state and the view interface, so a presenter can call view methods on
 * it whether or not a real view is attached.
 */
class `ClientDetailsView$$State` : MvpViewState<ClientDetailsView>(), ClientDetailsView {

    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        // beforeApply must run before the early return below, so a call made while no view is
        // attached is still queued for replay. With AddToEndSingleStrategy, setTitle("A") then
        // setTitle("B") while detached leaves only the "B" command, which runs once on attach.
        viewCommands.beforeApply(command)

        // With no view attached, the method stops here, and afterApply is skipped. The queued
        // command then waits for the next attach.
        if (hasNotView()) {
            return
        }

        // More than one view can be attached, and each one receives the call with the same
        // arguments.
        for (view in views) {
            view.setTitle(title)
        }

        // For AddToEndSingleStrategy, this step leaves the queued command in place, so the title
        // survives detach and reattach.
        viewCommands.afterApply(command)
    }

    /**
     * The string passed to the ViewCommand constructor names the view method and serves as the
     * command's tag. The strategy class decides how the command is kept in the replay queue.
     */
    inner class SetTitleCommand(val title: String) :
        ViewCommand<ClientDetailsView>(
            "setTitle",
            AddToEndSingleStrategy::class.java
        ) {
        /**
         * Called by Moxy when the queue is replayed to a newly attached view. It repeats the
         * original call with the stored argument.
         */
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setTitle(title)
        }
    }

    /**
     * A null subtitle is stored and replayed as null. The latest call replaces any earlier
     * subtitle command, including a non-null one.
     */
    override fun setSubtitle(subtitle: CharSequence?) {
        val command = SetSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setSubtitle(subtitle)
        }

        viewCommands.afterApply(command)
    }

    inner class SetSubtitleCommand(val subtitle: CharSequence?) :
        ViewCommand<ClientDetailsView>(
            "setSubtitle",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setSubtitle(subtitle)
        }
    }

    /**
     * All three avatar arguments travel in one command, so a later setAvatar replaces the id, url
     * and name together rather than field by field.
     */
    override fun setAvatar(id: String, url: String?, name: String) {
        val command = SetAvatarCommand(id, url, name)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setAvatar(id, url, name)
        }

        viewCommands.afterApply(command)
    }

    inner class SetAvatarCommand(val id: String, val url: String?, val name: String) :
        ViewCommand<ClientDetailsView>(
            "setAvatar",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setAvatar(id, url, name)
        }
    }

    /**
     * The list reference is kept inside the command until a later setMenuItems replaces it, and
     * the same list is what a reattached view receives.
     */
    override fun setMenuItems(items: List<DetailsMenuItem>) {
        val command = SetMenuItemsCommand(items)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setMenuItems(items)
        }

        viewCommands.afterApply(command)
    }

    inner class SetMenuItemsCommand(val items: List<DetailsMenuItem>) :
        ViewCommand<ClientDetailsView>(
            "setMenuItems",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setMenuItems(items)
        }
    }

    /**
     * The setters from setPost through setItsInfo each queue under AddToEndSingleStrategy, so a
     * reattached view gets exactly one call per field, with the value it was last given.
     */
    override fun setPost(post: String) {
        val command = SetPostCommand(post)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setPost(post)
        }

        viewCommands.afterApply(command)
    }

    inner class SetPostCommand(val post: String) :
        ViewCommand<ClientDetailsView>(
            "setPost",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setPost(post)
        }
    }

    override fun setDepartment(department: String) {
        val command = SetDepartmentCommand(department)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setDepartment(department)
        }

        viewCommands.afterApply(command)
    }

    inner class SetDepartmentCommand(val department: String) :
        ViewCommand<ClientDetailsView>(
            "setDepartment",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setDepartment(department)
        }
    }

    override fun setEmail(email: String) {
        val command = SetEmailCommand(email)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setEmail(email)
        }

        viewCommands.afterApply(command)
    }

    inner class SetEmailCommand(val email: String) :
        ViewCommand<ClientDetailsView>(
            "setEmail",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setEmail(email)
        }
    }

    override fun setPhone(phone: String) {
        val command = SetPhoneCommand(phone)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setPhone(phone)
        }

        viewCommands.afterApply(command)
    }

    inner class SetPhoneCommand(val phone: String) :
        ViewCommand<ClientDetailsView>(
            "setPhone",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setPhone(phone)
        }
    }

    override fun setBirthday(birthday: String) {
        val command = SetBirthdayCommand(birthday)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setBirthday(birthday)
        }

        viewCommands.afterApply(command)
    }

    inner class SetBirthdayCommand(val birthday: String) :
        ViewCommand<ClientDetailsView>(
            "setBirthday",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setBirthday(birthday)
        }
    }

    override fun setAccount(account: String) {
        val command = SetAccountCommand(account)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setAccount(account)
        }

        viewCommands.afterApply(command)
    }

    inner class SetAccountCommand(val account: String) :
        ViewCommand<ClientDetailsView>(
            "setAccount",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setAccount(account)
        }
    }

    /**
     * Only the most recent list is kept. An empty list is stored like any other and replaces a
     * previous non-empty one on replay.
     */
    override fun setResponsiblePersons(responsiblePersons: List<ClientDetailsModel.ResponsiblePerson>) {
        val command = SetResponsiblePersonsCommand(responsiblePersons)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setResponsiblePersons(responsiblePersons)
        }

        viewCommands.afterApply(command)
    }

    inner class SetResponsiblePersonsCommand(val responsiblePersons: List<ClientDetailsModel.ResponsiblePerson>) :
        ViewCommand<ClientDetailsView>(
            "setResponsiblePersons",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setResponsiblePersons(responsiblePersons)
        }
    }

    override fun setCounterpart(counterpart: String) {
        val command = SetCounterpartCommand(counterpart)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setCounterpart(counterpart)
        }

        viewCommands.afterApply(command)
    }

    inner class SetCounterpartCommand(val counterpart: String) :
        ViewCommand<ClientDetailsView>(
            "setCounterpart",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setCounterpart(counterpart)
        }
    }

    override fun setRegion(region: String) {
        val command = SetRegionCommand(region)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setRegion(region)
        }

        viewCommands.afterApply(command)
    }

    inner class SetRegionCommand(val region: String) :
        ViewCommand<ClientDetailsView>(
            "setRegion",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setRegion(region)
        }
    }

    override fun setLocalTime(localTime: String) {
        val command = SetLocalTimeCommand(localTime)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setLocalTime(localTime)
        }

        viewCommands.afterApply(command)
    }

    inner class SetLocalTimeCommand(val localTime: String) :
        ViewCommand<ClientDetailsView>(
            "setLocalTime",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setLocalTime(localTime)
        }
    }

    /**
     * The parameter is named partners while the method is setPartner, and the command keeps that
     * name for its field.
     */
    override fun setPartner(partners: String) {
        val command = SetPartnerCommand(partners)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setPartner(partners)
        }

        viewCommands.afterApply(command)
    }

    inner class SetPartnerCommand(val partners: String) :
        ViewCommand<ClientDetailsView>(
            "setPartner",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setPartner(partners)
        }
    }

    override fun setProductNumber(number: String) {
        val command = SetProductNumberCommand(number)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setProductNumber(number)
        }

        viewCommands.afterApply(command)
    }

    inner class SetProductNumberCommand(val number: String) :
        ViewCommand<ClientDetailsView>(
            "setProductNumber",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setProductNumber(number)
        }
    }

    override fun setItsInfo(itsInfo: String) {
        val command = SetItsInfoCommand(itsInfo)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setItsInfo(itsInfo)
        }

        viewCommands.afterApply(command)
    }

    inner class SetItsInfoCommand(val itsInfo: String) :
        ViewCommand<ClientDetailsView>(
            "setItsInfo",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setItsInfo(itsInfo)
        }
    }

    /**
     * setParameters and showParameters are separate commands, so each keeps its own latest value.
     * On replay they run in the order their latest calls were made, because AddToEndSingleStrategy
     * moves a replaced command to the end.
     */
    override fun setParameters(parameters: List<ClientDetailsModel.Parameter>) {
        val command = SetParametersCommand(parameters)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setParameters(parameters)
        }

        viewCommands.afterApply(command)
    }

    inner class SetParametersCommand(val parameters: List<ClientDetailsModel.Parameter>) :
        ViewCommand<ClientDetailsView>(
            "setParameters",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.setParameters(parameters)
        }
    }

    /**
     * Both flags share one command, so showParameters(true, false) followed by
     * showParameters(false, true) replays only as (false, true).
     */
    override fun showParameters(show: Boolean, enableTopDivider: Boolean) {
        val command = ShowParametersCommand(show, enableTopDivider)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showParameters(show, enableTopDivider)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowParametersCommand(val show: Boolean, val enableTopDivider: Boolean) :
        ViewCommand<ClientDetailsView>(
            "showParameters",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.showParameters(show, enableTopDivider)
        }
    }

    /**
     * Kept under AddToEndSingleStrategy, so the last visibility of the responsible section is
     * reapplied on every attach.
     */
    override fun showResponsible(show: Boolean) {
        val command = ShowResponsibleCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showResponsible(show)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowResponsibleCommand(val show: Boolean) :
        ViewCommand<ClientDetailsView>(
            "showResponsible",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.showResponsible(show)
        }
    }

    /**
     * SkipStrategy keeps nothing in the queue, so this runs only on views attached right now. A
     * screen recreated afterwards will not start the call again.
     */
    override fun startCall(
        callType: CallType, callDirection: CallDirection, supportLineID: String, agentID: String,
        videoAvailable: Boolean, withVideo: Boolean
    ) {
        // The command is built even though SkipStrategy never queues it, because beforeApply and
        // afterApply still receive a command object.
        val command = StartCallCommand(
            callType, callDirection, supportLineID, agentID,
            videoAvailable, withVideo
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.startCall(
                callType,
                callDirection,
                supportLineID,
                agentID,
                videoAvailable,
                withVideo
            )
        }

        viewCommands.afterApply(command)
    }

    /**
     * All six call arguments are held as fields so that apply can repeat the call exactly. With
     * SkipStrategy, apply is reached only if Moxy is asked to run the command directly.
     */
    inner class StartCallCommand(
        val callType: CallType, val callDirection: CallDirection, val supportLineID: String,
        val agentID: String,
        val videoAvailable: Boolean, val withVideo: Boolean
    ) :
        ViewCommand<ClientDetailsView>(
            "startCall",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.startCall(
                callType,
                callDirection,
                supportLineID,
                agentID,
                videoAvailable,
                withVideo
            )
        }
    }

    /**
     * These navigation actions follow the same pattern: SkipStrategy, no queuing, and only
     * currently attached views react.
     */
    override fun openCallScreen() {
        val command = OpenCallScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openCallScreen()
        }

        viewCommands.afterApply(command)
    }

    inner class OpenCallScreenCommand :
        ViewCommand<ClientDetailsView>(
            "openCallScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.openCallScreen()
        }
    }

    override fun navigateToMainScreen() {
        val command = NavigateToMainScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.navigateToMainScreen()
        }

        viewCommands.afterApply(command)
    }

    inner class NavigateToMainScreenCommand :
        ViewCommand<ClientDetailsView>(
            "navigateToMainScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.navigateToMainScreen()
        }
    }

    /**
     * agentID comes before supportLineID here and in the command's constructor. Callers must keep
     * that order, since both are plain strings and a swap would not fail to compile.
     */
    override fun openFilesScreen(agentID: String, supportLineID: String) {
        val command = OpenFilesScreenCommand(agentID, supportLineID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openFilesScreen(agentID, supportLineID)
        }

        viewCommands.afterApply(command)
    }

    inner class OpenFilesScreenCommand(val agentID: String, val supportLineID: String) :
        ViewCommand<ClientDetailsView>(
            "openFilesScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.openFilesScreen(agentID, supportLineID)
        }
    }

    /**
     * The argument order matches openFilesScreen (agentID, then supportLineID), and the same rule
     * about swapping the two strings applies.
     */
    override fun openClientTicketsScreen(agentID: String, supportLineID: String) {
        val command = OpenClientTicketsScreenCommand(agentID, supportLineID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openClientTicketsScreen(agentID, supportLineID)
        }

        viewCommands.afterApply(command)
    }

    inner class OpenClientTicketsScreenCommand(val agentID: String, val supportLineID: String) :
        ViewCommand<ClientDetailsView>(
            "openClientTicketsScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.openClientTicketsScreen(agentID, supportLineID)
        }
    }

    /**
     * Only agentID is passed. No support line identifier is involved in this navigation.
     */
    override fun openMutualConferencesScreen(agentID: String) {
        val command = OpenMutualConferencesScreenCommand(agentID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openMutualConferencesScreen(agentID)
        }

        viewCommands.afterApply(command)
    }

    inner class OpenMutualConferencesScreenCommand(val agentID: String) :
        ViewCommand<ClientDetailsView>(
            "openMutualConferencesScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.openMutualConferencesScreen(agentID)
        }
    }

    /**
     * The overrides from here on implement methods that ClientDetailsView inherits through
     * BaseDetailsView, with strategies chosen in this class. The avatar preview uses SkipStrategy,
     * so the bitmap is never kept in the replay queue. The four nullable preview dimensions are
     * passed through unchanged, null included.
     */
    override fun showAvatarPreview(title: String, subtitle: String, bitmap: Bitmap, previewWidth: Int?, previewHeight: Int?, previewLeft: Int?, previewTop: Int?) {
        val command = ShowAvatarPreviewCommand(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowAvatarPreviewCommand(val title: String, val subtitle: String, val bitmap: Bitmap, val previewWidth: Int?, val previewHeight: Int?, val previewLeft: Int?, val previewTop: Int?) :
        ViewCommand<ClientDetailsView>(
            "showAvatarPreview",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.showAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
    }

    /**
     * The avatar progress flag uses AddToEndSingleStrategy, unlike showProgressBar below, so its
     * last value is restored to a reattached view.
     */
    override fun showAvatarProgress(show: Boolean) {
        val command = ShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAvatarProgress(show)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowAvatarProgressCommand(val show: Boolean) :
        ViewCommand<ClientDetailsView>(
            "showAvatarProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.showAvatarProgress(show)
        }
    }

    /**
     * Four of the message arguments are lambdas. They are stored in the command and invoked by
     * whichever view shows the message, so they may run after a detach and reattach.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy queues the message on beforeApply and removes it on afterApply. A
     * message sent while detached is shown once on the next attach, and one shown on an attached
     * view is not shown again.
     */
    inner class ShowMessageCommand(val title: String?, val message: String, val positiveActionText: String, val positiveAction: () -> Unit, val neutralActionText: String, val neutralAction: () -> Unit, val cancelAction: () -> Unit, val cancelable: Boolean) :
        ViewCommand<ClientDetailsView>(
            "showMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * A call made while no view is attached is stored under the strategy of ShowErrorCommand below
     * and shown on the next attach.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ClientDetailsView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.showError(message)
        }
    }

    /**
     * This progress command uses OneExecutionStateStrategy, so it runs once and is then removed.
     * If showProgressBar(true) and then showProgressBar(false) arrive while detached, both stay
     * queued and replay in that order, which leaves the bar hidden. If they arrive while attached,
     * a view attaching later gets neither call.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgressBar(show)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<ClientDetailsView>(
            "showProgressBar",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * The integer event is only stored and passed on. This class gives it no meaning of its own.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openAuthScreen(event)
        }

        viewCommands.afterApply(command)
    }

    inner class OpenAuthScreenCommand(val event: Int) :
        ViewCommand<ClientDetailsView>(
            "openAuthScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * As a OneExecutionStateStrategy command (see ResumePostponedTransitionCommand below), a call
     * made while no view is attached is kept and runs once on the next attach.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.resumePostponedTransition()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The short and long snack messages are separate command types, and both are one-shot. Each
     * call made while detached is queued, so two calls replay as two messages.
     */
    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showLongSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses SkipStrategy, as declared in OnOpenGooglePlayCommand below. If no view is attached, the
     * request is simply lost.
     */
    override fun onOpenGooglePlay() {
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Copying is queued as a one-shot command. Text sent while detached is copied when a view next
     * attaches, and not again after that.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The remaining command classes are declared after all the overrides but follow the same
     * pattern. Each passes the method name and a strategy class to ViewCommand and repeats the
     * call in apply.
     */
    inner class ResumePostponedTransitionCommand :
        ViewCommand<ClientDetailsView>(
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ClientDetailsView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ClientDetailsView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * The only inherited action here that uses SkipStrategy besides showAvatarPreview, so it is
     * never replayed.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ClientDetailsView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * The text is held in the command until it has been applied once, after which afterApply
     * removes it from the queue.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ClientDetailsView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientDetailsView) {
            mvpView.copyToClipboard(text)
        }
    }
}
