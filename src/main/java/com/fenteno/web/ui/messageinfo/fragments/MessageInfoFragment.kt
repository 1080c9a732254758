/*
 * Shows the details of one chat message as a list of parameters, plus a comment thread with an
 * input field, and serves as the Moxy view that MessageInfoPresenter drives. The presenter is
 * built from the navigation arguments and pushes data in through setMessageInfo, setComments and
 * showCommentsContainer. User actions flow back to the presenter: send, cancel edit, long click on
 * a comment, and copy or edit from the comment menu. showCommentsContainer also switches the back
 * handling and the app bar's collapsing between its two modes. The adapters outlive the view, so
 * onDestroyView detaches them from the RecyclerViews.
 */
package com.fenteno.web.ui.messageinfo.fragments

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentMessageInfoBinding
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.messageinfo.adapters.MessageCommentsRVAdapter
import com.fenteno.web.ui.messageinfo.adapters.MessageInfoRVAdapter
import com.fenteno.web.ui.messageinfo.models.IMessageInfoParameter
import com.fenteno.web.ui.messageinfo.models.MessageInfoCommentModel
import com.fenteno.web.ui.messageinfo.presenters.MessageInfoPresenter
import com.fenteno.web.ui.messageinfo.views.MessageInfoView
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.dividers.ChatAvatarDecoration
import com.fenteno.web.utils.dividers.ChatBackgroundTailDecoration
import com.fenteno.web.utils.dividers.CommonDividerDecoration
import com.fenteno.web.utils.dividers.OffsetItemDecoration
import com.fenteno.web.utils.viewbinding.viewBinding
import com.google.android.material.appbar.AppBarLayout
import moxy.ktx.moxyPresenter

