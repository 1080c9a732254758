/*
 * Fetches the rerouting targets for one client agent and support line, turns them into four target
 * lists and reroutes the treatment to whichever target the view picks. The fetch starts as a
 * Deferred when the presenter is built, and firstAttach awaits it. firstAttach then fills the
 * lists once, colleagues first and the rest on bgDispatcher. selectList and
 * processTreatmentRerouteModel only read those lists and the constructor arguments, and reroute
 * sends the chosen target to the interactor.
 */
package com.fenteno.web.ui.treatmentreroute.presenters

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.web.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.web.ui.base.presenters.BasePresenter
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.ColleagueToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.CompanyToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.SupportLineToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.TreatmentRerouteTargetModel
import com.fenteno.web.ui.treatmentreroute.views.TreatmentRerouteFullListView
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState

@InjectViewState
class TreatmentRerouteFullListPresenter(
  private val supportLineID: String,
  private val clientAgentID: String,
  private val messageQuote: String?
) :
  BasePresenter<TreatmentRerouteFullListView>() {
  
  @Inject
  lateinit var interactor: ITreatmentRerouteInteractor
  
  private val colleaguesToReroute = ArrayList<ColleagueToRerouteTreatmentModel>()
  private val companiesToReroute = ArrayList<CompanyToRerouteTreatmentModel>()
  private val supportLinesToReroute = ArrayList<SupportLineToRerouteTreatmentModel>()
  private val botOptionsToReroute = ArrayList<BotOptionToRerouteTreatmentModel>()
  
  private val reroutingTargetsResultAsync: Deferred<TreatmentRerouteTargetsResult>
  
  /**
   * Injection has to run before the async block, because that block reads interactor right away.
   * Otherwise the lateinit property would still be unset.
   */
  init {
    BaseApp.component.inject(this)
    // The fetch starts at construction, so it runs while the view is still attaching. If it fails,
    // await in firstAttach rethrows the failure.
    reroutingTargetsResultAsync = async(bgDispatcher + exceptionHandler) {
      interactor.getReroutingTargets(clientAgentID, supportLineID)
    }
  }
  
  override suspend fun attach() {}
  
  override suspend fun firstAttach() {
    viewState.showProgressBar(true)
    val result = reroutingTargetsResultAsync.await()
    // Colleagues are sorted and shown first, before the other lists are built, so the progress bar
    // hides early.
    colleaguesToReroute.addAll(result.colleagues.map { ColleagueToRerouteTreatmentModel(it) }.sorted())
    viewState.onListReady(colleaguesToReroute)
    viewState.onNoResults(colleaguesToReroute.isEmpty())
    viewState.showProgressBar(false)
    
    // The companies and bot options keep the order the result gives them, while support lines are
    // sorted. A null counterparts or botOptions field leaves its list empty.
    withContext(bgDispatcher) {
      supportLinesToReroute.addAll(result.supportLines.map { SupportLineToRerouteTreatmentModel(it) }.sorted())
      result.counterparts?.let {
        companiesToReroute.addAll(it.map { CompanyToRerouteTreatmentModel(it) })
      }
      result.botOptions?.let {
        botOptionsToReroute.addAll(it.map {
          BotOptionToRerouteTreatmentModel(it)
        })
      }
    }
    // Company and bot filters are announced only when their lists have entries. Colleagues and
    // support lines are always offered.
    if (companiesToReroute.isNotEmpty())
      viewState.onCompanyReroutingAvailable()
    if (botOptionsToReroute.isNotEmpty())
      viewState.onBotReroutingAvailable()
    // The filter selector appears only after all four lists are filled, so selectList reads
    // complete lists.
    viewState.onShowFiltersSelector(true)
  }
  
  /**
   * choiceId is a radio button id. Any other id gives an empty list and the no-results state. For
   * example, rb_companies with null counterparts also shows an empty list and calls
   * onNoResults(true).
   */
  fun selectList(choiceId: Int) {
    val listToShow =
      when (choiceId) {
        R.id.rb_colleagues -> colleaguesToReroute
        R.id.rb_companies -> companiesToReroute
        R.id.rb_support_lines -> supportLinesToReroute
        R.id.rb_bot -> botOptionsToReroute
        else -> mutableListOf<TreatmentRerouteTargetModel>()
      }
    viewState.onListReady(listToShow)
    viewState.onNoResults(listToShow.isEmpty())
  }
  
  /**
   * A bot folder opens the next level of bot options instead of rerouting. The same support line,
   * agent and quote are passed along so a later choice can still reroute.
   */
  fun processTreatmentRerouteModel(model: TreatmentRerouteTargetModel) {
    if (model is BotOptionToRerouteTreatmentModel && model.type == TreatmentRerouteTargetModel.Type.BOT_FOLDER) {
      viewState.showNextBotOptionsList(supportLineID, clientAgentID, messageQuote, model)
    } else
      reroute(model)
  }
  
  /**
   * Colleague, support line and company targets send their id and the message quote. Bot targets
   * send their text and data and no quote.
   */
  private fun reroute(model: TreatmentRerouteTargetModel) = launch {
    try {
      viewState.showProgressBar(true)
      withContext(bgDispatcher) {
        when (model) {
          is ColleagueToRerouteTreatmentModel -> interactor.rerouteToColleague(supportLineID, clientAgentID, model.id, messageQuote)
          is SupportLineToRerouteTreatmentModel -> interactor.rerouteToSupportLine(supportLineID, clientAgentID, model.id, messageQuote)
          is CompanyToRerouteTreatmentModel -> interactor.rerouteToCompany(supportLineID, clientAgentID, model.id, messageQuote)
          is BotOptionToRerouteTreatmentModel -> interactor.rerouteToBot(supportLineID, clientAgentID, model.text, model.data)
        }
      }
      viewState.treatmentRerouted()
      // The review flow is requested only after the interactor call returns without an exception.
      viewState.launchReviewFlow(InAppReviewTrigger.PROVIDED_SUPPORT_LINE_TREATMENT_REROUTED)
    } catch (e: Exception) {
      // Any exception from the interactor hides the progress bar and reports the failure, so the
      // view stays usable.
      viewState.showProgressBar(false)
      viewState.treatmentRerouteFailed()
    }
  }
}
