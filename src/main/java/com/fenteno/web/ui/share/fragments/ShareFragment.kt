/*
 * Screen for picking the chat that shared content is sent to. A SharePresenter built from the
 * navigation arguments drives it through the ShareView callbacks, which toggle progress, the list,
 * the filters, the toolbar and the empty state. User input goes the other way: filter radio
 * buttons, search queries and row taps are forwarded to the presenter. onShareToChat opens the
 * chat flow for the chosen contact type. Back presses close the search first, then pop the
 * navigation stack, and finish the activity only when nothing is left to pop.
 */
package com.fenteno.web.ui.share.fragments

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.FragmentShareBinding
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.share.adapters.ShareRVAdapter
import com.fenteno.web.ui.share.interfaces.IShareClickListener
import com.fenteno.web.ui.share.models.ShareFilter
import com.fenteno.web.ui.share.models.shareto.BaseShareToModel
import com.fenteno.web.ui.share.presenters.SharePresenter
import com.fenteno.web.ui.share.views.ShareView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.custom.views.RecheckableRadioButton
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ShareFragment : XmppFragment(R.layout.fragment_share), ShareView,
    RecheckableRadioButton.CheckRecheckListener, IShareClickListener,
    SearchToolbarView.Callbacks {

    override val TAG: String = "ShareActivity"

    /**
     * Created lazily by moxy from the shareInitialModel navigation argument.
     */
    private val presenter by moxyPresenter {
        val args: ShareFragmentArgs by navArgs()
        SharePresenter(args.shareInitialModel)
    }

    private val binding by viewBinding(FragmentShareBinding::bind)

    /**
     * Lives as long as the fragment, not its view, so it is detached in onDestroyView.
     */
    private val rvAdapter = ShareRVAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = rvAdapter
            setHasFixedSize(true)

            addItemDecoration(GroupHeaderDecoration(requireContext()))
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addSystemBottomPadding()
        }

        // All three buttons share one listener; onCheckedChanged fires for both checking and
        // unchecking, so only the checked event is acted on.
        binding.rbColleagues.setOnCheckedChangeListener(this)
        binding.rbClients.setOnCheckedChangeListener(this)
        binding.rbSupportLines.setOnCheckedChangeListener(this)

        binding.includedToolbar.btnSearch.setOnClickListener {
            binding.vSearch.show(false, it)
        }
        binding.vSearch.setCallbacksListener(this)

        binding.includedToolbar.toolbar.apply {
            setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
            // Goes through the activity's back dispatch, so it reaches backPressedCallback and
            // closes the search before leaving.
            setNavigationOnClickListener { requireActivity().onBackPressed() }
            addSystemTopPadding()
        }

        binding.flSearchContainer.addSystemTopPadding()

        // Registered on every view creation and removed in onDestroyView, so recreated views do
        // not stack duplicate callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onResume() {
        super.onResume()
        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())
    }

    override fun onDestroyView() {
        binding.rvContent.adapter = null
        backPressedCallback.remove()
        super.onDestroyView()
    }

    /**
     * Tapping the already selected filter scrolls the list back to the top instead of reloading
     * it.
     */
    override fun onRechecked(buttonView: CompoundButton) {
        binding.rvContent.smoothScrollToPosition(0)
    }

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            presenter.selectList(
                when (button?.id) {
                    R.id.rb_colleagues -> ShareFilter.COLLEAGUES
                    R.id.rb_clients -> ShareFilter.CLIENTS
                    else -> ShareFilter.SUPPORT_LINES
                }
            )
        }
    }

    override fun showProgressBar(visible: Boolean) {
        binding.pbProgress.isVisible = visible
    }

    override fun onSetToolbarInfo(toolbarInfo: ToolbarModel) {
        setTitle(toolbarInfo.title)
        setSubtitle(toolbarInfo.subtitle)
    }

    override fun onShowList(list: List<BaseShareToModel>) {
        // Diffing uses ShareRVAdapter.Diff, so unchanged rows keep their views.
        rvAdapter.submitList(list)
    }

    override fun onClientFilterAvailable(visible: Boolean) {
        binding.rbClients.isVisible = visible
    }

    override fun onShowFilters(expanded: Boolean) {
        binding.appbar.setExpanded(expanded, true)
    }

    override fun onShareToChat(chatInitialModel: ChatInitialModel) {
        // Each contact type maps to its own global navigation action carrying the chat model.
        val direction = when (chatInitialModel.chatContactType) {
            ChatContactType.COLLEAGUE -> NavigationAppDirections.actionGlobalMainHostToColleagueFlow(chatInitialModel)
            ChatContactType.BUSINESS -> NavigationAppDirections.actionGlobalMainHostToBusinessContactFlow(chatInitialModel)
            ChatContactType.CONFERENCE -> NavigationAppDirections.actionGlobalMainHostToConferenceFlow(chatInitialModel)
            ChatContactType.CLIENT_USER -> NavigationAppDirections.actionGlobalMainHostToClientFlow(chatInitialModel)
            ChatContactType.SUPPORT_LINE -> NavigationAppDirections.actionGlobalMainHostToReceivedSupportLineFlow(
                chatInitialModel
            )
            ChatContactType.TICKET -> throw IllegalArgumentException(
                "Not yet implemented"
            )
        }

        // Nothing happens if the activity controller or its navigator is null.
        activityController?.navigator?.navigate(direction)
    }

    override fun onShareSelected(id: String, chatContactType: ChatContactType) {
        presenter.shareTo(id, chatContactType)
    }

    override fun onShowNothingFound(visible: Boolean) {
        binding.tvNothingFound.isVisible = visible
    }

    override fun shouldBePostponed(): Boolean {
        return false
    }

    override fun onQueryChanged(query: String) {
        presenter.search(query)
    }

    override fun afterSearchHide() {
        // The text is cleared and the presenter's query is reset to an empty string when the
        // search view closes.
        binding.vSearch.clearText()
        presenter.search("")
    }

    /**
     * Property initializers run at construction, so this exists before onViewCreated registers it
     * despite being declared later. Being enabled from the start, it intercepts back presses for
     * as long as it stays registered.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.vSearch.isVisible) {
                binding.vSearch.hide()
            } else if (!findNavController().popBackStack()) {
                requireActivity().finish()
            }
        }
    }
}
