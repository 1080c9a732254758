/*
 * Shows a ticket's history on the shared chat screen, reusing ChatMucFragment with views taken
 * from its own layout. The base class reaches the toolbar, progress bar, scroll button, input,
 * search slider, search toolbar and list through the overridden getters, and its actions go to a
 * TicketHistoryPresenter built from the navigation arguments. Avatar taps go to the presenter, but
 * the toolbar avatar is hidden. Back navigation pops the activity's back stack, and camera,
 * information-screen and message-details callbacks do nothing.
 */
package com.fenteno.web.ui.tickets.history.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.ComponentToolbarChatBinding
import com.fenteno.web.databinding.FragmentTicketHistoryBinding
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.chat.fragments.ChatMucFragment
import com.fenteno.web.ui.chat.presenters.ChatBasePresenter
import com.fenteno.web.ui.tickets.history.presenters.TicketHistoryPresenter
import com.fenteno.web.ui.tickets.history.views.TicketHistoryView
import com.fenteno.web.utils.custom.views.PageSliderView
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class TicketHistoryFragment : ChatMucFragment(R.layout.fragment_ticket_history), TicketHistoryView {

    override val TAG: String = "TicketHistoryFragment"

    /**
     * The binding is attached to the fragment's view, so the getters below read through it on
     * every access and are valid only while the view exists.
     */
    private val binding: FragmentTicketHistoryBinding by viewBinding(FragmentTicketHistoryBinding::bind)
    override val includedToolbarBinding: ComponentToolbarChatBinding
        get() = binding.includedToolbar
    override val pbMore: ProgressBar
        get() = binding.pbMoreMessages
    override val btnScrollToNew: ImageView
        get() = binding.btnScrollToNew
    override val ivMessageInput: com.fenteno.web.inputview.InputView
        get() = binding.ivMessageInput
    override val psSearchMessages: PageSliderView
        get() = binding.psSearchMessages
    override val vSearch: SearchToolbarView
        get() = binding.vSearch
    override val rvContent: RecyclerView
        get() = binding.rvContent

    // region ======================= Presenter ==========================================================================

    override val presenter by moxyPresenter {
        // Moxy creates the presenter once for this screen from the chatInitialModel argument,
        // which TicketHistoryFragmentArgs.fromBundle reads and rejects if it is missing or null.
        TicketHistoryPresenter(
            navArgs<TicketHistoryFragmentArgs>().value.chatInitialModel
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate rather than onViewCreated, so rebuilding the view does not log the
        // screen again.
        AnalyticsManager.logOpenScreen(TicketHistoryFragment::class)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Отключаем переход в профиль
        val flAvatarContainer = binding.includedToolbar.flAvatarContainer
        // This runs after super.onViewCreated, so it overrides any visibility the base setup gave
        // the avatar container.
        if (flAvatarContainer.visibility != View.GONE) {
            flAvatarContainer.visibility = View.GONE
        }
    }

    override fun navigateBackToHost() {
        // If activityController or its navigator is null, nothing happens and the screen stays
        // open.
        activityController?.navigator?.popBackStack()
    }

    // endregion ===================================================================================================================================

    override fun onAvatarClicked(messageID: String) { presenter.handleAvatarClick(messageID) }
    /**
     * These empty overrides make the camera, information-screen and message-details actions do
     * nothing on this screen.
     */
    override fun navigateToCamera(messageText: String) {}
    override fun onOpenInformationScreen(chatObjectID: String) {}
    override fun onOpenMessageDetailsScreen(
        messageID: String,
        chatContactType: ChatContactType,
        entityID: String
    ) {
    }

}
