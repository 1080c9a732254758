/*
 * Acts as the Moxy view state for the received support line details screen: it implements
 * ReceivedSupportLineDetailsView itself, so a presenter calls it in place of a real view. Each
 * call becomes a ViewCommand that goes both to viewCommands and to every attached view. All
 * forwarding methods share one order: build the command, call beforeApply so its strategy can
 * record it, return if no view is attached, otherwise call each view and then afterApply. The
 * strategy class given to each command's constructor decides what stays in viewCommands, and
 * MvpViewState replays that queue to any view that attaches later.
 */
package com.fenteno.web.ui.details.views

import android.graphics.Bitmap
import com.fenteno.web.ui.details.models.DetailsMenuItem
import com.fenteno.web.ui.details.models.ReceivedSupportLineDetailsModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * The backticks are needed because a plain Kotlin identifier cannot contain dollar signs; the
 * class inherits views and viewCommands from MvpViewState.
 */
class `ReceivedSupportLineDetailsView$$State` :
    MvpViewState<ReceivedSupportLineDetailsView>(), ReceivedSupportLineDetailsView {


    /**
     * Because beforeApply runs ahead of the hasNotView check, the command is stored even with no
     * view attached; showBaseInfoContainer(true) sent while the screen is detached is applied as
     * soon as a view attaches.
     */
    override fun showBaseInfoContainer(show: Boolean) {
        val command = ShowBaseInfoContainerCommand(show)
        // For AddToEndSingleStrategy, beforeApply drops any earlier queued command of the same
        // class and appends this one, so calls of true and then false leave only false to replay.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply; for AddToEndSingle commands that changes nothing, but
        // for OneExecutionState commands it leaves them queued until a view attaches.
        if (hasNotView()) return

        // MvpViewState can hold more than one view at a time, so every attached view gets the
        // call, not only the newest.
        for (view in views) {
            view.showBaseInfoContainer(show)
        }

        // afterApply comes after the views were updated so that a strategy can drop a command once
        // it has been shown; AddToEndSingleStrategy leaves the queue unchanged here.
        viewCommands.afterApply(command)
    }

    override fun showMoreLink(show: Boolean) {
        val command = ShowMoreLinkCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showMoreLink(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The first and second lines use separate command classes, so hiding or showing one never
     * displaces the stored state of the other.
     */
    override fun showFirstLine(show: Boolean) {
        val command = ShowFirstLineCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showFirstLine(show)
        }

        viewCommands.afterApply(command)
    }

    override fun showSecondLine(show: Boolean) {
        val command = ShowSecondLineCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showSecondLine(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each parameter row and the whole parameter block are separate commands, and replay follows
     * the order of their latest calls. For example, showParameters(true),
     * showItsInfoParameter(false), showParameters(false) leaves showItsInfoParameter(false)
     * followed by showParameters(false).
     */
    override fun showItsInfoParameter(show: Boolean) {
        val command = ShowItsInfoParameterCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showItsInfoParameter(show)
        }

        viewCommands.afterApply(command)
    }

    override fun showProductNumberParameter(show: Boolean) {
        val command = ShowProductNumberParameterCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showProductNumberParameter(show)
        }

        viewCommands.afterApply(command)
    }

    override fun showParameters(show: Boolean) {
        val command = ShowParametersCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showParameters(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Visibility of the responsible section and the persons list set in setResponsiblePersons are
     * stored apart, and each keeps its own last value.
     */
    override fun showResponsible(show: Boolean) {
        val command = ShowResponsibleCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showResponsible(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Only the last title survives: setTitle("A") then setTitle("B") with no view attached replays
     * just "B".
     */
    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setTitle(title)
        }

        viewCommands.afterApply(command)
    }

    /**
     * A null subtitle is stored and replayed as null, so clearing the subtitle is also restored
     * after reattachment.
     */
    override fun setSubtitle(subtitle: CharSequence?) {
        val command = SetSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setSubtitle(subtitle)
        }

        viewCommands.afterApply(command)
    }

    /**
     * id, url and name travel in one command, so a later setAvatar replaces all three together.
     */
    override fun setAvatar(id: String, url: String, name: String) {
        val command = SetAvatarCommand(id, url, name)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setAvatar(id, url, name)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command keeps the list reference it was given, and replay passes that same list object
     * to the new view.
     */
    override fun setMenuItems(items: List<DetailsMenuItem>) {
        val command = SetMenuItemsCommand(items)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setMenuItems(items)
        }

        viewCommands.afterApply(command)
    }

    override fun setDescription(description: String) {
        val command = SetDescriptionCommand(description)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setDescription(description)
        }

        viewCommands.afterApply(command)
    }

    override fun setLineAvailability(lineAvailability: String?) {
        val command = SetLineAvailabilityCommand(lineAvailability)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setLineAvailability(lineAvailability)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The header and setFirstLineSchedule each store their own copy of hasSecondLine, and nothing
     * here ties the two together; each is replayed with the flag it last received.
     */
    override fun setSupportedCounterpartsHeader(hasSecondLine: Boolean) {
        val command = SetSupportedCounterpartsHeaderCommand(hasSecondLine)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setSupportedCounterpartsHeader(hasSecondLine)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Schedule and flag are one command, so a later call replaces both at once.
     */
    override fun setFirstLineSchedule(schedule: ReceivedSupportLineDetailsModel.Schedule, hasSecondLine: Boolean) {
        val command = SetFirstLineScheduleCommand(schedule, hasSecondLine)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setFirstLineSchedule(schedule, hasSecondLine)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The stored schedule is independent of showSecondLine; hiding the second line leaves the last
     * schedule in the queue to be replayed.
     */
    override fun setSecondLineSchedule(schedule: ReceivedSupportLineDetailsModel.Schedule) {
        val command = SetSecondLineScheduleCommand(schedule)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setSecondLineSchedule(schedule)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The stored value is independent of the matching showItsInfoParameter visibility command.
     */
    override fun setItsInfoParameter(itsInfo: String) {
        val command = SetItsInfoParameterCommand(itsInfo)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setItsInfoParameter(itsInfo)
        }

        viewCommands.afterApply(command)
    }

    override fun setProductNumberParameter(productNumber: String) {
        val command = SetProductNumberParameterCommand(productNumber)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setProductNumberParameter(productNumber)
        }

        viewCommands.afterApply(command)
    }

    /**
     * An empty list is stored like any other and replaces an earlier non-empty one on replay.
     */
    override fun setCustomParameters(parameters: List<ReceivedSupportLineDetailsModel.Parameter>) {
        val command = SetCustomParametersCommand(parameters)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setCustomParameters(parameters)
        }

        viewCommands.afterApply(command)
    }

    override fun setResponsiblePersons(responsiblePersons: List<ReceivedSupportLineDetailsModel.ResponsiblePerson>) {
        val command = SetResponsiblePersonsCommand(responsiblePersons)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setResponsiblePersons(responsiblePersons)
        }

        viewCommands.afterApply(command)
    }

    /**
     * With SkipStrategy, beforeApply stores nothing and afterApply does nothing, so this reaches
     * only views attached at this moment.
     */
    override fun onOpenCallScreen() {
        val command = OnOpenCallScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onOpenCallScreen()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Because the command is never stored, a view that reattaches later is not sent to the main
     * screen a second time.
     */
    override fun navigateToMain() {
        val command = NavigateToMainCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.navigateToMain()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The id is passed through unchanged; if no view is attached, the request to open the files
     * screen is dropped.
     */
    override fun openFilesScreen(supportLineID: String) {
        val command = OpenFilesScreenCommand(supportLineID)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.openFilesScreen(supportLineID)
        }

        viewCommands.afterApply(command)
    }

    override fun openTicketsScreen(supportLineID: String) {
        val command = OpenTicketsScreenCommand(supportLineID)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.openTicketsScreen(supportLineID)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Like the other Skip commands, the link is lost if no view is attached when this is called.
     */
    override fun openWebMore(webLink: String) {
        val command = OpenWebMoreCommand(webLink)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.openWebMore(webLink)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command holds the Bitmap and the four nullable bounds, but SkipStrategy does not queue
     * it, so it is kept only for the length of this call.
     */
    override fun showAvatarPreview(
        title: String,
        subtitle: String,
        bitmap: Bitmap,
        previewWidth: Int?,
        previewHeight: Int?,
        previewLeft: Int?,
        previewTop: Int?
    ) {
        val command = ShowAvatarPreviewCommand(
            title,
            subtitle,
            bitmap,
            previewWidth,
            previewHeight,
            previewLeft,
            previewTop
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Unlike showProgressBar, the avatar spinner state uses AddToEndSingleStrategy, so its last
     * value is restored to a view that reattaches.
     */
    override fun showAvatarProgress(show: Boolean) {
        val command = ShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showAvatarProgress(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command, with its three callbacks, is queued by OneExecutionStateStrategy. With a view
     * attached it is shown at once and then dequeued; otherwise it waits and is shown once to the
     * next view that attaches.
     */
    override fun showMessage(
        title: String?,
        message: String,
        positiveActionText: String,
        positiveAction: () -> Unit,
        neutralActionText: String,
        neutralAction: () -> Unit,
        cancelAction: () -> Unit,
        cancelable: Boolean
    ) {
        val command = ShowMessageCommand(
            title,
            message,
            positiveActionText,
            positiveAction,
            neutralActionText,
            neutralAction,
            cancelAction,
            cancelable
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showMessage(
                title,
                message,
                positiveActionText,
                positiveAction,
                neutralActionText,
                neutralAction,
                cancelAction,
                cancelable
            )
        }

        // Dequeuing here means a later reattachment does not show the same dialog again.
        viewCommands.afterApply(command)
    }

    /**
     * showError("x") sent while detached stays queued and is shown once on attach. Because replay
     * also calls afterApply, it is then dropped, so a second reattachment does not show it again.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy makes progress state one-shot: once showProgressBar(true) has
     * reached a view, a view attaching later does not receive it again.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showProgressBar(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The event is passed through unchanged; as a one-execution command, a request made while
     * detached is still delivered once when a view attaches.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.openAuthScreen(event)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Queued once like the other OneExecutionState commands, so a view that attaches after the
     * call still gets exactly one resume.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.resumePostponedTransition()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Short and long snack messages are separate one-execution commands; each queued message is
     * shown once and then dropped.
     */
    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showLongSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Takes no arguments and uses SkipStrategy, so it acts only on views attached at call time.
     */
    override fun onOpenGooglePlay() {
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Unlike the Skip actions, a copy requested while detached is queued and runs once on the next
     * attached view.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each inner command captures the arguments of one call, and apply repeats that call on a
     * given view. The constructor's first argument tags the command with the method name, and the
     * second is the strategy that beforeApply and afterApply use.
     */
    inner class ShowBaseInfoContainerCommand(val show: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>("showBaseInfoContainer", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showBaseInfoContainer(show)
        }
    }

    inner class ShowMoreLinkCommand(val show: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>("showMoreLink", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showMoreLink(show)
        }
    }

    inner class ShowFirstLineCommand(val show: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>("showFirstLine", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showFirstLine(show)
        }
    }

    inner class ShowSecondLineCommand(val show: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>("showSecondLine", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showSecondLine(show)
        }
    }

    inner class ShowItsInfoParameterCommand(val show: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>("showItsInfoParameter", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showItsInfoParameter(show)
        }
    }

    inner class ShowProductNumberParameterCommand(val show: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>(
            "showProductNumberParameter",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showProductNumberParameter(show)
        }
    }

    inner class ShowParametersCommand(val show: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>("showParameters", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showParameters(show)
        }
    }

    inner class ShowResponsibleCommand(val show: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>("showResponsible", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showResponsible(show)
        }
    }

    inner class SetTitleCommand(val title: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("setTitle", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setTitle(title)
        }
    }

    inner class SetSubtitleCommand(val subtitle: CharSequence?) :
        ViewCommand<ReceivedSupportLineDetailsView>("setSubtitle", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setSubtitle(subtitle)
        }
    }

    inner class SetAvatarCommand(val id: String, val url: String, val name: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("setAvatar", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setAvatar(id, url, name)
        }
    }

    inner class SetMenuItemsCommand(val items: List<DetailsMenuItem>) :
        ViewCommand<ReceivedSupportLineDetailsView>("setMenuItems", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setMenuItems(items)
        }
    }

    inner class SetDescriptionCommand(val description: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("setDescription", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setDescription(description)
        }
    }

    inner class SetLineAvailabilityCommand(val lineAvailability: String?) :
        ViewCommand<ReceivedSupportLineDetailsView>("setLineAvailability", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setLineAvailability(lineAvailability)
        }
    }

    inner class SetSupportedCounterpartsHeaderCommand(val hasSecondLine: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>(
            "setSupportedCounterpartsHeader",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setSupportedCounterpartsHeader(hasSecondLine)
        }
    }

    /**
     * Both values are kept in the same command, so on replay the schedule always arrives with the
     * flag from the same call.
     */
    inner class SetFirstLineScheduleCommand(
        val schedule: ReceivedSupportLineDetailsModel.Schedule,
        val hasSecondLine: Boolean
    ) :
        ViewCommand<ReceivedSupportLineDetailsView>("setFirstLineSchedule", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setFirstLineSchedule(schedule, hasSecondLine)
        }
    }

    inner class SetSecondLineScheduleCommand(val schedule: ReceivedSupportLineDetailsModel.Schedule) :
        ViewCommand<ReceivedSupportLineDetailsView>("setSecondLineSchedule", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setSecondLineSchedule(schedule)
        }
    }

    inner class SetItsInfoParameterCommand(val itsInfo: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("setItsInfoParameter", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setItsInfoParameter(itsInfo)
        }
    }

    inner class SetProductNumberParameterCommand(val productNumber: String) :
        ViewCommand<ReceivedSupportLineDetailsView>(
            "setProductNumberParameter",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setProductNumberParameter(productNumber)
        }
    }

    inner class SetCustomParametersCommand(val parameters: List<ReceivedSupportLineDetailsModel.Parameter>) :
        ViewCommand<ReceivedSupportLineDetailsView>("setCustomParameters", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setCustomParameters(parameters)
        }
    }

    /**
     * Holds the list reference until a newer setResponsiblePersons replaces the command.
     */
    inner class SetResponsiblePersonsCommand(val responsiblePersons: List<ReceivedSupportLineDetailsModel.ResponsiblePerson>) :
        ViewCommand<ReceivedSupportLineDetailsView>(
            "setResponsiblePersons",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.setResponsiblePersons(responsiblePersons)
        }
    }

    /**
     * Commands without arguments still get their own class, which is what strategies use to tell
     * them apart.
     */
    inner class OnOpenCallScreenCommand :
        ViewCommand<ReceivedSupportLineDetailsView>("onOpenCallScreen", SkipStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.onOpenCallScreen()
        }
    }

    inner class NavigateToMainCommand :
        ViewCommand<ReceivedSupportLineDetailsView>("navigateToMain", SkipStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.navigateToMain()
        }
    }

    inner class OpenFilesScreenCommand(val supportLineID: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("openFilesScreen", SkipStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.openFilesScreen(supportLineID)
        }
    }

    inner class OpenTicketsScreenCommand(val supportLineID: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("openTicketsScreen", SkipStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.openTicketsScreen(supportLineID)
        }
    }

    inner class OpenWebMoreCommand(val webLink: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("openWebMore", SkipStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.openWebMore(webLink)
        }
    }

    /**
     * Built for every call even though SkipStrategy never queues it; apply is used only if a
     * strategy or replay invokes it.
     */
    inner class ShowAvatarPreviewCommand(
        val title: String,
        val subtitle: String,
        val bitmap: Bitmap,
        val previewWidth: Int?,
        val previewHeight: Int?,
        val previewLeft: Int?,
        val previewTop: Int?
    ) : ViewCommand<ReceivedSupportLineDetailsView>("showAvatarPreview", SkipStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
    }

    inner class ShowAvatarProgressCommand(val show: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>("showAvatarProgress", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showAvatarProgress(show)
        }
    }

    /**
     * Keeps the three callbacks alive for as long as the command stays queued, that is, until it
     * has been shown once.
     */
    inner class ShowMessageCommand(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean
    ) : ViewCommand<ReceivedSupportLineDetailsView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showMessage(
                title,
                message,
                positiveActionText,
                positiveAction,
                neutralActionText,
                neutralAction,
                cancelAction,
                cancelable
            )
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showError(message)
        }
    }

    /**
     * The progress flag is queued for one delivery only, unlike ShowAvatarProgressCommand.
     */
    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<ReceivedSupportLineDetailsView>("showProgressBar", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(val event: Int) :
        ViewCommand<ReceivedSupportLineDetailsView>("openAuthScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand :
        ViewCommand<ReceivedSupportLineDetailsView>(
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Uses SkipStrategy, while the clipboard command that follows is one-execution.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ReceivedSupportLineDetailsView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ReceivedSupportLineDetailsView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ReceivedSupportLineDetailsView) {
            mvpView.copyToClipboard(text)
        }
    }
}
