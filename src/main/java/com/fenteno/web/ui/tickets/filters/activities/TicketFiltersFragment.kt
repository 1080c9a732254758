/*
 * Shows a screen of ticket filter rows whose clicks go to a Moxy presenter, which writes the
 * chosen values back through the TicketsFilterView setters. A single BottomSheetSelector is shared
 * by every filter: the presenter swaps its header, content and search button, and the nested
 * callbacks pass the user's choice back before hiding the sheet. The sheet's visibility also
 * enables or disables a back-press callback, so Back closes an open sheet before it leaves the
 * screen. Date ranges use a MaterialDatePicker instead of the sheet. Saving posts an empty
 * fragment result and pops the back stack.
 */
package com.fenteno.web.ui.tickets.filters.activities

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.util.Pair
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentTicketsFilterBinding
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.tickets.filters.adapters.TicketFilterSelectionBinder
import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import com.fenteno.web.ui.tickets.filters.presenters.TicketsFilterPresenter
import com.fenteno.web.ui.tickets.filters.views.TicketsFilterView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelector
import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelectorCallbacks
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.viewbinding.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import androidx.appcompat.widget.Toolbar
import moxy.ktx.moxyPresenter
import org.joda.time.DateTime

class TicketFiltersFragment : XmppFragment(R.layout.fragment_tickets_filter), View.OnClickListener,
    TicketsFilterView, SearchToolbarView.Callbacks {

    companion object {

    }

    override val TAG: String = "TicketsFilterActivity"

    /**
     * The presenter comes from Moxy's delegate rather than a direct constructor call, and it
     * drives this fragment only through the TicketsFilterView methods below.
     */
    private val presenter by moxyPresenter {
        TicketsFilterPresenter()
    }

    private val binding: FragmentTicketsFilterBinding by viewBinding()

    /**
     * This is nullable because it is built in onViewCreated, so every call made through ?. before
     * then does nothing.
     */
    private var bottomSheetSelectorController: BottomSheetSelector<TicketFilterBaseModel>? = null

    /**
     * The callback starts disabled and is enabled only while the sheet is not hidden. When it is
     * off, Back falls through to the dispatcher's other handlers and leaves the screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {

        override fun handleOnBackPressed() {
            bottomSheetSelectorController?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsManager.logOpenScreen(TicketFiltersFragment::class)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is passed as lifecycle owner, so the dispatcher removes the callback when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnSort.setOnClickListener(this)
        binding.btnIntervalType.setOnClickListener(this)
        binding.btnDateInterval.setOnClickListener(this)
        binding.btnStatus.setOnClickListener(this)
        binding.btnPriority.setOnClickListener(this)
        binding.btnSupportLine.setOnClickListener(this)
        binding.btnKind.setOnClickListener(this)
        binding.btnType.setOnClickListener(this)
        binding.btnExecutor.setOnClickListener(this)
        binding.btnInitiator.setOnClickListener(this)
        binding.btnResetFilter.setOnClickListener(this)
        binding.btnSubscription.setOnClickListener(this)

        // The bottom padding makes room for the floating reset button so it does not cover the
        // last rows. For example, a bottom inset of 48 px, a measured button height of 140 px and
        // a margin of 42 px give 230 px; with the button hidden the padding is just 48 px. The
        // button's height is read at inset time, which is why ResetButtonVisibilityCallback asks
        // for insets again once it has finished showing or hiding.
        binding.svContent.doOnApplyWindowInsets { v, windowInsets, _ ->
            val bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            val bottomPadding = if (binding.btnResetFilter.isVisible) {
                bottomInset + (binding.btnResetFilter.measuredHeight + resetButtonMargin)
            } else {
                bottomInset
            }
            v.updatePadding(bottom = bottomPadding)

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }

        binding.flButtonsContainer.addSystemBottomPadding()

        // One selector serves every filter row; the presenter fills it with each filter's items as
        // that filter is opened.
        val binder = TicketFilterSelectionBinder()
        val callbacks = TicketFilterBottomSheetSelectorCallbacks()
        val controller = BottomSheetSelector(binding.rootLayout, binder, callbacks).apply {
            // Search text typed in the sheet goes to onQueryChanged.
            setSearchListener(this@TicketFiltersFragment)
            addContentDecorators(GroupHeaderDecoration(requireContext()))
        }
        bottomSheetSelectorController = controller

        setTitle(R.string.activity_tickets_filter_title)

        val toolbar: Toolbar = binding.includedToolbar.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
        // The navigation icon goes through the activity's back dispatch, so an open sheet is
        // hidden by backPressedCallback before the screen is left.
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        toolbar.addSystemTopPadding()

        toolbar.menu.add(
            Menu.NONE,
            R.id.ticket_menu_save,
            Menu.NONE,
            R.string.common_save
        ).setIcon(R.drawable.ic_vector_check)
            .setOnMenuItemClickListener {
                AnalyticsManager.logActionEvent(ActionEvent.SAVE_TICKETS_FILTER)
                // This only asks the presenter to save; the screen closes only when the presenter
                // calls closeFilters.
                presenter.provideSaveClick()
                // Returning true marks the menu click as handled.
                true
            }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onResume() {
        super.onResume()

        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(
            R.color.navigation_bar,
            !isNightMode()
        )
        activityController?.setNavigationBarIconsLight(isNightMode())
    }

    override fun onClick(view: View?) {
        // Each view is matched against the binding's buttons; any other view is ignored.
        when (view) {
            binding.btnStatus -> presenter.selectStatus()
            binding.btnPriority -> presenter.selectPriority()
            binding.btnSupportLine -> presenter.selectSupportLine()
            binding.btnKind -> presenter.selectKind()
            binding.btnType -> presenter.selectType()
            binding.btnSort -> presenter.selectSort()
            binding.btnIntervalType -> presenter.selectIntervalType()
            binding.btnDateInterval -> presenter.selectDateInterval()
            binding.btnExecutor -> presenter.selectExecutor()
            binding.btnInitiator -> presenter.selectCounterpartInitiator()
            binding.btnSubscription -> presenter.selectSubscription()
            binding.btnResetFilter -> presenter.resetSelectedFilters()
        }
    }

    override fun setSortBy(sortBy: CharSequence) {
        binding.tvSort.text = sortBy
    }

    override fun setIntervalType(intervalType: CharSequence) {
        binding.tvIntervalType.text = intervalType
    }

    override fun showDateInterval(show: Boolean) {
        binding.btnDateInterval.isVisible = show
    }

    override fun setDateInterval(dateInterval: CharSequence) {
        binding.tvDateInterval.text = dateInterval
    }

    override fun setStatus(status: CharSequence) {
        binding.tvStatus.text = status
    }

    override fun setPriority(priority: CharSequence) {
        binding.tvPriority.text = priority
    }

    override fun setSupportLine(supportLine: CharSequence) {
        binding.tvSupportLine.text = supportLine
    }

    override fun setKind(kind: CharSequence) {
        binding.tvKind.text = kind
    }

    override fun setType(type: CharSequence) {
        binding.tvType.text = type
    }

    override fun setExecutor(executor: CharSequence) {
        binding.tvExecutor.text = executor
    }

    override fun setSubscription(subscription: CharSequence) {
        binding.tvSubscription.text = subscription
    }

    override fun setCounterpartInitiator(initiator: CharSequence) {
        binding.tvInitiator.text = initiator
    }

    override fun setBottomSheetTitle(title: CharSequence) {
        bottomSheetSelectorController?.setHeader(title)
    }

    override fun setBottomSheetContent(
        items: List<TicketFilterBaseModel>,
        animate: Boolean,
        resetScroll: Boolean
    ) {
        bottomSheetSelectorController?.setContent(items, animate, resetScroll)
    }

    /**
     * A range is preselected only when both bounds are present; if either is null, the picker
     * opens with no selection.
     */
    override fun showDateRangePicker(dateFrom: DateTime?, dateTo: DateTime?) {
        val dateRangePickerBuilder = MaterialDatePicker.Builder
            .dateRangePicker()
            .setTitleText(R.string.activity_tickets_filter_date_selector_title)
            .setTheme(R.style.MaterialDateRangePicker)

        if (dateFrom != null && dateTo != null) {
            // The selection is an androidx Pair of epoch milliseconds, taken from the Joda
            // DateTime values.
            dateRangePickerBuilder.setSelection(Pair(dateFrom.millis, dateTo.millis))
        }

        val dateRangePicker = dateRangePickerBuilder.build()

        // The picker's first and second values are passed to the presenter unchanged.
        dateRangePicker.addOnPositiveButtonClickListener { dateRange ->
            presenter.setDateInterval(dateRange.first, dateRange.second)
        }

        // Dismissing the picker and pressing its negative button both report a cancel, so the
        // presenter handles them the same way.
        dateRangePicker.addOnCancelListener {
            presenter.handleDateIntervalSelectionCanceled()
        }

        dateRangePicker.addOnNegativeButtonClickListener {
            presenter.handleDateIntervalSelectionCanceled()
        }

        // The picker is shown with the child fragment manager, which ties it to this fragment.
        dateRangePicker.show(childFragmentManager, "date-range-picker")
    }

    override fun showBottomSheetSearchButton(show: Boolean) {
        bottomSheetSelectorController?.showSearchButton(show)
    }

    override fun setBottomSheetHeightToMax(isEnabled: Boolean) {
        bottomSheetSelectorController?.setExpandedMatchParent(isEnabled)
    }

    override fun lockBottomSheetDragging(isDraggingLocked: Boolean) {
        bottomSheetSelectorController?.lockDragging(isDraggingLocked)
    }

    override fun enableBottomSheetListItemAnimator(isEnabled: Boolean) {
        bottomSheetSelectorController?.enableContentItemAnimator(isEnabled)
    }

    /**
     * The empty Bundle only serves as a signal. A listener registered for this key on the
     * activity's fragment manager receives it, and then the screen is popped.
     */
    override fun closeFilters() {
        requireActivity().supportFragmentManager.setFragmentResult(
            "request_tickets_filter_result", Bundle()
        )
        activityController?.navigator?.popBackStack()
    }

    override fun showResetButton(show: Boolean) {
        binding.btnResetFilter.let { fab ->
            val visibilityCallback = ResetButtonVisibilityCallback(binding.svContent)

            if (show) {
                fab.show(visibilityCallback)
            } else {
                fab.hide(visibilityCallback)
            }
        }
    }

    /**
     * Every query change is sent to the initiator counterpart search, whichever filter the sheet
     * is showing.
     */
    override fun onQueryChanged(query: String) {
        presenter.searchInitiatorCounterpart(query)
    }

    private inner class TicketFilterBottomSheetSelectorCallbacks :
        BottomSheetSelectorCallbacks<TicketFilterBaseModel>() {

        override fun onBottomSheetSelectorStateChanged(state: Int) {
            // Any state other than hidden, including collapsed or dragging, keeps Back bound to
            // closing the sheet.
            backPressedCallback.isEnabled = state != BottomSheetBehavior.STATE_HIDDEN

            when (state) {
                // The presenter's selector state is reset only once the sheet is fully hidden.
                BottomSheetBehavior.STATE_HIDDEN -> {
                    presenter.resetFiltersSelectorState()
                }
            }
        }

        /**
         * The presenter gets the selection before the sheet is hidden, so it has the item before
         * the hidden-state reset runs.
         */
        override fun onBottomSheetSelectorSingleItemSelected(item: TicketFilterBaseModel) {
            presenter.handleSelectedFilter(item)
            bottomSheetSelectorController?.state =
                BottomSheetBehavior.STATE_HIDDEN
        }

        /**
         * A multi-select confirms the whole list at once, then closes the sheet the same way a
         * single selection does.
         */
        override fun onBottomSheetSelectorMultipleItemsSelected(items: List<TicketFilterBaseModel>) {
            presenter.handleSelectedFilters(items)
            bottomSheetSelectorController?.state =
                BottomSheetBehavior.STATE_HIDDEN
        }

    }

    /**
     * This is a static nested class that holds only the view whose insets it re-requests, not the
     * fragment.
     */
    private class ResetButtonVisibilityCallback(private val parent: ViewGroup) :
        ExtendedFloatingActionButton.OnChangedCallback() {

        override fun onShown(extendedFab: ExtendedFloatingActionButton?) {
            parent.requestApplyInsets()
        }

        override fun onHidden(extendedFab: ExtendedFloatingActionButton?) {
            parent.requestApplyInsets()
        }

    }

    /**
     * It is lazy, so dip runs on the first inset pass when the fragment has a context, and the
     * value is then reused.
     */
    private val resetButtonMargin by lazy {
        dip(16)
    }

}
