/*
 * Shows the targets a treatment can be rerouted to, with radio buttons that choose which list is
 * shown. The presenter is built from the navigation arguments and holds the logic. The fragment
 * passes radio checks and item clicks to it, and the presenter calls back through the view
 * methods. Those methods fill the adapter, reveal extra buttons, move the app bar, navigate or
 * report an error. Choosing a bot folder opens the bot options list, and a finished reroute leaves
 * the whole reroute flow.
 */
package com.fenteno.web.ui.treatmentreroute.fragments

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.databinding.FragmentTreatmentRerouteFullListBinding
import com.fenteno.web.ui.base.fragments.BaseFragment
import com.fenteno.web.ui.treatmentreroute.adapters.TreatmentRerouteRVAdapter
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.TreatmentRerouteTargetModel
import com.fenteno.web.ui.treatmentreroute.presenters.TreatmentRerouteFullListPresenter
import com.fenteno.web.ui.treatmentreroute.views.TreatmentRerouteFullListView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.custom.views.RecheckableRadioButton
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class TreatmentRerouteFullListFragment : BaseFragment(R.layout.fragment_treatment_reroute_full_list),
                                      TreatmentRerouteFullListView,
                                      RecheckableRadioButton.CheckRecheckListener, TreatmentRerouteRVAdapter.ClickListener{
	override val TAG = "TreatmentRerouteFullListFragment"
	
	/**
	 * The navigation arguments are read inside this lambda, so only when the presenter is first
	 * created.
	 */
	private val presenter by moxyPresenter {
		val args: TreatmentRerouteFullListFragmentArgs by navArgs()
		TreatmentRerouteFullListPresenter(
			args.supportLineID,
			args.clientAgentID,
			args.messageQuote
		)
	}
	
	private val binding by viewBinding(FragmentTreatmentRerouteFullListBinding::bind)
	
	/**
	 * The adapter is created with the fragment and outlives each view, so onDestroyView detaches
	 * it.
	 */
	private val rvAdapter = TreatmentRerouteRVAdapter(this)
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		with(binding) {
			// All four buttons share this one listener, and the button id tells the presenter
			// which list to load.
			rbColleagues.setOnCheckedChangeListener(this@TreatmentRerouteFullListFragment)
			rbSupportLines.setOnCheckedChangeListener(this@TreatmentRerouteFullListFragment)
			rbCompanies.setOnCheckedChangeListener(this@TreatmentRerouteFullListFragment)
			rbBot.setOnCheckedChangeListener(this@TreatmentRerouteFullListFragment)
			
			rvContent.apply {
				// Nested scrolling starts off, and onShowFiltersSelector turns it on when the
				// filter bar is expanded.
				isNestedScrollingEnabled = false
				layoutManager = LinearLayoutManager(context)
				adapter = rvAdapter
				(itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
				addSystemBottomPadding()
			}
			
			includedToolbar.toolbar.apply {
				setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
				// The back arrow goes through the activity's back handling, the same as the system
				// back button.
				setNavigationOnClickListener { requireActivity().onBackPressed() }
				addSystemTopPadding()
			}
		}
		
		setTitle(R.string.activity_treatment_reroute_title)
	}
	
	override fun onDestroyView() {
		// Clearing the adapter lets the RecyclerView let go of it while the view still exists,
		// since the adapter field lives on.
		binding.rvContent.adapter = null
		super.onDestroyView()
	}
	
	override fun onShowFiltersSelector(show: Boolean) {
		// The same flag sets both state and animation: showing expands with animation, hiding
		// collapses at once.
		binding.appbar.setExpanded(show, show)
		binding.rvContent.isNestedScrollingEnabled = show
	}
	
	override fun onCompanyReroutingAvailable() {
		// Only this code shows the companies button, and it never hides it again.
		binding.rbCompanies.isVisible = true
	}
	
	override fun onListReady(list: MutableList<out TreatmentRerouteTargetModel>) {
		rvAdapter.submitList(list)
	}
	
	override fun onNoResults(show: Boolean) {
		binding.tvNothingFound.isVisible = show
	}
	
	override fun onBotReroutingAvailable() {
		binding.rbBot.isVisible = true
	}
	
	/**
	 * Tapping the button that is already checked scrolls the list back to the top instead of
	 * loading it again.
	 */
	override fun onRechecked(buttonView: CompoundButton) {
		binding.rvContent.smoothScrollToPosition(0)
	}
	
	override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
		// Switching buttons also fires for the one being unchecked; only the newly checked button
		// reaches the presenter.
		if (isChecked) presenter.selectList(buttonView.id)
	}
	
	override fun onRerouteTargetSelected(model: TreatmentRerouteTargetModel) {
		// The presenter decides whether the model is a final target or a bot folder to open.
		presenter.processTreatmentRerouteModel(model)
	}
	
	
	override fun showNextBotOptionsList(supportLineID: String, clientAgentID: String, messageQuote: String?, botFolder: BotOptionToRerouteTreatmentModel) {
		// If there is no activity controller or navigator, the call does nothing.
		activityController?.navigator?.navigate(
			TreatmentRerouteFullListFragmentDirections.actionTreatmentRerouteMainToBotOptions(
				supportLineID = supportLineID,
				clientAgentID = clientAgentID,
				messageQuote = messageQuote,
				botOptionsFolder = botFolder
			)
		)
	}
	
	override fun treatmentRerouted() {
		// Passing true also removes the flow's root destination, so the user leaves the reroute
		// flow entirely.
		activityController?.navigator?.popBackStack(R.id.navigation_client_treatment_reroute_flow, true)
	}
	
	override fun launchReviewFlow(trigger: InAppReviewTrigger) {
		activityController?.launchReviewFlow(trigger)
	}
	
	override fun treatmentRerouteFailed() {
		// On failure the screen stays open and only a snackbar reports the error.
		showLongSnackMessage(getString(R.string.activity_treatment_reroute_error))
	}
	
	
}
