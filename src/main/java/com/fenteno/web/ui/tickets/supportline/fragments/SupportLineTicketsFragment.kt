/*
 * Shows a paged, searchable list of tickets for one support line and acts as the view of a Moxy
 * presenter. The presenter is built from the navigation argument and receives ticket clicks,
 * search queries, avatar clicks and scroll-end events. It answers through the view methods here to
 * fill the list, toolbar and empty state, and to open a ticket or the avatar viewer. While the
 * search overlay is shown, a back-press callback is enabled so Back closes search instead of
 * leaving. That callback is registered in onStart and removed in onStop, and paging state is
 * pushed into a scroll listener held only between onViewCreated and onDestroyView.
 */
package com.fenteno.web.ui.tickets.supportline.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentDetailsTicketsListBinding
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.tickets.common.adapters.TicketsRVAdapter
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.supportline.presenters.SupportLineTicketsPresenter
import com.fenteno.web.ui.tickets.supportline.views.SupportLineTicketsView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.scrolllisteners.EndRVScrollListener
import com.fenteno.web.utils.viewbinding.viewBinding

import moxy.ktx.moxyPresenter

class SupportLineTicketsFragment : XmppFragment(R.layout.fragment_details_tickets_list), SupportLineTicketsView,
    SearchToolbarView.Callbacks, View.OnClickListener {

    override val TAG = "SupportLineTicketsFragment"

    /**
     * The presenter reads supportLineID from the navigation arguments when it is first created,
     * and argument parsing throws if that key is missing or null.
     */
    private val presenter by moxyPresenter {
        val args by navArgs<SupportLineTicketsFragmentArgs>()
        SupportLineTicketsPresenter(args.supportLineID)
    }

    private val binding: FragmentDetailsTicketsListBinding by viewBinding(
        FragmentDetailsTicketsListBinding::bind
    )

    /**
     * The adapter belongs to the fragment rather than to a view, so it survives view recreation,
     * and it forwards each tapped ticket to the presenter.
     */
    private val rvAdapter = TicketsRVAdapter({ presenter.provideTicketClick(it) })

    /**
     * Starts disabled so Back performs normal navigation; beforeSearchShowed enables it and
     * beforeSearchHide disables it again, so Back only hides search while search is open.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            binding.vSearch.hide()
        }
    }

    /**
     * Kept so the presenter's paging callbacks can reach the listener; it is null before
     * onViewCreated and after onDestroyView, and those callbacks then do nothing.
     */
    private var rvScrollListener: EndRVScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsManager.logOpenScreen(SupportLineTicketsFragment::class)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context)
        with(binding.rvTickets) {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = rvAdapter

            // Reaching the end of the list asks the presenter for more tickets; only older items
            // are paged, because new-item loading is switched off and onPagingMoreOldTicketsExist
            // controls the old side.
            val listener = EndRVScrollListener({ presenter.provideScrollEnd() }).apply {
                threshold = 7
                hasMoreNewItems = false
            }

            this@SupportLineTicketsFragment.rvScrollListener = listener
            addOnScrollListener(listener)
            addItemDecoration(
                GroupHeaderDecoration(
                    requireContext(),
                    ContextCompat.getDrawable(context, R.drawable.shape_divider)
                )
            )

            addSystemBottomPadding()
        }

        binding.includedToolbar.vAvatar.setOnClickListener { presenter.provideAvatarClick() }

        with(binding.includedToolbar) {
            btnSearch.setOnClickListener(this@SupportLineTicketsFragment)
        }

        with(binding.vSearch) {
            setCallbacksListener(this@SupportLineTicketsFragment)
        }

        binding.flSearchContainer.addSystemTopPadding()

        binding.includedToolbar.toolbar.apply {
            setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
            setNavigationOnClickListener {
                // Going through the activity's back press means an open search is closed by the
                // enabled callback rather than the screen being popped.
                requireActivity().onBackPressed()
            }
            addSystemTopPadding()
        }
    }

    override fun onStart() {
        super.onStart()

        // Adding the callback on each start puts it on top of the dispatcher, so it takes
        // precedence over callbacks added earlier; it stays registered only while the fragment is
        // started.
        requireActivity().onBackPressedDispatcher
            .addCallback(backPressedCallback)
    }

    override fun onStop() {
        super.onStop()
        backPressedCallback.remove()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to keep the old RecyclerView from
        // being held after the view is destroyed.
        rvScrollListener = null
        binding.rvTickets.adapter = null
        super.onDestroyView()
    }

    override fun openSearch() {
        binding.vSearch.show(false, binding.includedToolbar.btnSearch)
    }

    override fun beforeSearchShowed(animated: Boolean) {
        backPressedCallback.isEnabled = true
    }

    override fun onQueryChanged(query: String) {
        presenter.provideSearch(query)
    }

    override fun beforeSearchHide() {
        super.beforeSearchHide()
        backPressedCallback.isEnabled = false
    }

    /**
     * Clearing the field and sending an empty query resets the presenter's search once the overlay
     * has closed.
     */
    override fun afterSearchHide() {
        binding.vSearch.clearText()
        presenter.provideSearch("")
    }

    override fun showTickets(tickets: List<TicketModel>) {
        rvAdapter.submitList(tickets)
    }

    override fun setNoContentViewVisibility(visible: Boolean) {
        binding.tvNoTickets.isVisible = visible
    }

    override fun openTicket(ticketID: String, supportLineID: String) {
        AnalyticsManager.logActionEvent(ActionEvent.VIEW_TICKET, "support_line_tickets")
        // If there is no activity controller or navigator, the ticket is not opened, although the
        // analytics event has already been logged.
        activityController?.navigator?.navigate(
            NavigationAppDirections.actionGlobalToTicketFlow(
                supportLineID,
                null,
                null,
                ticketID,
                TicketDataAction.VIEW
            )
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the search button is handled, and clicks from any other view are ignored.
            R.id.btn_search -> presenter.provideSearchClick()
        }
    }

    override fun setToolbarAvatar(avatarModel: AvatarModel) {
        binding.includedToolbar.vAvatar.initialize(avatarModel.id, avatarModel.url, avatarModel.name)
    }

    override fun setToolbarTitle(title: String) {
        setTitle(title)
    }

    override fun setToolbarSubtitle(subtitle: String) {
        setSubtitle(subtitle)
    }

    override fun showAvatarProgress(visible: Boolean) {
        binding.includedToolbar.pbAvatar.isVisible = visible
    }

    override fun openAvatar(title: String, subtitle: String, bitmap: Bitmap) {
        // The preview corner radius is half the avatar width, so for a 96 px wide avatar it is 48F
        // and a square avatar previews as a circle.
        activityController?.showPictureViewer {
            it.setTitle(title)
                .setSubtitle(subtitle)
                .setBitmap(bitmap)
                .setSharedView(binding.includedToolbar.vAvatar)
                .setPreviewCornerRadius(binding.includedToolbar.vAvatar.width / 2F)
                .build()
        }
    }

    /**
     * The presenter can switch paging off, for example during a load, so that scroll-end events
     * are not sent while it is off.
     */
    override fun onPagingEnabledChanged(enabled: Boolean) {
        rvScrollListener?.isEnabled = enabled
    }

    override fun onPagingMoreOldTicketsExist(hasMore: Boolean) {
        rvScrollListener?.hasMoreOldItems = hasMore
    }
}
