/*
 * Shows one level of bot options for rerouting a support-line treatment. On attach it sets the
 * title and subtitle from the folder, and on first attach it shows the folder's child options.
 * Picking an option either opens a nested list for another bot folder, passing on the same IDs and
 * quote, or starts a reroute in a coroutine. The reroute picks an interactor call by the model's
 * runtime type, then reports success and asks for a review flow. Failures hide the progress bar
 * and go to handleError.
 */
package com.fenteno.web.ui.treatmentreroute.presenters

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.web.ui.base.presenters.BasePresenter
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.ColleagueToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.CompanyToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.SupportLineToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.TreatmentRerouteTargetModel
import com.fenteno.web.ui.treatmentreroute.views.TreatmentRerouteBotOptionsListView
import com.fenteno.web.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState

@InjectViewState
class TreatmentRerouteBotOptionsListPresenter(
    private val supportLineID: String,
    private val clientAgentID: String,
    private val messageQuote: String?,
    private val botFolder: BotOptionToRerouteTreatmentModel
) : BasePresenter<TreatmentRerouteBotOptionsListView>() {
    /**
     * Injection runs in the constructor, so interactor is set before any reroute can read it;
     * reading a lateinit property before that would throw.
     */
    init {
        BaseApp.component.inject(this)
    }

    @Inject
    lateinit var interactor: ITreatmentRerouteInteractor

    override suspend fun attach() {
        viewState.setTitle(botFolder.title)
        // The child option count is the format argument, so a folder with 3 children gives the
        // subtitle formatted with 3.
        viewState.setSubtitle(
            Utils.getString(
                R.string.activity_treatment_reroute_bot_options_subtitle,
                botFolder.childOptions.size
            )
        )
    }

    override suspend fun firstAttach() {
        viewState.showBotOptions(botFolder.childOptions.toList())
    }

    /**
     * Both checks are needed: a BotOption model whose type is not BOT_FOLDER skips this branch and
     * is sent through rerouteToBot instead.
     */
    fun processTreatmentRerouteModel(model: TreatmentRerouteTargetModel) {
        // A bot folder opens a nested options list instead of rerouting
        if (model is BotOptionToRerouteTreatmentModel
            && model.type == TreatmentRerouteTargetModel.Type.BOT_FOLDER
        ) {
            viewState.showNextBotOptionsList(
                supportLineID,
                clientAgentID,
                messageQuote,
                model
            )
        } else {
            reroute(model)
        }
    }

    /**
     * Each call starts its own coroutine, so several quick selections can run reroutes at the same
     * time.
     */
    private fun reroute(model: TreatmentRerouteTargetModel) = launch {
        try {
            viewState.showProgressBar(true)

            // Only the interactor call moves to bgDispatcher; the view calls before and after stay
            // on the launching context.
            withContext(bgDispatcher) {
                when (model) {
                    is ColleagueToRerouteTreatmentModel -> {
                        interactor.rerouteToColleague(
                            supportLineID,
                            clientAgentID,
                            model.id,
                            messageQuote
                        )
                    }
                    is SupportLineToRerouteTreatmentModel -> {
                        interactor.rerouteToSupportLine(
                            supportLineID,
                            clientAgentID,
                            model.id,
                            messageQuote
                        )
                    }
                    is CompanyToRerouteTreatmentModel -> {
                        interactor.rerouteToCompany(
                            supportLineID,
                            clientAgentID,
                            model.id,
                            messageQuote
                        )
                    }
                    is BotOptionToRerouteTreatmentModel -> {
                        // Bot reroutes send the option's text and data instead of an id, and leave
                        // out messageQuote.
                        interactor.rerouteToBot(
                            supportLineID,
                            clientAgentID,
                            model.text,
                            model.data
                        )
                    }
                }
            }
            // The progress bar is turned off only in the catch block; on success it stays as it
            // is.
            viewState.treatmentRerouted()
            viewState.launchReviewFlow(
                InAppReviewTrigger.PROVIDED_SUPPORT_LINE_TREATMENT_REROUTED
            )
        } catch (e: Exception) {
            viewState.showProgressBar(false)
            handleError(e)
        }
    }
}