class MessageInfoFragment :
    XmppFragment(R.layout.fragment_message_info),
    MessageInfoView,
    MessageCommentsRVAdapter.ICommentLongClickListener,
    MessageCommentMenuFragment.CommentMenuItemClickListener {
    override val TAG: String = "MessageInfoFragment"

    /**
     * Arguments are read inside the factory, so only the first creation reads messageID,
     * chatContactType and chatObjectID. If the bundle lacks one of them,
     * MessageInfoFragmentArgs.fromBundle throws at that point.
     */
    private val presenter by moxyPresenter {
        val args by navArgs<MessageInfoFragmentArgs>()
        MessageInfoPresenter(
            args.messageID,
            args.chatContactType,
            args.chatObjectID
        )
    }

    private val binding by viewBinding(FragmentMessageInfoBinding::bind)

    /**
     * These are fields of the fragment, not of the view. onDestroyView nulls them out of the
     * RecyclerViews so the kept adapters stop pointing at destroyed views.
     */
    private val rvMessageInfoAdapter = MessageInfoRVAdapter()
    private val rvMessageCommentsAdapter = MessageCommentsRVAdapter(this)

    /**
     * One menu instance is reused for every comment, and showCommentMenu reconfigures it before
     * each show.
     */
    private val messageCommentMenu = MessageCommentMenuFragment()

    /**
     * Starts enabled, but showCommentsContainer sets isEnabled to match whether comments are
     * visible. While it is disabled, back presses skip this handler entirely.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The input view gets the first chance to consume back. Only when it returns false
            // does the fragment pop the navigation stack.
            if (!binding.ivMessageInput.onBackPressed()) {
                activityController?.navigator?.popBackStack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsManager.logOpenScreen(MessageInfoFragment::class)

        // Passing the fragment as lifecycle owner ties the callback to it, so the callback is
        // removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            rvMessageInfo.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = rvMessageInfoAdapter
                // With no animator, lists handed to submitList update in place without change
                // animations.
                itemAnimator = null
                addItemDecoration(
                    CommonDividerDecoration(
                        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_offset_16dp)
                        ?: throw IllegalArgumentException("Divider should not be null")
                    )
                )
            }

            rvMessageComments.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = rvMessageCommentsAdapter
                itemAnimator = null
                addItemDecoration(OffsetItemDecoration(0, context.dip(6), 1))
                addItemDecoration(ChatAvatarDecoration(this))
                addItemDecoration(ChatBackgroundTailDecoration(requireContext()))
            }

            // Each registration returns the input view, which lets the two handlers chain.
            ivMessageInput
                .onEditableCancelClicked {
                    presenter.handleEditCancel()
                }
                .onSendClicked {
                    presenter.handleSendComment(it)
                }

            includedToolbar.toolbar.apply {
                navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_vector_cross_surface)
                setNavigationOnClickListener {
                    // Routing the close icon through the activity's back dispatch sends it through
                    // backPressedCallback, the same as the hardware back button.
                    requireActivity().onBackPressed()
                }

                // Pads the toolbar by the status bar height so it is not drawn under the system
                // bar.
                addSystemTopPadding()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())
    }

    override fun onDestroyView() {
        with(binding) {
            // Adapters are cleared before super so the binding still resolves the views.
            rvMessageInfo.adapter = null
            rvMessageComments.adapter = null
        }
        super.onDestroyView()
    }

    override fun onCommentLongClicked(commentID: String) {
        presenter.handleCommentLongClick(commentID)
    }

    override fun setMessageInfo(parameters: List<IMessageInfoParameter>) {
        rvMessageInfoAdapter.submitList(parameters)
    }

    override fun showCommentsContainer(show: Boolean) {
        if (show) {
            binding.ivMessageInput.visibility = View.VISIBLE
            binding.rvMessageComments.visibility = View.VISIBLE
            binding.hvComments.visibility = View.VISIBLE
            unlockParallax()
        } else {
            binding.ivMessageInput.visibility = View.GONE
            binding.rvMessageComments.visibility = View.GONE
            binding.hvComments.visibility = View.GONE
            lockParallax()
        }

        // Back is intercepted only while the input exists; otherwise the default back handling
        // applies.
        backPressedCallback.isEnabled = show
    }

    override fun setComments(comments: List<MessageInfoCommentModel>) {
        rvMessageCommentsAdapter.submitList(comments)
    }

    override fun showCommentMenu(commentID: String, isMine: Boolean, shouldShow: Boolean, canEdit: Boolean) {
        // Setup runs even when the menu is not shown, so a menu that is already open still gets
        // the new comment's data.
        messageCommentMenu.setup(commentID, isMine, canEdit)

        // Showing is skipped if the menu is already added or visible, because adding the same
        // fragment instance twice throws IllegalStateException.
        if (!messageCommentMenu.isAdded && !messageCommentMenu.isVisible && shouldShow) {
            messageCommentMenu.show(childFragmentManager, "DetailsCommentMenuFragment")
        }
    }

    override fun setInputText(text: String) {
        binding.ivMessageInput.setMessageText(text)
    }

    override fun clearInputState() {
        binding.ivMessageInput.clearInputState()
    }

    override fun showEditable(text: CharSequence) {
        binding.ivMessageInput.setTextEditState(text)
        // The keyboard request is posted 50 ms later rather than made directly, after the edit
        // state has been applied to the input.
        Handler().postDelayed(
            {
                binding.ivMessageInput.showKeyboard()
            },
            50
        )
    }

    override fun scrollCommentsToNewest() {
        // Collapses the app bar with animation, then targets a position past any real index so the
        // list scrolls toward its last item.
        binding.appbar.setExpanded(false, true)
        binding.rvMessageComments.smoothScrollToPosition(Int.MAX_VALUE)
    }

    override fun onCommentCopy(commentID: String) {
        presenter.handleCopyComment(commentID)
    }

    override fun onCommentEdit(commentID: String) {
        presenter.handleCommentEdit(commentID)
    }

    private fun lockParallax() {
        // Zero flags keep the collapsing toolbar fixed, and removing the behavior stops the app
        // bar from reacting to scrolls at all.
        binding.collapsingToolbar.updateLayoutParams<AppBarLayout.LayoutParams> {
            scrollFlags = 0
        }
        binding.appbar.updateLayoutParams<CoordinatorLayout.LayoutParams> {
            behavior = null
        }
    }

    private fun unlockParallax() {
        binding.collapsingToolbar.updateLayoutParams<AppBarLayout.LayoutParams> {
            // SCROLL lets the toolbar scroll off with the content, and ENTER_ALWAYS brings it back
            // as soon as the scroll direction reverses.
            scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        }
        binding.appbar.updateLayoutParams<CoordinatorLayout.LayoutParams> {
            behavior = AppBarLayout.Behavior()
        }
    }
}
