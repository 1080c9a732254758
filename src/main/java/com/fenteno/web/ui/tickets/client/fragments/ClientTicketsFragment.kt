/*
 * Lists a client's tickets for one support line, with search and paging, as a passive view driven
 * by a Moxy presenter. The presenter is built from the navigation arguments and pushes tickets,
 * toolbar data and paging state back through the ClientTicketsView methods. User input goes the
 * other way: ticket taps, reaching the list end, avatar taps and search queries are forwarded to
 * the presenter's provide methods. A back-press callback is registered while the fragment is
 * started and enabled only while the search bar is open, so back closes search before leaving the
 * screen.
 */
package com.fenteno.web.ui.tickets.client.fragments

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
import com.fenteno.web.ui.tickets.client.presenters.ClientTicketsPresenter
import com.fenteno.web.ui.tickets.client.views.ClientTicketsView
import com.fenteno.web.ui.tickets.common.adapters.TicketsRVAdapter
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.scrolllisteners.EndRVScrollListener
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ClientTicketsFragment : XmppFragment(R.layout.fragment_details_tickets_list),
    ClientTicketsView,
    SearchToolbarView.Callbacks,
    View.OnClickListener {
    override val TAG = "ClientTicketsFragment"


    /**
     * The factory runs only when the presenter is first created, so the navigation args are read
     * from the fragment arguments at that point and passed as the client agent and support line
     * IDs.
     */
    private val presenter by moxyPresenter {
        val args: ClientTicketsFragmentArgs by navArgs()
        ClientTicketsPresenter(
            args.clientAgentID,
            args.supportLineID,
        )
    }

    private val binding by viewBinding(FragmentDetailsTicketsListBinding::bind)

    /**
     * The adapter outlives each view; taps go to the presenter, which answers by calling
     * openTicket.
     */
    private val rvAdapter = TicketsRVAdapter { presenter.provideTicketClick(it) }
    /**
     * Held so paging state from the presenter can reach the listener; stays null before the view
     * exists and after it is destroyed, so the paging callbacks then do nothing.
     */
    private var rvScrollListener: EndRVScrollListener? = null

    /**
     * Created disabled so back navigation works normally until the search bar opens.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            binding.vSearch.hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsManager.logOpenScreen(ClientTicketsFragment::class)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragmentContext = context
        binding.rvTickets.apply {
            layoutManager = LinearLayoutManager(fragmentContext)
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = rvAdapter
            // Reaching the list end asks the presenter for the next page.
            rvScrollListener = EndRVScrollListener({
                presenter.provideScrollEnd()
            }).apply {
                threshold = 7
                // Only older tickets are paged; whether more exist is set later through
                // onPagingMoreOldTicketsExist.
                hasMoreNewItems = false
                addOnScrollListener(this)
            }
            // Inside apply, context is the RecyclerView's own context, used to load the divider
            // drawable.
            addItemDecoration(
                GroupHeaderDecoration(
                    requireContext(),
                    ContextCompat.getDrawable(context, R.drawable.shape_divider)
                )
            )
            addSystemBottomPadding()
        }
        with(binding.includedToolbar) {
            vAvatar.setOnClickListener { presenter.provideAvatarClick() }
            btnSearch.setOnClickListener(this@ClientTicketsFragment)
        }

        binding.vSearch.setCallbacksListener(this)
        binding.flSearchContainer.addSystemTopPadding()
        binding.includedToolbar.toolbar.apply {
            setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
            setNavigationOnClickListener { requireActivity().onBackPressed() }
            addSystemTopPadding()
        }
    }

    override fun onStart() {
        super.onStart()
        // Added on each start and removed on each stop, so the dispatcher never holds a duplicate
        // of this callback.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onStop() {
        super.onStop()
        backPressedCallback.remove()
    }

    override fun onDestroyView() {
        // Drops the listener and detaches the adapter so the destroyed view is not referenced from
        // fields that survive until the fragment itself is gone.
        rvScrollListener = null
        binding.rvTickets.adapter = null
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        // Only the search button is handled here; clicks on any other view are ignored.
        when (v.id) {
            R.id.btn_search -> presenter.provideSearchClick()
        }
    }

    override fun openSearch() {
        with(binding) { vSearch.show(false, includedToolbar.btnSearch) }
    }

    override fun beforeSearchShowed(keyboardShowed: Boolean) {
        // While search is shown, back presses are routed to the callback, which hides the search
        // bar.
        backPressedCallback.isEnabled = true
    }

    override fun beforeSearchHide() {
        super.beforeSearchHide()
        backPressedCallback.isEnabled = false
    }

    override fun onQueryChanged(query: String) {
        presenter.provideSearch(query)
    }

    override fun afterSearchHide() {
        // Clears the field and sends an empty query so the presenter's search state matches the
        // closed search bar.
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
        AnalyticsManager.logActionEvent(ActionEvent.VIEW_TICKET, "client_user_tickets")
        // The two null arguments are passed as-is along with the ticket and support line IDs, with
        // the VIEW action.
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

    override fun setToolbarAvatar(avatarModel: AvatarModel) {
        binding.includedToolbar.vAvatar.initialize(
            avatarModel.id,
            avatarModel.url,
            avatarModel.name,
        )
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

    override fun openAvatar(
        title: String,
        subtitle: String,
        bitmap: Bitmap?,
        previewWidth: Int?,
        previewHeight: Int?,
        previewLeft: Int?,
        previewTop: Int?) {
        // The builder is configured inside the lambda and the built viewer is returned from run.
        activityController?.showPictureViewer { builder ->
            builder.run {
                setTitle(title)
                setSubtitle(subtitle)
                setBitmap(bitmap)
                setSharedView(binding.includedToolbar.vAvatar)
                // Half the avatar width gives a circular preview; a 96 px avatar gets a 48 px
                // radius.
                setPreviewCornerRadius(
                    binding.includedToolbar.vAvatar.width.toFloat() / 2,
                )
                // Preview placement is applied only when all four values are present; otherwise
                // the viewer uses no explicit preview bounds.
                if (previewWidth != null && previewHeight != null && previewLeft != null && previewTop != null) {
                    setPreviewParams(
                        previewWidth,
                        previewHeight,
                        previewLeft,
                        previewTop,
                    )
                }
                build()
            }
        }
    }

    override fun onPagingEnabledChanged(enabled: Boolean) {
        // Lets the presenter pause end-of-list loading, for example while a page is in flight.
        rvScrollListener?.isEnabled = enabled
    }

    override fun onPagingMoreOldTicketsExist(hasMore: Boolean) {
        rvScrollListener?.hasMoreOldItems = hasMore
    }
}
