/*
 * Shows the clients of one support line in a RecyclerView, driven by a Moxy presenter that is
 * built from the fragment arguments. The presenter pushes lists and placeholder texts back through
 * the ClientsListView methods. Row clicks go back to the presenter, and openChatScreen moves to
 * the client flow through the activity's navigator. Back presses close the whole activity, and
 * snack messages are handed to an ancestor fragment. Helper methods move the nav controller to
 * another list route or to search.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.fragments

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.contains
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentClientsListBinding
import com.fenteno.web.ui.base.fragments.BaseFragment
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.clientlines.adapters.ClientUsersRVAdapter
import com.fenteno.web.ui.mainhost.childs.clientlines.interfaces.ClientClickListener
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsListPresenter
import com.fenteno.web.ui.mainhost.childs.clientlines.route.ClientsContainerNavigation
import com.fenteno.web.ui.mainhost.childs.clientlines.views.ClientsListView
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.utils.ClientsNavigation
import com.fenteno.web.utils.dividers.CommonDividerDecoration
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ClientsListFragment : XmppFragment(R.layout.fragment_clients_list), ClientsListView, ClientClickListener {
  override val TAG: String = "ClientsListFragment"

  override fun shouldBePostponed() = false

  /**
   * Created once under this name and reused by Moxy. Every argument key must be present: a missing
   * support_line_id, or a null arguments bundle, makes the cast of null throw. A missing boolean
   * key reads as false.
   */
  private val presenter: ClientsListPresenter by moxyPresenter(name = "${ClientsListPresenter::class.java.name}.presenter") {
    val supportLineID: String = arguments?.getString("support_line_id") as String
    val isFavoritesEnabled: Boolean = arguments?.getBoolean("is_favorites_enabled") as Boolean
    val isOpenTreatmentEnabled: Boolean = arguments?.getBoolean("is_open_treatments_enabled") as Boolean
    val isUnreadEnabled: Boolean = arguments?.getBoolean("is_unread_enabled") as Boolean
    val isMyClientsEnabled: Boolean = arguments?.getBoolean("is_my_clients_enabled") as Boolean
    val filterModel = ClientLinesFilterModel(isFavoritesEnabled, isOpenTreatmentEnabled, isUnreadEnabled, isMyClientsEnabled)
    return@moxyPresenter ClientsListPresenter(supportLineID, filterModel)
  }

  private val binding: FragmentClientsListBinding by viewBinding(FragmentClientsListBinding::bind)

  /**
   * The adapter lives as long as the fragment, not its view, so onDestroyView has to detach it
   * from the RecyclerView.
   */
  private val rvClientUsersAdapter = ClientUsersRVAdapter(this)

  /**
   * Back never pops this screen; it finishes the host activity instead.
   */
  private val onBackPressedListener = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      requireActivity().finish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered with this fragment as lifecycle owner, so the callback is only active while the
    // fragment is at least started, and it is removed when the fragment is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedListener)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    with(binding.rvClientUsers) {
      layoutManager = LinearLayoutManager(context)
      adapter = rvClientUsersAdapter
      // requireNotNull throws with the given message if the divider drawable cannot be resolved.
      addItemDecoration(CommonDividerDecoration(requireNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_offset_88dp)) { "Drawable must not be null" }))
      (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
  }

  override fun onDestroyView() {
    // Cleared before super so the RecyclerView from the destroyed view no longer holds the
    // fragment-scoped adapter.
    binding.rvClientUsers.adapter = null
    super.onDestroyView()
  }

  override fun onClientClicked(agentID: String) {
    // Only forwards the agent ID; the presenter decides what follows.
    presenter.selectClientUser(agentID)
  }

  override fun updateClientsList(clientUsers: List<ClientUserModel>) {
    // The callback runs after the diff has been applied. An empty list shows the llInfo
    // placeholder and a non-empty one hides it. Visibility is only written when it actually
    // changes.
    rvClientUsersAdapter.submitList(clientUsers) {
      if (clientUsers.isNotEmpty()) {
        if (binding.llInfo.visibility != View.GONE) {
          binding.llInfo.visibility = View.GONE
        }
      } else {
        if (binding.llInfo.visibility != View.VISIBLE) {
          binding.llInfo.visibility = View.VISIBLE
        }
      }
    }
  }

  override fun openChatScreen(initialModel: ChatInitialModel) {
    // If activityController or its navigator is null, the call does nothing.
    activityController?.navigator?.navigate(MainHostFragmentDirections.actionMainHostToClientFlow(initialModel))
  }

  override fun showNoClientsText() {
    // Sets only the placeholder texts; whether they are visible is decided in updateClientsList.
    binding.tvPlaceholderTitle.text = getString(R.string.fragment_client_lines_empty_line_title)
    binding.tvPlaceholderMessage.text = getString(R.string.fragment_client_lines_empty_line_message)
  }

  override fun showTooManyClients() {
    binding.tvPlaceholderTitle.text = getString(R.string.fragment_client_lines_clients_chats_outdated_title)
    binding.tvPlaceholderMessage.text = getString(R.string.fragment_client_lines_clients_chats_outdate_message)
  }

  override fun showNoResultsTextByFilter() {
    binding.tvPlaceholderTitle.text = getString(R.string.fragment_client_lines_no_clients_by_filter_title)
    binding.tvPlaceholderMessage.text = getString(R.string.fragment_client_lines_no_clients_by_filter_message)
  }

  fun scrollListToTop() {
    // Handler() binds to the calling thread's looper, so the scroll runs in a later message, after
    // any work already queued, such as a pending list update.
    Handler().post {
      binding.rvClientUsers.smoothScrollToPosition(0)
    }
  }

  fun applyFilters(clientLinesFilterModel: ClientLinesFilterModel) {
    presenter.applyFilters(clientLinesFilterModel)
  }

  /* =========================
   * Navigation helpers
   * ========================= */

  fun navigateToAnotherListFragment(supportLineID: String, filters: ClientLinesFilterModel) {
    val nav = findNavController()

    val base = ClientsContainerNavigation.listBaseRoute(supportLineID)

    // No navigation happens if the list base route is already current, or if the graph has no
    // destination for it. In both cases it returns silently.
    if (nav.currentDestination?.route == base) return

    if (!nav.graph.contains(base)) return

    // The navigate route carries the filters, while the checks above use only the base route.
    nav.navigate(
      route = ClientsContainerNavigation.listNavigateRoute(supportLineID, filters),
      navOptions = ClientsNavigation.listNavOptions(nav)
    )
  }


  fun navigateToSearchFragment(supportLineID: String, isSearchEnabled: Boolean) {
    val nav = findNavController()

    // Unlike the list helper, this navigates without checking the current destination or the
    // graph.
    nav.navigate(
      route = ClientsNavigation.searchNavigateRoute(supportLineID, isSearchEnabled),
      navOptions = ClientsNavigation.searchNavOptions()
    )
  }

  companion object {}

  /**
   * If no suitable BaseFragment ancestor exists, the message is dropped.
   */
  override fun showSnackMessage(message: String) {
    // When hosted in a NavHostFragment, the snack is shown by the fragment owning that host
    if (parentFragment is NavHostFragment) {
      (parentFragment?.parentFragment as? BaseFragment)?.showSnackMessage(message)
    } else {
      (parentFragment as? BaseFragment)?.showSnackMessage(message)
    }
  }
}
