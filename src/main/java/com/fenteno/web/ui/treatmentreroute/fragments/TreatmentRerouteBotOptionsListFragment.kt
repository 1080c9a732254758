/*
 * Lists one level of bot options that a treatment can be rerouted to and lets the user pick one.
 * Taps go from the adapter to the presenter, which answers through the view methods.
 * showBotOptions fills the list, showNextBotOptionsList opens this same screen for a chosen
 * folder, and treatmentRerouted closes the whole reroute flow. The presenter is built from the
 * navigation arguments, so each level carries the support line, client agent, quote and folder
 * forward.
 */
package com.fenteno.web.ui.treatmentreroute.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.databinding.FragmentTreatmentRerouteBotOptionsListBinding
import com.fenteno.web.ui.base.fragments.BaseFragment
import com.fenteno.web.ui.treatmentreroute.adapters.TreatmentRerouteRVAdapter
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.TreatmentRerouteTargetModel
import com.fenteno.web.ui.treatmentreroute.presenters.TreatmentRerouteBotOptionsListPresenter
import com.fenteno.web.ui.treatmentreroute.views.TreatmentRerouteBotOptionsListView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class TreatmentRerouteBotOptionsListFragment :
        BaseFragment(R.layout.fragment_treatment_reroute_bot_options_list),
        TreatmentRerouteRVAdapter.ClickListener, TreatmentRerouteBotOptionsListView {

    override val TAG = "TreatmentRerouteBotOptionsListFragment"

    private val presenter: TreatmentRerouteBotOptionsListPresenter
            by moxyPresenter {
                val args: TreatmentRerouteBotOptionsListFragmentArgs by navArgs()
                TreatmentRerouteBotOptionsListPresenter(
                        args.supportLineID,
                        args.clientAgentID,
                        args.messageQuote,
                        args.botOptionsFolder
                )
            }

    private val binding: FragmentTreatmentRerouteBotOptionsListBinding by viewBinding()

    /**
     * The adapter belongs to the fragment and outlives each view, which is why onDestroyView
     * detaches it.
     */
    private val rvAdapter = TreatmentRerouteRVAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = rvAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            addSystemBottomPadding()
        }

        binding.includedToolbar.toolbar.apply {
            setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
            setNavigationOnClickListener { requireActivity().onBackPressed() }

            addSystemTopPadding()
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter lets the destroyed RecyclerView be released, because the fragment
        // still holds rvAdapter.
        binding.rvContent.adapter = null

        super.onDestroyView()
    }

    override fun onRerouteTargetSelected(model: TreatmentRerouteTargetModel) {
        presenter.processTreatmentRerouteModel(model)
    }

    override fun showBotOptions(options: List<BotOptionToRerouteTreatmentModel>) {
        rvAdapter.submitList(options)
    }

    override fun showNextBotOptionsList(supportLineID: String, clientAgentID: String, messageQuote: String?, botFolder: BotOptionToRerouteTreatmentModel) {
        // The directions take botFolder before messageQuote, unlike this method's parameter order.
        // When activityController is null, the navigation is skipped.
        activityController?.navigator
                ?.navigate(
                        TreatmentRerouteBotOptionsListFragmentDirections.actionTreatmentRerouteBotOptionsSelf(
                                supportLineID, clientAgentID, botFolder, messageQuote)
                )
    }

    override fun treatmentRerouted() {
        // Passing true pops the reroute flow's destination together with every stacked option list
        // above it.
        activityController?.navigator?.popBackStack(R.id.navigation_client_treatment_reroute_flow, true)
    }

    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        // This does nothing when activityController is null.
        activityController?.launchReviewFlow(trigger)
    }

}
