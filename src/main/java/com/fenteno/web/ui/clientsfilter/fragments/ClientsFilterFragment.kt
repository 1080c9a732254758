/*
 * Shows four switch filters for the client lines list and forwards each switch change, the reset
 * button and the toolbar save action to ClientsFilterPresenter. The presenter answers through the
 * ClientsFilterView methods, which set each switch, animate its description, toggle the reset
 * button and finally close the screen. On close, the chosen ClientLinesFilterModel is posted as a
 * fragment result on the activity's fragment manager under a fixed request key, and then the back
 * stack is popped. The screen that opened this one has to listen on that same manager with that
 * same key to receive the model.
 */
package com.fenteno.web.ui.clientsfilter.fragments

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton

import androidx.core.os.bundleOf

import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentClientsFilterBinding
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.clientsfilter.presenters.ClientsFilterPresenter
import com.fenteno.web.ui.clientsfilter.views.ClientsFilterView
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.animateTextChanges
import com.fenteno.web.utils.viewbinding.viewBinding

import moxy.ktx.moxyPresenter

class ClientsFilterFragment : XmppFragment(R.layout.fragment_clients_filter), ClientsFilterView,
    CompoundButton.OnCheckedChangeListener, View.OnClickListener{

    companion object {}

    override val TAG: String = ClientsFilterFragment::class.java.simpleName

    /**
     * moxyPresenter ties the presenter to Moxy's lifecycle handling, so it outlives configuration
     * changes and replays its stored view commands when the fragment's view attaches again.
     */
    private val presenter: ClientsFilterPresenter by moxyPresenter { ClientsFilterPresenter() }
    /**
     * Bound lazily through requireView(), so it may only be read while the fragment has a view,
     * from onViewCreated until the view is destroyed.
     */
    private val binding: FragmentClientsFilterBinding by viewBinding { FragmentClientsFilterBinding.bind(requireView()) }

    /*
     * ======================================================================================
     * Fragment Lifecycle
     * ======================================================================================
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged in onCreate rather than onViewCreated, so a view recreated from the back stack
        // for the same fragment instance is not counted again.
        AnalyticsManager.logOpenScreen(ClientsFilterFragment::class)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(R.string.activity_clients_filter_title)

        // Manage toolbar
        binding.includedToolbar.toolbar.setNavigationIcon(R.drawable.ic_vector_cross_surface)
        binding.includedToolbar.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // Clearing first keeps the save action as the only item, whatever the toolbar menu already
        // holds.
        binding.includedToolbar.toolbar.menu.clear()
        binding.includedToolbar.toolbar.menu.add(R.string.activity_clients_filter_menu_save)
            .setOnMenuItemClickListener {
                AnalyticsManager.logActionEvent(ActionEvent.SAVE_CLIENTS_FILTER)
                presenter.provideSaveClick()
                // Returning true marks the click as handled.
                return@setOnMenuItemClickListener true
            }
            .setIcon(R.drawable.ic_vector_check)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // All four switches share this fragment as their listener; onCheckedChanged tells them
        // apart by view id.
        binding.swFavorites.setOnCheckedChangeListener(this)
        binding.swOpenTreatments.setOnCheckedChangeListener(this)
        binding.swUnread.setOnCheckedChangeListener(this)
        binding.swMyClients.setOnCheckedChangeListener(this)

        // Manage layout animation
        binding.llContainer.layoutTransition = LayoutTransition().apply {
            // LayoutTransition leaves CHANGING off by default, and enabling it animates the
            // container when a child, such as a description text, changes size. The transition
            // lasts 100 ms.
            enableTransitionType(LayoutTransition.CHANGING)
            setDuration(LayoutTransition.CHANGING, 100)
        }

        binding.btnResetFilter.setOnClickListener(this)

        // Pads the toolbar below the status bar and the root above the navigation bar, since the
        // screen draws under the system bars.
        binding.includedToolbar.toolbar.addSystemTopPadding()
        binding.rootLayout.addSystemBottomPadding()
    }

    override fun onResume() {
        super.onResume()
        // Colours are applied on every resume because the activity controller is shared, and
        // another screen may have changed them in the meantime.
        activityController?.apply {
            setStatusBarColor(R.color.status_bar)
            setNavigationBarColor(R.color.navigation_bar, !isNightMode())
            setNavigationBarIconsLight(isNightMode())
        }
    }

    /*
     * ======================================================================================
     * CompoundButton.OnCheckedChangeListener
     * ======================================================================================
     */

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A null view or an id outside these four matches no branch and is ignored.
        when (buttonView?.id) {
            R.id.sw_favorites -> presenter.provideFavoritesFilterChanged(isChecked)
            R.id.sw_open_treatments -> presenter.provideOpenTreatmentsFilterChanged(isChecked)
            R.id.sw_unread -> presenter.provideUnreadFilterChanged(isChecked)
            R.id.sw_my_clients -> presenter.provideMyClientsFilterChanged(isChecked)
        }
    }

    /*
     * ======================================================================================
     * View.OnClickListener
     * ======================================================================================
     */

    override fun onClick(v: View?) {
        // The reset button is the only view registered with this listener.
        when (v?.id) {
            R.id.btn_reset_filter -> presenter.provideResetClick()
        }
    }

    /*
     * ======================================================================================
     * ClientsFilterView
     * ======================================================================================
     */

    override fun setFavoritesFilter(checked: Boolean, descriptionText: String) {
        // Setting isChecked from code fires onCheckedChanged when the value differs, so this call
        // also reports the new value back through provideFavoritesFilterChanged; the same holds
        // for the three setters below.
        binding.swFavorites.isChecked = checked
        binding.tvFavoritesFilterDesc.animateTextChanges(descriptionText)
    }

    override fun setOpenTreatmentsFilter(checked: Boolean, descriptionText: String) {
        binding.swOpenTreatments.isChecked = checked
        binding.tvOpenTreatmentsDesc.animateTextChanges(descriptionText)
    }

    override fun setUnreadFilter(checked: Boolean, descriptionText: String) {
        binding.swUnread.isChecked = checked
        binding.tvUnreadDesc.animateTextChanges(descriptionText)
    }

    override fun setMyClientsFilter(checked: Boolean, descriptionText: String) {
        binding.swMyClients.isChecked = checked
        binding.tvMyClientsDesc.animateTextChanges(descriptionText)
    }

    override fun showResetButton(show: Boolean) {
        if (show) binding.btnResetFilter.show()
        else binding.btnResetFilter.hide()
    }

    override fun closeFiltersScreen(clientLinesFilterModel: ClientLinesFilterModel) {
        // Posted on the activity's supportFragmentManager, not on a parent fragment manager.
        // bundleOf throws IllegalArgumentException if the model is not a type a Bundle can hold,
        // such as Parcelable or Serializable.
        requireActivity().supportFragmentManager.setFragmentResult(
            "request_clients_filter_result",
            bundleOf("key_clients_filter_model" to clientLinesFilterModel)
        )
        // The result is set before popping, so a listener stored under the key receives it once
        // its lifecycle reaches STARTED.
        activityController?.navigator?.popBackStack()
    }
}
