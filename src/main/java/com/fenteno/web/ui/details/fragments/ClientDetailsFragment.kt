/*
 * Shows a client's details screen: a Moxy presenter built from the navigation arguments pushes
 * data into the ClientDetailsView callbacks, and most of them fill, hide or rebuild one part of
 * the bound layout. Input goes the other way. Clicks, long clicks and toolbar menu items all reach
 * the single listener methods on this fragment. Those methods either act locally (system call or
 * email screen, clipboard copy) or hand the event to the presenter. The presenter answers through
 * startCall, openCallScreen and the navigation methods, which launch the call flow or move to
 * other destinations.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs

import com.fenteno.web.R
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.databinding.ComponentCollapsedToolbarDetailsBinding
import com.fenteno.web.databinding.FragmentDetailsClientBinding
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.details.cells.ClientResponsiblePersonCell
import com.fenteno.web.ui.details.models.ClientDetailsModel
import com.fenteno.web.ui.details.models.DetailsMenuItem
import com.fenteno.web.ui.details.presenters.ClientDetailsPresenter
import com.fenteno.web.ui.details.views.ClientDetailsView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.openSystemCallScreen
import com.fenteno.web.utils.openSystemSendEmailScreen
import com.fenteno.web.utils.custom.views.HeaderView
import com.fenteno.web.utils.custom.views.parameterview.ParameterValueView
import com.fenteno.web.utils.viewbinding.viewBinding

import moxy.ktx.moxyPresenter

/**
 * One fragment instance is the click, long-click and menu-item listener for every view it wires,
 * so each listener method tells sources apart by view identity, view type or item id.
 */
