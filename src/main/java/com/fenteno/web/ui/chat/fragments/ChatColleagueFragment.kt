/*
 * Shows a chat with a colleague on top of the shared peer-to-peer chat base, adding an "add from
 * cloud" button to it. The base class reaches its toolbar, list, input and search views through
 * the overridden getters, which all read from this screen's layout binding. The presenter is built
 * once through moxyPresenter from the chat model passed as a navigation argument. It drives the
 * screen back through the ChatColleagueView callbacks: showing the button, its progress and
 * enabled state, and opening detail, message, conference or camera screens through
 * activityController's navigator. Clicks on btnAdd go to the presenter, and every other click is
 * passed to the base class.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.ComponentToolbarChatBinding
import com.fenteno.web.databinding.FragmentChatColleagueBinding
import com.fenteno.web.inputview.InputView
import com.fenteno.web.ui.chat.presenters.ChatBasePresenter
import com.fenteno.web.ui.chat.presenters.ChatColleaguePresenter
import com.fenteno.web.ui.chat.views.ChatColleagueView
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.custom.views.PageSliderView
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ChatColleagueFragment : ChatP2PFragment(R.layout.fragment_chat_colleague), ChatColleagueView {

    override val TAG = "ChatColleagueFragment"

    /**
     * Every view getter below resolves through this binding, so they all point at views of the
     * layout given to the constructor.
     */
    private val binding by viewBinding(FragmentChatColleagueBinding::bind)

    // Цепляем спасибо поддержке moxy.ktx
    override val presenter: ChatColleaguePresenter by moxyPresenter {
        // The arguments are read inside the factory, so they are parsed only when the presenter is
        // actually created, not when the fragment is constructed.
        val fragmentArgs: ChatColleagueFragmentArgs by navArgs()
        ChatColleaguePresenter(fragmentArgs.chatInitialModel)
    }


    /**
     * Each of these getters hands the base class a view from this layout, so the shared chat logic
     * runs without knowing the concrete layout.
     */
    override val includedToolbarBinding: ComponentToolbarChatBinding get() {
        return binding.includedToolbar
    }

    override val pbMore: ProgressBar get() {
        return binding.pbMoreMessages
    }

    override val btnScrollToNew: ImageView get() {
        return binding.btnScrollToNew
    }

    override val ivMessageInput: InputView get() {
        return binding.ivMessageInput
    }

    override val vSearch: SearchToolbarView get() {
        return binding.vSearch
    }

    override val psSearchMessages: PageSliderView get() {
        return binding.psSearchMessages
    }

    override val rvContent: RecyclerView get() {
        return binding.rvContent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering this fragment as the listener routes btnAdd taps into onClick below.
        binding.btnAdd.setOnClickListener(this)
        binding.flSearchContainer.addSystemTopPadding()
    }

    override fun onClick(v: View) {
        when (v) {
            // The view is matched by equality against the bound button; unmatched views fall
            // through to the base class handler.
            binding.btnAdd -> presenter.addColleagueFromCloud()

            else -> super.onClick(v)
        }
    }

    override fun onOpenInformationScreen(chatObjectID: String) {
        activityController
            ?.navigator
            ?.navigate(
                ChatColleagueFragmentDirections.actionColleagueChatDetails(chatObjectID)
            )
    }

    override fun onOpenMessageDetailsScreen(
        messageID: String,
        chatContactType: ChatContactType,
        entityID: String
    ) {
        activityController
            ?.navigator
            ?.navigate(
                ChatColleagueFragmentDirections.actionColleagueChatToMessageDetails(
                    messageID, chatContactType, entityID
                )
            )
    }

    /**
     * The button and bottomContainer are shown or hidden together, so the container never stays
     * visible around a hidden button.
     */
    override fun onShowAddFromCloudButton(show: Boolean) {
        if (show) {
            binding.btnAdd.visibility = View.VISIBLE
            bottomContainer?.visibility = View.VISIBLE
        } else {
            binding.btnAdd.visibility = View.GONE
            bottomContainer?.visibility = View.GONE
        }
        // Insets are requested again after the visibility change, so padding that depends on the
        // bottom container is recalculated.
        bottomContainer?.requestApplyInsets()
    }

    override fun onShowAddFromCloudButtonProgress(show: Boolean) {
        binding.btnAdd.showProgress(show)
    }

    override fun onSetAddButtonEnabled(enabled: Boolean) {
        binding.btnAdd.isEnabled = enabled
    }

    /**
     * With show true the button gets a 13dp corner radius and 8dp left and right margins,
     * converted to pixels by dip. With false both become 0, giving a square button with no side
     * margins.
     */
    override fun adjustBottomContainerChildren(show: Boolean) {
        val cornerRadius = if (show) dip(13).toFloat() else 0f
        val marginPixels = if (show) dip(8) else 0

        binding.btnAdd.setCornerRadius(cornerRadius)

        // The margins are applied only if the button's layout params support margins; otherwise
        // this step is skipped.
        val btnParams = binding.btnAdd.layoutParams as? ViewGroup.MarginLayoutParams
        btnParams?.setMargins(marginPixels, 0, marginPixels, 0)
    }

    override fun onOpenNewConferenceScreen(agentID: String) {
        // The conference creation flow is opened with only agentID filled in, a null first
        // argument and an empty array.
        activityController
            ?.navigator
            ?.navigate(
                ChatColleagueFragmentDirections.actionColleagueChatToConferenceCreationFlow(
                    null, agentID, arrayOf()
                )
            )
    }

    override fun navigateToCamera(messageText: String) {
        // The camera opens in edit mode with video allowed and no avatar window, carrying the
        // current message text along.
        activityController
            ?.navigator
            ?.navigate(
                ChatColleagueFragmentDirections.actionColleagueChatToCamera(
                    isEditMode = true,
                    isVideoAllowed = true,
                    showAvatarWindow = false,
                    messageText = messageText
                )
            )
    }

}
