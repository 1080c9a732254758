/*
 * Shows the details of a received support line, identified by the ID passed in through navigation
 * arguments. A Moxy presenter built from that ID drives the screen through this view's show and
 * set methods, which fill and toggle the views held in the binding. Taps on the avatar, the files,
 * tickets and more buttons, and the toolbar menu items are passed to the presenter's handlers, and
 * the presenter answers with the navigation methods. Long presses on the info rows copy their text
 * to the clipboard. Custom parameter views are tagged so that a later update can find and replace
 * them.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs

import com.fenteno.web.R
import com.fenteno.web.databinding.ComponentCollapsedToolbarDetailsBinding
import com.fenteno.web.databinding.FragmentDetailsReceivedSupportLineBinding
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.details.cells.ReceivedSupportLineResponsiblePersonCell
import com.fenteno.web.ui.details.models.DetailsMenuItem
import com.fenteno.web.ui.details.models.ReceivedSupportLineDetailsModel
import com.fenteno.web.ui.details.presenters.ReceivedSupportLineDetailsPresenter
import com.fenteno.web.ui.details.views.ReceivedSupportLineDetailsView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.openWebPage
import com.fenteno.web.utils.custom.views.parameterview.ParameterValueView
import com.fenteno.web.utils.viewbinding.viewBinding

import moxy.ktx.moxyPresenter

class ReceivedSupportLineDetailsFragment : BaseDetailsFragment(R.layout.fragment_details_received_support_line),
	ReceivedSupportLineDetailsView, View.OnClickListener,
	View.OnLongClickListener, MenuItem.OnMenuItemClickListener {

	override val TAG: String = "ReceivedSupportLineDetailsFragment"

	/**
	 * Created lazily by Moxy and keyed by the support line ID from the navigation arguments.
	 */
	private val presenter by moxyPresenter {
		ReceivedSupportLineDetailsPresenter(navArgs<ReceivedSupportLineDetailsFragmentArgs>().value.supportLineID)
	}
	private val binding: FragmentDetailsReceivedSupportLineBinding by viewBinding(FragmentDetailsReceivedSupportLineBinding::bind)

	/**
	 * These hand the base fragment this layout's toolbar binding and avatar view.
	 */
	override val appbarBinding: ComponentCollapsedToolbarDetailsBinding get() = binding.appbar
	override val appbarScalableAvatarView: View get() = binding.vAvatar


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// This sits in onCreate rather than onViewCreated, so the screen is logged once per
		// fragment instance and not each time its view is recreated.
		AnalyticsManager.logOpenScreen(ReceivedSupportLineDetailsFragment::class)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		with(binding.appbar.toolbar) {
			navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_vector_cross_surface)
			// The close icon does the same thing as the system back action.
			setNavigationOnClickListener { requireActivity().onBackPressed() }
		}
		// The system padding keeps the appbar clear of the status bar and the scroll content clear
		// of the navigation bar.
		binding.appbar.root.addSystemTopPadding()
		binding.svContent.addSystemBottomPadding()
		with(binding) {
			// These four views share onClick and the rest share onLongClick. A new clickable view
			// needs both a registration here and a matching branch in the handler.
			vAvatar.setOnClickListener(this@ReceivedSupportLineDetailsFragment)
			btnFiles.setOnClickListener(this@ReceivedSupportLineDetailsFragment)
			btnTickets.setOnClickListener(this@ReceivedSupportLineDetailsFragment)
			tvMore.setOnClickListener(this@ReceivedSupportLineDetailsFragment)
			appbar.tvFullTitle.setOnLongClickListener(this@ReceivedSupportLineDetailsFragment)
			tvDescription.setOnLongClickListener(this@ReceivedSupportLineDetailsFragment)
			btnLineAvailable.setOnLongClickListener(this@ReceivedSupportLineDetailsFragment)
			clFirstLine.setOnLongClickListener(this@ReceivedSupportLineDetailsFragment)
			clSecondLine.setOnLongClickListener(this@ReceivedSupportLineDetailsFragment)
			btnIts.setOnLongClickListener(this@ReceivedSupportLineDetailsFragment)
			btnProductNumber.setOnLongClickListener(this@ReceivedSupportLineDetailsFragment)
		}
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, so coming back from another screen restores these colours. It does
		// nothing while activityController is null.
		activityController?.apply {
			setStatusBarColor(R.color.status_bar)
			setNavigationBarColor(R.color.navigation_bar, !isNightMode())
			setNavigationBarIconsLight(isNightMode())
		}
	}


	override fun onClick(v: View?) {
		// Matches by reference against the binding's views. Any other view is ignored.
		when (v) {
			binding.vAvatar -> presenter.handleAvatarPreview()
			binding.btnFiles -> presenter.handleFilesClick()
			binding.btnTickets -> presenter.handleTicketsClick()
			binding.tvMore -> presenter.handleMoreClick()
		}
	}

	override fun onLongClick(v: View?): Boolean {
		// The two schedule rows are matched by ID because they copy several lines of text. Every
		// other view copies only its own value.
		when (v?.id) {
			R.id.cl_first_line -> {
				val lines = mutableListOf(binding.tvFirstLineTitle.text.toString())
				// The subtitle is hidden when setFirstLineSchedule got isFirstLine false, so the
				// copy then has three lines (counterpart, days, time) instead of four.
				if (binding.tvFirstLineSubtitle.isVisible)
					lines.add(binding.tvFirstLineSubtitle.text.toString())
				lines.add(binding.tvFirstLineSchedule.text.toString())
				lines.add(binding.tvFirstLineTime.text.toString())
				copyToClipboard(lines.joinToString("\n"))
			}
			R.id.cl_second_line -> {
				// Unlike the first line, all four texts are always joined, whatever their
				// visibility.
				copyToClipboard(
					listOf(
						binding.tvSecondLineTitle.text,
						binding.tvSecondLineSubtitle.text,
						binding.tvSecondLineSchedule.text,
						binding.tvSecondLineTime.text
					).joinToString("\n")
				)
			}
			else -> {
				var textToCopy: CharSequence? = null
				// The first matching branch wins. A view of any other type copies nothing.
				when (v) {
					is TextView -> textToCopy = v.text
					is ParameterValueView -> textToCopy = v.getValue()
					is ReceivedSupportLineResponsiblePersonCell -> textToCopy = v.titleText
				}
				if (textToCopy != null)
					copyToClipboard(textToCopy.toString())
			}
		}
		// Returning true consumes the long press, even when nothing was copied.
		return true
	}

	override fun onMenuItemClick(item: MenuItem): Boolean {
		// The IDs come from the DetailsMenuItem list given to setMenuItems. Unknown IDs are
		// ignored.
		when (item.itemId) {
			R.id.menu_details_call -> presenter.handleCallClick()
			R.id.menu_details_go_to_call -> presenter.handleGoToCallClick()
			R.id.menu_details_finish_call -> presenter.handleFinishCallClick(requireContext())
			// Removal goes through a confirmation dialog instead of straight to the presenter.
			R.id.menu_details_remove_support_line -> showRemoveSupportLineDialog()
			R.id.menu_details_show_photo -> presenter.handleAvatarPreview()
		}
		return true
	}

	override fun setTitle(title: String) {
		super.setTitle(title)
		// The full title view is also long-clickable, so it can be copied.
		binding.appbar.tvFullTitle.text = title
	}

	override fun showBaseInfoContainer(visible: Boolean) {
		binding.llBaseInfoContainer.isVisible = visible
	}

	override fun showMoreLink(visible: Boolean) {
		binding.tvMore.isVisible = visible
	}

	override fun showFirstLine(visible: Boolean) {
		binding.clFirstLine.isVisible = visible
	}

	override fun showSecondLine(visible: Boolean) {
		binding.clSecondLine.isVisible = visible
	}

	override fun showItsInfoParameter(visible: Boolean) {
		binding.btnIts.isVisible = visible
	}

	override fun showProductNumberParameter(visible: Boolean) {
		binding.btnProductNumber.isVisible = visible
	}

	override fun showParameters(visible: Boolean) {
		// The section header and its container are always toggled together.
		binding.hvParameters.isVisible = visible
		binding.llParametersContainer.isVisible = visible
	}

	override fun showResponsible(visible: Boolean) {
		binding.hvResponsible.isVisible = visible
		binding.llResponsibleContainer.isVisible = visible
	}

	override fun setAvatar(id: String, avatarUrl: String, avatarText: String) {
		binding.vAvatar.initialize(id, avatarUrl, avatarText)
	}

	override fun setMenuItems(items: List<DetailsMenuItem>) {
		// Clearing first makes each call replace the menu instead of adding to it. Disabled items
		// are still added, just not clickable.
		binding.appbar.toolbar.menu.clear()
		items.forEach { item ->
			binding.appbar.toolbar.menu
				.add(Menu.NONE, item.id, Menu.NONE, item.text)
				.setEnabled(item.isEnabled)
				.setOnMenuItemClickListener(this@ReceivedSupportLineDetailsFragment)
		}
	}

	override fun setDescription(description: String) {
		// An empty description hides the view instead of showing a blank line.
		if (description.isNullOrEmpty()) {
			binding.tvDescription.isVisible = false
		} else {
			binding.tvDescription.text = description
			binding.tvDescription.isVisible = true
		}
	}

	override fun setLineAvailability(availability: String?) {
		// Both null and empty hide the availability row.
		if (availability.isNullOrEmpty()) {
			binding.btnLineAvailable.isVisible = false
		} else {
			binding.btnLineAvailable.setValue(availability)
			binding.btnLineAvailable.isVisible = true
		}
	}

	override fun setSupportedCounterpartsHeader(manyCounterparts: Boolean) {
		binding.hvSupportedBy.text = getString(
			if (manyCounterparts) R.string.activity_details_support_line_support_by_many
			else R.string.activity_details_support_line_support_by_one
		)
	}

	/**
	 * With isFirstLine true the title is a fixed string and the counterpart appears as a visible
	 * subtitle. Otherwise the counterpart becomes the title and the subtitle is hidden, which also
	 * changes what a long press copies.
	 */
	override fun setFirstLineSchedule(schedule: ReceivedSupportLineDetailsModel.Schedule, isFirstLine: Boolean) {
		if (isFirstLine) {
			binding.tvFirstLineTitle.text = getString(R.string.activity_details_support_line_first_line)
			binding.tvFirstLineSubtitle.text = schedule.counterpart
			binding.tvFirstLineSubtitle.isVisible = true
		} else {
			binding.tvFirstLineTitle.text = schedule.counterpart
			binding.tvFirstLineSubtitle.isVisible = false
		}
		binding.tvFirstLineSchedule.text = schedule.days
		binding.tvFirstLineTime.text = schedule.time
	}

	/**
	 * The second line's title is not set here, so it keeps whatever the layout gives it.
	 */
	override fun setSecondLineSchedule(schedule: ReceivedSupportLineDetailsModel.Schedule) {
		binding.tvSecondLineSubtitle.text = schedule.counterpart
		binding.tvSecondLineSchedule.text = schedule.days
		binding.tvSecondLineTime.text = schedule.time
	}

	override fun setItsInfoParameter(itsInfo: String) {
		binding.btnIts.setValue(itsInfo)
	}

	override fun setProductNumberParameter(productNumber: String) {
		binding.btnProductNumber.setValue(productNumber)
	}

	override fun setCustomParameters(parameters: List<ReceivedSupportLineDetailsModel.Parameter>) {
		// Drop previously added custom parameter views, static ones stay
		for (i in binding.llParametersContainer.childCount - 1 downTo 0) {
			// The loop walks from the last index down, so removing a child never shifts one not
			// yet visited. With children [static, custom, custom], it removes index 2, then index
			// 1, and keeps index 0. An upward walk would skip the second custom view.
			val child = binding.llParametersContainer.getChildAt(i)
			// Only views added by this method carry this tag, so the static parameter views stay.
			if (child.tag == getString(R.string.activity_details_support_line_custom_parameter_tag))
				binding.llParametersContainer.removeView(child)
		}
		// The new views go after the static ones. The tag marks them for removal on the next call,
		// and the long-click listener lets onLongClick copy their getValue().
		parameters.forEach { parameter ->
			binding.llParametersContainer.addView(
				ParameterValueView(requireContext()).apply {
					tag = getString(R.string.activity_details_support_line_custom_parameter_tag)
					setParameterValue(parameter.parameter, parameter.value, parameter.color)
					setOnLongClickListener(this@ReceivedSupportLineDetailsFragment)
				},
				LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
			)
		}
	}

	override fun setResponsiblePersons(responsiblePersons: List<ReceivedSupportLineDetailsModel.ResponsiblePerson>) {
		// Everything in this container is removed before rebuilding, so repeated calls do not pile
		// up duplicate people.
		binding.llResponsibleContainer.removeAllViews()
		responsiblePersons.forEach { person ->
			binding.llResponsibleContainer.addView(
				ReceivedSupportLineResponsiblePersonCell(requireContext()).apply {
					bind(person.id, person.avatar, person.name, person.post, null)
					// A long press copies the cell's titleText.
					setOnLongClickListener(this@ReceivedSupportLineDetailsFragment)
				},
				LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
			)
		}
	}

	override fun onOpenCallScreen() {
		startActivity(CallActivity.getStartIntent(requireContext()))
	}

	override fun navigateToMain() {
		// Pops back to the main host destination and keeps it on the stack. Like the navigation
		// calls below, this does nothing if activityController or its navigator is null.
		activityController?.navigator?.popBackStack(R.id.nav_main_host, false)
	}

	override fun openFilesScreen(supportLineID: String) {
		// Uses the generated Safe Args direction, which passes the support line ID on to the files
		// screen.
		activityController?.navigator?.navigate(ReceivedSupportLineDetailsFragmentDirections.actionReceivedSupportLineDetailsToFiles(supportLineID))
	}

	override fun openTicketsScreen(supportLineID: String) {
		activityController?.navigator?.navigate(ReceivedSupportLineDetailsFragmentDirections.actionReceivedSupportLineDetailsToTickets(supportLineID))
	}

	override fun openWebMore(webLink: String) {
		openWebPage(requireContext(), webLink)
	}


	private fun showRemoveSupportLineDialog() {
		// Only the positive button asks the presenter to remove the line. Cancel just dismisses
		// the dialog.
		AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
			.setTitle(R.string.activity_details_support_line_remove_dialog_title)
			.setMessage(R.string.activity_details_support_line_remove_dialog_message)
			.setPositiveButton(R.string.activity_details_support_line_remove_accept_button) { _, _ ->
				presenter.handleRemoveSupportLine()
			}
			.setNegativeButton(R.string.common_cancel, null)
			.create()
			.show()
	}
}