class ClientDetailsFragment : BaseDetailsFragment(R.layout.fragment_details_client),
    ClientDetailsView,
    View.OnClickListener,
    View.OnLongClickListener,
    MenuItem.OnMenuItemClickListener
{

    //region MVP
    @Suppress("unused")
    private val presenter by moxyPresenter {
        // The navArgs delegate is read inside the moxyPresenter factory lambda, so agentID and
        // supportLineID are taken from the arguments only when Moxy asks for a new presenter.
        val args: ClientDetailsFragmentArgs by navArgs()
        ClientDetailsPresenter(args.agentID, args.supportLineID)
    }
    //endregion

    //region ViewBinding
    private val binding by viewBinding(FragmentDetailsClientBinding::bind)
    //endregion

    //region Fragment lifecycle
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Logs the screen opening with this fragment's class each time onCreate runs.
        AnalyticsManager.logOpenScreen(this::class)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        binding.vAvatar.setOnClickListener(this)

        // Email and phone rows get both listeners: a tap opens the system screen with the row
        // value, and a long press copies that value.
        binding.btnEmail.setOnClickListener(this)
        binding.btnPhone.setOnClickListener(this)

        binding.btnFiles.setOnClickListener(this)
        binding.btnConferences.setOnClickListener(this)
        binding.btnTickets.setOnClickListener(this)

        // The full title is copied through the TextView branch of onLongClick, and hvCounterpart
        // through the HeaderView branch.
        binding.appbar.tvFullTitle.setOnLongClickListener(this)

        binding.btnPost.setOnLongClickListener(this)
        binding.btnDepartment.setOnLongClickListener(this)
        binding.btnEmail.setOnLongClickListener(this)
        binding.btnPhone.setOnLongClickListener(this)
        binding.btnBirthday.setOnLongClickListener(this)
        binding.btnAccount.setOnLongClickListener(this)
        binding.btnRegion.setOnLongClickListener(this)
        binding.btnLocalTime.setOnLongClickListener(this)
        binding.btnPartner.setOnLongClickListener(this)
        binding.btnProductNumber.setOnLongClickListener(this)
        binding.btnIts.setOnLongClickListener(this)
        binding.hvCounterpart.setOnLongClickListener(this)

        binding.appbar.toolbar.also { app_bar_toolbar ->
            app_bar_toolbar.navigationIcon = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_vector_cross_surface
            )

            app_bar_toolbar.setNavigationOnClickListener {
                // Closing with the cross icon goes through the activity's back handling, the same
                // as pressing the system back button.
                requireActivity().onBackPressed()
            }
        }

        // The app bar is padded for the status bar and the scroll content for the navigation bar,
        // so neither sits under the system bars.
        binding.appbar.root.addSystemTopPadding()
        binding.svContent.addSystemBottomPadding()
    }

    override fun onResume() {
        super.onResume()

        // Colors are applied again on every resume, so bar colors changed by a screen shown on top
        // are restored when this one comes back.
        activityController?.setStatusBarColor(R.color.status_bar)

        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        // Light navigation bar icons are used only in night mode.
        activityController?.setNavigationBarIconsLight(isNightMode())

    }
    //endregion

    //region Base
    override val TAG: String = "ClientDetailsFragment"
    //endregion

    //region Click listeners
    override fun onClick(view: View) {
        // Views are matched by reference against the binding fields. Any other view that calls
        // this listener falls through with no action.
        when (view) {
            binding.vAvatar -> {
                presenter.handleAvatarPreview()
            }

            binding.btnPhone -> {
                // The value is read through a cast, so btnPhone (and btnEmail below) must stay a
                // ParameterValueView in the layout, or the tap throws ClassCastException.
                openSystemCallScreen(context, (view as ParameterValueView).getValue().toString())
            }

            binding.btnEmail -> {
                openSystemSendEmailScreen(context, (view as ParameterValueView).getValue().toString())
            }

            binding.btnFiles -> {
                presenter.handleOpenFilesScreenClick()
            }

            binding.btnConferences -> {
                presenter.handleOpenMutualConferencesScreenClick()
            }

            binding.btnTickets -> {
                presenter.handleOpenTicketsScreen()
            }
        }
    }

    override fun onLongClick(view: View): Boolean {
        // Branches are tested top-down, so a view that passes an earlier type check never reaches
        // a later one. Returning true consumes the long press; false leaves it unhandled.
        return when(view) {
            is ParameterValueView -> {
                // This branch covers the fixed rows such as btnPost and btnPhone and also the
                // parameter rows created in setParameters.
                copyToClipboard(view.getValue().toString())
                true
            }

            is HeaderView -> {
                // A HeaderView with null text copies nothing and reports the long press as not
                // handled.
                view.text?.also {
                    copyToClipboard(it)
                    return@onLongClick true
                }

                return@onLongClick false
            }

            is ClientResponsiblePersonCell -> {
                // Cells created in setResponsiblePersons land here and copy their title text, if
                // it is not null.
                view.titleText?.also {
                    copyToClipboard(it)
                    return@onLongClick true
                }

                return@onLongClick false
            }

            is TextView -> {
                // TextView text is a CharSequence, so it is converted before copying.
                view.text?.also {
                    copyToClipboard(it.toString())
                    return@onLongClick true
                }

                return@onLongClick false
            }

            else -> {
                return@onLongClick false
            }
        }
    }

    // Unknown item ids are ignored, but the click is still reported as handled.
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.menu_details_call -> {
                // The flag selects the call kind: false here for the plain call item, true below
                // for the video call item.
                presenter.handleCallClick(false)
            }

            R.id.menu_details_favorite_toggle_client -> {
                presenter.handleToggleFavoriteState()
            }

            R.id.menu_details_finish_call -> {
                presenter.handleFinishCallClick(requireContext())
            }

            R.id.menu_details_go_to_call -> {
                presenter.handleGoToCallClick()
            }

            R.id.menu_details_show_photo -> {
                presenter.handleAvatarPreview()
            }

            R.id.menu_details_video_call -> {
                presenter.handleCallClick(true)
            }
        }

        return true
    }
    //endregion

    //region UI - implementation
    override fun setAvatar(id: String, name: String?, url: String) {
        binding.vAvatar.initialize(id, name, url)
    }

    override fun setMenuItems(items: List<DetailsMenuItem>) {
        // The menu is cleared first, so each call replaces the items instead of adding duplicates.
        binding.appbar.toolbar.menu.clear()

        // Items use group 0 and Menu.NONE order, so they appear in list order and keep their
        // isEnabled state.
        items.onEach { item ->
           binding.appbar.toolbar.menu.add(0, item.id, Menu.NONE, item.text)
               .setEnabled(item.isEnabled)
               .setOnMenuItemClickListener(this)
        }
    }

    override fun setTitle(title: String) {
        // The base class gets the title too, and the expanded title view shows the same text.
        super.setTitle(title)
        binding.appbar.tvFullTitle.text = title
    }

    override fun setPost(post: String) {
        // An empty string hides the row. For example, setPost("") sets it GONE, while a non-empty
        // value is written and the row is shown. Every setter below except setCounterpart follows
        // this rule.
        if (post.isEmpty()) {
            binding.btnPost.visibility = View.GONE
        } else {
            binding.btnPost.setValue(post)
            binding.btnPost.visibility = View.VISIBLE
        }
    }

    override fun setDepartment(department: String) {
        if (department.isEmpty()) {
            binding.btnDepartment.visibility = View.GONE
        } else {
            binding.btnDepartment.setValue(department)
            binding.btnDepartment.visibility = View.VISIBLE
        }
    }

    override fun setEmail(email: String) {
        if (email.isEmpty()) {
            binding.btnEmail.visibility = View.GONE
        } else {
            binding.btnEmail.setValue(email)
            binding.btnEmail.visibility = View.VISIBLE
        }
    }

    override fun setPhone(phone: String) {
        if (phone.isEmpty()) {
            binding.btnPhone.visibility = View.GONE
        } else {
            binding.btnPhone.setValue(phone)
            binding.btnPhone.visibility = View.VISIBLE
        }
    }

    override fun setBirthday(birthday: String) {
        if (birthday.isEmpty()) {
            binding.btnBirthday.visibility = View.GONE
        } else {
            binding.btnBirthday.setValue(birthday)
            binding.btnBirthday.visibility = View.VISIBLE
        }
    }

    override fun setAccount(account: String) {
        if (account.isEmpty()) {
            binding.btnAccount.visibility = View.GONE
        } else {
            binding.btnAccount.setValue(account)
            binding.btnAccount.visibility = View.VISIBLE
        }
    }

    override fun setResponsiblePersons(responsiblePersons: List<ClientDetailsModel.ResponsiblePerson>) {
        // Old cells are removed so that the list replaces the previous one; an empty list leaves
        // the container empty.
        binding.llResponsibleContainer.removeAllViews()

        responsiblePersons.onEach { person ->
            binding.llResponsibleContainer.addView(
                ClientResponsiblePersonCell(requireContext()).also { view ->
                    view.bind(
                        person.id,
                        person.avatar,
                        person.name,
                        person.post,
                        null
                    )

                    // Each new cell shares the fragment's long-click handler, which copies the
                    // cell's title text.
                    view.setOnLongClickListener(this)
                },

                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    override fun setCounterpart(counterpart: String) {
        // Unlike the other setters, an empty counterpart does not hide hvCounterpart; it only sets
        // the text.
        binding.hvCounterpart.text = counterpart
    }

    override fun setRegion(region: String) {
        if (region.isEmpty()) {
            binding.btnRegion.visibility = View.GONE
        } else {
            binding.btnRegion.setValue(region)
            binding.btnRegion.visibility = View.VISIBLE
        }
    }

    override fun setLocalTime(localTime: String) {
        if (localTime.isEmpty()) {
            binding.btnLocalTime.visibility = View.GONE
        } else {
            binding.btnLocalTime.setValue(localTime)
            binding.btnLocalTime.visibility = View.VISIBLE
        }
    }

    override fun setPartner(partners: String) {
        if (partners.isEmpty()) {
            binding.btnPartner.visibility = View.GONE
        } else {
            binding.btnPartner.setValue(partners)
            binding.btnPartner.visibility = View.VISIBLE
        }
    }

    override fun showParameters(isVisible: Boolean, isDividerEnabled: Boolean) {
        binding.llParametersContainer.visibility = if (isVisible)
            View.VISIBLE
        else
            View.GONE

        // Middle dividers are always shown. isDividerEnabled adds a divider before the first row
        // as well.
        binding.llParametersContainer.showDividers = if (isDividerEnabled)
            LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_MIDDLE
        else
            LinearLayout.SHOW_DIVIDER_MIDDLE

    }

    override fun showResponsible(isVisible: Boolean) {
        // The responsible header and its container are shown or hidden together, so the header
        // never appears without its list.
        binding.hvResponsible.visibility = if (isVisible)
            View.VISIBLE
        else
            View.GONE

        binding.llResponsibleContainer.visibility = if (isVisible)
            View.VISIBLE
        else
            View.GONE
    }

    override fun setProductNumber(number: String) {
        if (number.isEmpty()) {
            binding.btnProductNumber.visibility = View.GONE
        } else {
            binding.btnProductNumber.setValue(number)
            binding.btnProductNumber.visibility = View.VISIBLE
        }
    }

    override fun setItsInfo(itsInfo: String) {
        if (itsInfo.isEmpty()) {
            binding.btnIts.visibility = View.GONE
        } else {
            binding.btnIts.setValue(itsInfo)
            binding.btnIts.visibility = View.VISIBLE
        }
    }

    override fun setParameters(parameters: List<ClientDetailsModel.Parameter>) {
        // Same replace rule as setResponsiblePersons: old rows go first, then one
        // ParameterValueView per parameter, in list order.
        binding.llParametersContainer.removeAllViews()

        parameters.onEach { parameter ->
            binding.llParametersContainer.addView(
                ParameterValueView(requireContext()).also { view ->
                    view.setParameterValue(parameter.parameter, parameter.value, parameter.color)
                    // These rows match the ParameterValueView branch of onLongClick, so a long
                    // press copies the parameter value.
                    view.setOnLongClickListener(this)
                },

                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    override fun startCall(
        callType: CallType,
        callDirection: CallDirection,
        supportLineID: String,
        agentID: String,
        isClientUser: Boolean,
        isAutomatically: Boolean
    ) {
        // CallController takes agentID before supportLineID, the reverse of this method's
        // parameter order. Swapping them here would mix up the two IDs. The two trailing arguments
        // are passed as null.
        CallController.startClientUserCall(
            requireContext(),
            callType,
            callDirection,
            agentID,
            supportLineID,
            isClientUser,
            isAutomatically,
            null,
            null
        )
    }

    override fun openCallScreen() {
        // Opens CallActivity for a call that is already running, without starting a new one.
        startActivity(CallActivity.getStartIntent(requireContext()))
    }

    override fun navigateToMainScreen() {
        // Pops the back stack back to nav_main_host; inclusive is false, so that destination stays
        // on the stack.
        activityController?.navigator?.popBackStack(R.id.nav_main_host, false)
    }

    override fun openFilesScreen(agentID: String, supportLineID: String) {
        activityController?.navigator?.navigate(
            ClientDetailsFragmentDirections.actionClientDetailsToFiles(
                agentID = agentID,
                supportLineID = supportLineID
            )
        )
    }

    override fun openClientTicketsScreen(agentID: String, supportLineID: String) {
        // The arguments are positional here, unlike the named ones in openFilesScreen, so their
        // order must match the action's parameter order.
        activityController?.navigator?.navigate(
            ClientDetailsFragmentDirections.actionClientDetailsToTickets(
                agentID,
                supportLineID
            )
        )
    }

    override fun openMutualConferencesScreen(agentID: String) {
        activityController?.navigator?.navigate(
            ClientDetailsFragmentDirections.actionClientDetailsToMutualConferences(
                agentID = agentID
            )
        )
    }
    //endregion

    //region Appbar Overrides
    override val appbarBinding: ComponentCollapsedToolbarDetailsBinding
        get() = binding.appbar
    // These overrides give the base fragment this layout's app bar binding and avatar view.
    override val appbarScalableAvatarView: View
        get() = binding.vAvatar
    //endregion

}
