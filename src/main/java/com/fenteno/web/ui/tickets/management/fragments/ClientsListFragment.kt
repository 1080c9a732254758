/*
 * A fragment that lists the client users of one support line and starts ticket creation for the
 * chosen client. ClientsListPresenter pushes a list, or an empty or too-many state, into the view
 * methods. Those methods either submit rows or clear the list and show a placeholder panel. A row
 * click goes to the presenter, which calls openTicketDataFragment to navigate with a create
 * action. The view fields are set in onCreateView, so the view methods may only run once that has
 * happened.
 */
package com.fenteno.web.ui.tickets.management.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.contains
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.fenteno.web.R
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.tickets.management.adapters.ClientUsersRVAdapter
import com.fenteno.web.ui.tickets.management.models.ClientUserModel
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.presenters.ClientsListPresenter
import com.fenteno.web.ui.tickets.management.views.ClientsListView
import com.fenteno.web.ui.tickets.route.ClientsSelectionNavigation
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utils.ClientsNavigation
import com.fenteno.web.utils.dividers.CommonDividerDecoration

import moxy.ktx.moxyPresenter

class ClientsListFragment : XmppFragment(), ClientsListView {

    override val TAG: String = "ClientsListFragment"
    /**
     * Moxy creates this presenter lazily. The cast throws if there are no arguments or no
     * "support_line_id" string.
     */
    private val presenter by moxyPresenter {
        val supportLineId = arguments?.getString("support_line_id") as String
        ClientsListPresenter(supportLineId)
    }
    /**
     * The adapter is a field, so it outlives each view; clicks go to the presenter instead of
     * being handled here.
     */
    private val rvClientUsersAdapter = ClientUsersRVAdapter { clientUser ->
        presenter.provideClientClick(clientUser)
    }

    private lateinit var rvClientUsers: RecyclerView
    private lateinit var llInfo: LinearLayout
    private lateinit var tvPlaceholderTitle: TextView
    private lateinit var tvPlaceholderMessage: TextView

    /**
     * Enabled from the start, it replaces default back handling with popping the activity
     * navigator's back stack.
     */
    private val backPressedListener = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activityController?.navigator?.popBackStack()
        }
    }

    override fun updateClientsList(clientUsers: List<ClientUserModel>) {
        // The visibility check skips the write when the placeholder is already hidden.
        if (llInfo.visibility != View.GONE) llInfo.visibility = View.GONE
        rvClientUsersAdapter.submitList(clientUsers)
    }

    override fun showNoClientsText() {
        // The list is emptied so that old rows don't stay under the placeholder.
        rvClientUsersAdapter.submitList(listOf())
        tvPlaceholderTitle.text = getString(R.string.fragment_clients_list_empty_title)
        tvPlaceholderMessage.text = getString(R.string.fragment_clients_list_empty_message)
        if (llInfo.visibility != View.VISIBLE) llInfo.visibility = View.VISIBLE
    }

    /**
     * Uses the same panel as the empty case, but with the outdated title and message.
     */
    override fun showTooManyClients() {
        rvClientUsersAdapter.submitList(listOf())
        tvPlaceholderTitle.text = getString(R.string.fragment_clients_list_outdated_title)
        tvPlaceholderMessage.text = getString(R.string.fragment_clients_list_outdated_message)
        if (llInfo.visibility != View.VISIBLE) llInfo.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this fragment as lifecycle owner, the callback is only active while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_clients_list, container, false)
        rvClientUsers = view.findViewById(R.id.rv_client_users)
        rvClientUsers.layoutManager = LinearLayoutManager(rvClientUsers.context)
        // requireNotNull fails with the given message if the divider drawable can't be loaded.
        rvClientUsers.addItemDecoration(CommonDividerDecoration(requireNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_offset_88dp)) { "Drawable must not be null" }))
        // The cast assumes the default animator. Turning off change animations rebinds changed
        // rows, such as a status update, without a cross-fade.
        val animator = rvClientUsers.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        llInfo = view.findViewById(R.id.ll_info)
        tvPlaceholderTitle = view.findViewById(R.id.tv_placeholder_title)
        tvPlaceholderMessage = view.findViewById(R.id.tv_placeholder_message)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvClientUsers.adapter = rvClientUsersAdapter
        rvClientUsers.addSystemBottomPadding()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached here to release the destroyed
        // RecyclerView.
        rvClientUsers.adapter = null
    }

    /**
     * A new ticket has no description or ticket id yet, so both are passed as null with the CREATE
     * action.
     */
    override fun openTicketDataFragment(supportLineID: String, initiatorID: String) {
        activityController?.navigator?.navigate(
            ClientSelectionFragmentDirections.actionTicketCreationClientSelectToData(
                supportLineID = supportLineID,
                initiatorID = initiatorID,
                description = null,
                ticketID = null,
                action = TicketDataAction.CREATE,
            )
        )
    }

    fun scrollListToTop() {
        // Posting moves the scroll to a later pass of this thread's looper instead of running it
        // at once.
        Handler().post {
            rvClientUsers.smoothScrollToPosition(0)
        }
    }

    fun navigateToAnotherListFragment(supportLineID: String) {
        val navController = findNavController()
        val baseRoute = ClientsSelectionNavigation.listBaseRoute(supportLineID)
        val currentDestRoute = navController.currentDestination?.route
        // Navigates only when the current destination differs from the base route for this support
        // line and the graph holds that route; if the current route already equals it, nothing
        // happens.
        if (currentDestRoute != baseRoute && navController.graph.contains(baseRoute)) {
            val route = ClientsSelectionNavigation.listNavigateRoute(supportLineID)
            navController.navigate(route, ClientsNavigation.listNavOptions(navController))
        }
    }

    fun navigateToSearchFragment(supportLineID: String, forceSearchText: Boolean) {
        val navController = findNavController()
        val route = ClientsNavigation.searchNavigateRoute(supportLineID, forceSearchText)
        // Unlike the list, the search screen is opened on every call, with no check of the current
        // destination.
        navController.navigate(route, ClientsNavigation.searchNavOptions())
    }

    companion object
}
