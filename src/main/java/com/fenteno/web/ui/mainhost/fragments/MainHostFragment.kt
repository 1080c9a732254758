package com.fenteno.web.ui.mainhost.fragments

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import com.bumptech.glide.Glide
import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.databinding.FragmentMainHostBinding
import com.fenteno.web.ui.base.fragments.MainHostChildFragment
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.mainhost.childs.clientlines.fragments.ClientsContainerFragment
import com.fenteno.web.ui.mainhost.childs.contacts.fragments.ContactsContainerFragment
import com.fenteno.web.ui.mainhost.childs.home.fragments.HomeFragment
import com.fenteno.web.ui.mainhost.childs.supportlines.fragments.SupportLinesContainerFragment
import com.fenteno.web.ui.mainhost.interfaces.IMainHostToolbarChanger
import com.fenteno.web.ui.mainhost.models.UnreadChatsModel
import com.fenteno.web.ui.mainhost.presenters.MainHostPresenter
import com.fenteno.web.ui.mainhost.views.MainHostView
import com.fenteno.web.ui.onboarding.OnboardingManager
import com.fenteno.web.ui.tickets.list.fragments.TicketsContainerFragment
import com.fenteno.web.utils.viewbinding.viewBinding
import com.google.android.material.navigation.NavigationBarView
import moxy.ktx.moxyPresenter

/**
 * The main screen: a toolbar with the user's avatar, status, the title of the open tab and search,
 * and the bottom menu whose tabs live in fcv_container. A tab that is left is detached, not
 * removed, so it keeps its state and sets the toolbar again when it comes back.
 */
class MainHostFragment : XmppFragment(R.layout.fragment_main_host), MainHostView,
    IMainHostToolbarChanger,
    NavigationBarView.OnItemSelectedListener,
    NavigationBarView.OnItemReselectedListener {

    override val TAG: String = "MainHostFragment"

    private val presenter by moxyPresenter { MainHostPresenter() }

    private val binding by viewBinding(FragmentMainHostBinding::bind)

    private val currentTab: MainHostChildFragment?
        get() = childFragmentManager.findFragmentById(R.id.fcv_container) as? MainHostChildFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            bnvBottomMenu.setOnItemSelectedListener(this@MainHostFragment)
            bnvBottomMenu.setOnItemReselectedListener(this@MainHostFragment)
            includedToolbar.btnSearch.setOnClickListener {
                currentTab?.onNavigateToSearchFragment()
            }
            includedToolbar.ivAvatar.setOnClickListener {
                activityController?.navigator?.navigate(MainHostFragmentDirections.actionMainHostToProfileFlow())
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        showTab(item.itemId)
        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        currentTab?.onFragmentReselected()
    }

    private fun showTab(menuItemID: Int) {
        val tag = "main_host_tab_$menuItemID"
        val fragmentManager = childFragmentManager
        fragmentManager.commitNow {
            setReorderingAllowed(true)
            fragmentManager.fragments
                .filter { it is MainHostChildFragment && !it.isDetached && it.tag != tag }
                .forEach { detach(it) }
            val tab = fragmentManager.findFragmentByTag(tag)
            if (tab == null) {
                add(R.id.fcv_container, createTab(menuItemID), tag)
            } else if (tab.isDetached) {
                attach(tab)
            }
        }
    }

    private fun createTab(menuItemID: Int): Fragment = when (menuItemID) {
        R.id.menu_main_contacts -> ContactsContainerFragment()
        R.id.menu_main_support_lines -> SupportLinesContainerFragment()
        R.id.menu_main_clients -> ClientsContainerFragment()
        R.id.menu_main_tickets -> TicketsContainerFragment()
        else -> HomeFragment()
    }

    private fun setMenuItemVisibility(menuItemID: Int, isVisible: Boolean) {
        val menu = binding.bnvBottomMenu.menu
        menu.findItem(menuItemID).isVisible = isVisible
        // A tab that is taken away while open gives way to the home tab.
        if (!isVisible && binding.bnvBottomMenu.selectedItemId == menuItemID) {
            binding.bnvBottomMenu.selectedItemId = R.id.menu_main_home
        }
    }

    private fun setCounter(menuItemID: Int, count: Int) {
        binding.bnvBottomMenu.getOrCreateBadge(menuItemID).apply {
            number = count
            isVisible = count > 0
        }
    }

    //  ------------------------------------------------------------------------------------------
    //  IMainHostToolbarChanger
    //  ------------------------------------------------------------------------------------------

    override fun changeTitleFromChild(title: String) {
        presenter.provideToolbarTitle(title)
    }

    override fun changeSubtitleFromChild(subtitle: String) {
        presenter.provideToolbarSubtitle(subtitle)
    }

    override fun setSearchAvailable(available: Boolean) {
        presenter.provideSearchAvailability(available)
    }

    //  ------------------------------------------------------------------------------------------
    //  MainHostView
    //  ------------------------------------------------------------------------------------------

    override fun onSetToolbarAvatar(avatarURL: String) {
        Glide.with(this)
            .load(avatarURL)
            .placeholder(R.drawable.shape_oval_primary_london_pale)
            .circleCrop()
            .into(binding.includedToolbar.ivAvatar)
    }

    override fun onSetToolbarStatus(status: XmppStatus) {
        binding.includedToolbar.vStatus.changeStatus(status)
    }

    override fun onSetToolbarTitle(title: String) {
        setTitle(title)
    }

    override fun onSetToolbarSubtitle(subtitle: String) {
        setSubtitle(subtitle)
    }

    override fun onSearchAvailabilityChanged(isAvailable: Boolean) {
        binding.includedToolbar.btnSearch.isVisible = isAvailable
    }

    override fun setBottomMenuVisibility(isVisible: Boolean) {
        binding.bnvBottomMenu.isVisible = isVisible
        binding.vBorder.isVisible = isVisible
    }

    override fun onSetChatCounters(unreadChatsModel: UnreadChatsModel) {
        setCounter(R.id.menu_main_contacts, unreadChatsModel.contacts)
        setCounter(R.id.menu_main_support_lines, unreadChatsModel.supportLines)
        setCounter(R.id.menu_main_clients, unreadChatsModel.clients)
        setCounter(R.id.menu_main_tickets, unreadChatsModel.tickets)
    }

    override fun onSetBottomNavigationItem(menuItemID: Int) {
        binding.bnvBottomMenu.selectedItemId = menuItemID
        // Selecting the item already marked as selected calls no listener, so the first tab is
        // shown here when the container is still empty.
        if (currentTab == null) {
            showTab(menuItemID)
        }
    }

    override fun setClientsMenuVisibility(isVisible: Boolean) {
        setMenuItemVisibility(R.id.menu_main_clients, isVisible)
    }

    override fun setTicketsMenuVisibility(isVisible: Boolean) {
        setMenuItemVisibility(R.id.menu_main_tickets, isVisible)
    }

    override fun showOnboarding() {
        val navigator = activityController?.navigator ?: return
        OnboardingManager.launchOnboardingIfExist(requireContext(), navigator)
    }
}
