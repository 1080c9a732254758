/*
 * Shows a peer-to-peer chat screen with an extra bar of approve and cancel buttons for a business
 * contact request. It reuses the parent chat fragment by handing it the views from this layout.
 * The presenter is built from the navigation argument and drives the screen through the view
 * callbacks. These callbacks show or hide the button bar and each button, toggle progress on each
 * button, enable or disable both, and report that the contact was removed from the server. Taps on
 * the two buttons go to onClick, which sends them to the presenter and passes any other view to
 * the parent. Navigation callbacks go through activityController and do nothing when it or its
 * navigator is null.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.ComponentToolbarChatBinding
import com.fenteno.web.databinding.FragmentChatBusinessContactBinding
import com.fenteno.web.inputview.InputView
import com.fenteno.web.ui.chat.presenters.ChatBasePresenter
import com.fenteno.web.ui.chat.presenters.ChatBusinessContactPresenter
import com.fenteno.web.ui.chat.views.ChatBusinessContactView
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.custom.views.PageSliderView
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ChatBusinessContactFragment : ChatP2PFragment(R.layout.fragment_chat_business_contact),
    ChatBusinessContactView {

    override val TAG = "ChatBusinessContactFragment"

    /**
     * The argument is read inside the factory, so chatInitialModel is taken from the fragment's
     * arguments only when the presenter is first created.
     */
    override val presenter by moxyPresenter {
        val args: ChatBusinessContactFragmentArgs by navArgs()
        ChatBusinessContactPresenter(args.chatInitialModel)
    }

    private val binding: FragmentChatBusinessContactBinding by viewBinding(FragmentChatBusinessContactBinding::bind)

    /**
     * Each getter reads binding on access, so the parent must only use these views while the
     * fragment's view exists.
     */
    override val includedToolbarBinding: ComponentToolbarChatBinding get() = binding.includedToolbar
    override val pbMore: ProgressBar get() = binding.pbMoreMessages
    override val btnScrollToNew: ImageView get() = binding.btnScrollToNew
    override val ivMessageInput: InputView get() = binding.ivMessageInput
    override val vSearch: SearchToolbarView get() = binding.vSearch
    override val psSearchMessages: PageSliderView get() = binding.psSearchMessages
    override val rvContent: RecyclerView get() = binding.rvContent


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment itself is the listener for both buttons, and onClick tells them apart by
        // identity.
        binding.btnBusinessContactCancel.setOnClickListener(this)
        binding.btnBusinessContactApprove.setOnClickListener(this)
        binding.flSearchContainer.addSystemTopPadding()

    }

    /*ChatBusinessContactView*/

    override fun navigateToCamera(messageText: String) {
        // Only the typed message text comes from the caller; the three flags are fixed for every
        // camera navigation from this screen.
        activityController?.navigator?.navigate(
            ChatBusinessContactFragmentDirections.actionBusinessContactChatToCamera(
                true,
                true,
                false,
                messageText
            )
        )
    }

    override fun onOpenNewConferenceScreen(agentID: String) {
        activityController?.navigator?.navigate(
            ChatBusinessContactFragmentDirections.actionBusinessContactChatToConferenceCreationFlow(
                null,
                agentID,
                arrayOf()
            )
        )
    }

    override fun onOpenMessageDetailsScreen(messageID: String, chatContactType: ChatContactType, entityID: String) {
        activityController?.navigator?.navigate(
            ChatBusinessContactFragmentDirections.actionBusinessContactChatToMessageDetails(messageID, chatContactType, entityID)
        )
    }

    override fun onOpenInformationScreen(chatObjectID: String) {
        activityController?.navigator?.navigate(
            ChatBusinessContactFragmentDirections.actionBusinessContactChatToDetails(chatObjectID)
        )
    }

    override fun onShowBusinessContactActionButtons(value: Boolean) {

        // bottomContainer is copied into a local so the null checks and smart casts below stay
        // valid for the whole method.
        val constraintBottomContainer = bottomContainer

        if (value) {

            // Visibility is written only when it differs, so repeated calls with the same value
            // leave the view untouched.
            if (constraintBottomContainer != null && constraintBottomContainer.visibility != View.VISIBLE) {
                constraintBottomContainer.visibility = View.VISIBLE
            }

        } else {

            if (constraintBottomContainer != null && constraintBottomContainer.visibility != View.GONE) {
                constraintBottomContainer.visibility = View.GONE
            }
        }

        // Insets are requested after either change so the layout can recompute padding for the
        // shown or hidden bar; this is skipped when the container is null.
        constraintBottomContainer?.requestApplyInsets()
    }

    /**
     * textResId is applied only when the button is shown; when it is hidden, the label from the
     * last call stays.
     */
    override fun onShowBusinessContactApproveButton(approve: Boolean, textResId: Int) {
        if (approve) {
            binding.btnBusinessContactApprove.visibility = View.VISIBLE
            binding.btnBusinessContactApprove.setText(textResId)
        } else {
            binding.btnBusinessContactApprove.visibility = View.GONE
        }
    }

    override fun onShowBusinessContactCancelButton(cancel: Boolean, textResId: Int) {
        if (cancel) {
            binding.btnBusinessContactCancel.visibility = View.VISIBLE
            binding.btnBusinessContactCancel.setText(textResId)
        } else {
            binding.btnBusinessContactCancel.visibility = View.GONE
        }
    }

    override fun onShowBusinessContactApproveButtonProgressBar(show: Boolean) {
        // While the approve request shows progress, cancel stops taking taps so both requests
        // cannot run at once; the cancel method below mirrors this.
        binding.btnBusinessContactCancel.isClickable = !show
        binding.btnBusinessContactApprove.showProgress(show)
    }

    override fun onShowBusinessContactCancelButtonProgressBar(show: Boolean) {
        binding.btnBusinessContactApprove.isClickable = !show
        binding.btnBusinessContactCancel.showProgress(show)
    }

    override fun onShowInfoWindow(show: Boolean) {
        // Toggles the info text view between visible and gone with nothing in between.
        binding.tvInfo.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onSetActionButtonsEnabled(enabled: Boolean) {
        // Unlike the progress methods, which change only clickability, this greys out both buttons
        // together.
        binding.btnBusinessContactApprove.isEnabled = enabled
        binding.btnBusinessContactCancel.isEnabled = enabled
    }

    override fun onShowBusinessContactRemovedFromServerError() {
        // The dialog cannot be dismissed by tapping outside or pressing back, so its only exit is
        // OK, which leaves this screen through the activity's back handling.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.common_error)
            .setMessage(R.string.activity_chat_business_contact_removed_from_server)
            .setCancelable(false)
            .setPositiveButton(R.string.common_ok) { _, _ ->
                requireActivity().onBackPressed()
            }
            .show()
    }

    override fun adjustBottomContainerChildren(showLayout: Boolean) {

        // For example, showLayout true gives a 13dp corner radius and 8dp side margins on both
        // buttons, while false gives square corners and no margins.
        val cornerRadius = if(showLayout) dip(13).toFloat() else 0f
        val margin = if(showLayout) dip(8) else 0

        binding.btnBusinessContactApprove.setCornerRadius(cornerRadius)
        binding.btnBusinessContactCancel.setCornerRadius(cornerRadius)

        (binding.btnBusinessContactApprove.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(margin, 0, margin, 0)
        (binding.btnBusinessContactCancel.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(margin, 0, margin, 0)
    }


    /** OnClickListener */

    override fun onClick(v: View) {
        // The view is compared with the two bound buttons, and any other clicked view falls
        // through to the parent's handler.
        when (v) {

            binding.btnBusinessContactApprove -> presenter.approveBusinessContactRequest()
            binding.btnBusinessContactCancel -> presenter.cancelBusinessContactRequest()

            else -> super.onClick(v)
        }
    }


}
