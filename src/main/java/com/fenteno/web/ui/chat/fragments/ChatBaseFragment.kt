/*
 * Abstract chat screen that binds a reversed message list, a chat toolbar, a message input view
 * and in-chat search to a ChatBasePresenter, and draws whatever that presenter pushes back through
 * the ChatBaseView callbacks. User actions from message cells, the toolbar, the input view, the
 * search bar, the page slider, the attachment picker and the message menu are forwarded to
 * presenter methods. The presenter answers by calling methods here such as onUpdateMessages,
 * onSetTypingIndicator or onShowMessagesSearchViews. Subclasses supply the layout, the concrete
 * views, the presenter and camera navigation. List helpers are created in onViewCreated and
 * cleared in onDestroyView, so calls made through the nullable helpers do nothing outside that
 * window.
 */
package com.fenteno.web.ui.chat.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.databinding.ComponentToolbarChatBinding
import com.fenteno.web.inputview.InputView
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.runtimepermission.askPermission
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.adapters.ChatRVAdapter
import com.fenteno.web.ui.chat.cells.BaseMessageCell
import com.fenteno.web.ui.chat.dialogs.HintsForMessageDialog
import com.fenteno.web.ui.chat.interfaces.IChatListener
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.chat.models.ChatMenuItem
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.presenters.ChatBasePresenter
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.ui.share.models.initial.TextMessageShareInitialModel
import com.fenteno.web.ui.systemfiles.SystemFilesDialogFragment
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendible
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.doOnIdle
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.attachment.dialog
import com.fenteno.web.utils.custom.ChatSmoothScroller
import com.fenteno.web.utils.custom.MessageSearchChatSmoothScroller
import com.fenteno.web.utils.custom.views.PageSliderView
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.dividers.ChatBackgroundTailDecoration
import com.fenteno.web.utils.dividers.ChatItemDecoration
import com.fenteno.web.utils.scrolllisteners.ChatRVScrollListener
import com.fenteno.web.utils.scrolllisteners.ScrollingListener
import com.fenteno.web.utils.openWebPage
import kotlinx.coroutines.launch

/**
 * One instance is registered as the listener for the adapter's cells, the search toolbar, the page
 * slider, the system files dialog and the picture viewer. Most of these callbacks are thin
 * forwards to the presenter, and some of them are first checked against the input view's
 * voice-recording state.
 */
@SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility", "RestrictedApi")
@Suppress("LongMethod")
abstract class ChatBaseFragment(
    @LayoutRes layoutId: Int
) : XmppFragment(layoutId), ChatBaseView, IChatListener, View.OnClickListener,
    ChatMessageMenuFragment.BaseMenuClickListener,
    ChatRVAdapter.OnBindListener, SearchToolbarView.Callbacks, PageSliderView.Callbacks,
    SystemFilesDialogFragment.ISystemFilesDialogFragmentListener,
    SystemFilesDialogFragment.ISystemFilesDialogFragmentLifecycle, PictureViewer.AttachPictureListener {

    companion object {
        /**
         * The attachmentSelector delegate and both show calls in the attach handler use this one
         * tag, so an already added picker can be matched to the same fragment.
         */
        private const val FRAGMENT_TAG = "CHAT_BOTTOM_SHEET_FRAGMENT"
        private const val SYSTEM_FILES_TYPE = "SYSTEM_FILES_TYPE"
        private const val CHAT_MESSAGE_MENU_FRAGMENT_TAG = "ChatMessageMenuFragment"
        private const val HINTS_FOR_MESSAGE_DIALOG_TAG = "HintsForMessageDialog"
        /**
         * These three keys must match the keys used by whoever posts the file result; the listener
         * in onCreate reads only these keys.
         */
        private const val RESULT_REQUEST = "key_request_file"
        private const val RESULT_FILE = "key_result_file"
        private const val RESULT_PHOTO_MESSAGE = "key_result_photo_message"
        /**
         * These two keys are custom extras placed on the share intent next to EXTRA_STREAM.
         */
        private const val KEY_IS_SHARING_FILE_WITH_PREVIEW = "key_sharing_file_with_preview"
        private const val KEY_FILE_NAME = "key_file_name"
        /**
         * This 100 ms pause is used in two directions: to let the keyboard close before a sheet or
         * the search views appear, and to wait before calling showKeyboard after the input changes
         * into quote, edit or attachment state.
         */
        private const val KEYBOARD_HIDE_DELAY = 100L
        /**
         * This is half of the typing-indicator swap, because the fade runs once forward and once
         * in reverse: 150 ms fading out plus 150 ms fading back in gives 300 ms in total.
         */
        private const val TYPING_INDICATOR_ANIM_HALF_DURATION = 150L
        private const val SCROLL_HIDE_DURATION = 150L
        /**
         * This side padding is applied to the bottom container only when the system bar bottom
         * inset is non-zero; at zero inset all of its padding is reset.
         */
        private const val TB_PADDING = 8
        /**
         * The scroll button's bottom margin is dip(24) plus whatever bottom padding the list
         * received from insets. With a hidden input, no search and no container, a 48 px
         * navigation bar inset adds 48 px to that margin.
         */
        private const val CL_BOTTOM_MARGIN = 24
    }

    /**
     * This field is kept so that the presenter can later toggle paging through
     * onPagingEnabledChanged and the hasMore flags. It stays null until onViewCreated runs.
     */
    private var rvScrollListener: ChatRVScrollListener? = null
    /**
     * The adapter belongs to the fragment instance rather than to its view, so it outlives a view
     * recreation. PREVENT_WHEN_EMPTY makes the RecyclerView hold back restoring its saved scroll
     * state until the adapter has items.
     */
    protected val rvAdapter: ChatRVAdapter = ChatRVAdapter(this).apply {
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }
    /**
     * With reverseLayout on, this manager puts adapter position 0 at the bottom of the screen, and
     * every scroll-to-bottom or scroll-to-top call here goes through it.
     */
    private var rvLayoutManager: LinearLayoutManager? = null
    /**
     * The item decoration is kept so that ScrollingListener can pass scroll changes to it.
     */
    private var rvChatItemDecoration: ChatItemDecoration? = null
    /**
     * The tail decoration is kept so that hasMessageHorizontalDecorations can ask it whether a
     * message has a tail.
     */
    private var rvChatTailDecoration: ChatBackgroundTailDecoration? = null
    /**
     * The root layout's inset listener caches the latest insets here. The attach button reads them
     * to learn whether the IME is currently visible.
     */
    private var lastInsets: WindowInsetsCompat? = null

    /**
     * Every abstract view below must be available by the time onViewCreated runs, because that
     * method wires all of them right away.
     */
    internal abstract val includedToolbarBinding: ComponentToolbarChatBinding
    protected abstract val rvContent: RecyclerView
    protected abstract val btnScrollToNew: ImageView
    protected abstract val pbMore: ProgressBar
    protected abstract val vSearch: SearchToolbarView
    protected abstract val psSearchMessages: PageSliderView
    protected abstract val ivMessageInput: InputView
    /**
     * This value is passed to the adapter once in onViewCreated, so a later change to it is not
     * seen by the adapter.
     */
    abstract val isChatP2P: Boolean
    abstract val presenter: ChatBasePresenter<*, *>

    /**
     * Optional container ([R.id.bottom_container]) at the bottom of the screen
     */
    protected var bottomContainer: ViewGroup? = null
        /**
         * Only onViewCreated assigns this field. A non-null value also makes the list's own inset
         * listener drop its bottom padding, leaving the bottom inset to the container.
         */
        private set

    /**
     * Wrap of show of Search views
     */
    private fun showMessagesSearchViews(
        hideMessageInput: Boolean,
        isAnimated: Boolean,
        startAnimationCallback: suspend () -> Unit,
        endAnimationCallback: suspend () -> Unit
    ) {
        // The search bar is shown at once whatever isAnimated is; only the page slider is
        // animated. When isAnimated is false, the slider is left untouched and neither callback
        // runs.
        vSearch.show(false)

        if (hideMessageInput) {
            // The no-op start and end lambdas mean that nothing here waits for the input to finish
            // hiding.
            ivMessageInput.hide(onStart = {}, onEnd = {})
        }
        if (isAnimated) {
            // The slider is forced visible at alpha 0 so that the animation starts from fully
            // transparent. The suspend callbacks are launched in lifecycleScope, so they run
            // asynchronously and are cancelled when the fragment's lifecycle is destroyed.
            psSearchMessages.show(onStart = {
                if (this.visibility != View.VISIBLE) this.visibility = View.VISIBLE
                this.alpha = 0f

                lifecycleScope.launch {
                    // The start callback is launched and not awaited, so the animation keeps
                    // running while it executes.
                    startAnimationCallback()
                }

                // Reapply insets of the messages list
                rvContent.requestApplyInsets()
            }, onEnd = {
                if (this.visibility != View.VISIBLE) this.visibility = View.VISIBLE
                this.alpha = 1f

                lifecycleScope.launch {
                    // The end state is set explicitly, visible at full alpha, in case the
                    // animation left it partway.
                    endAnimationCallback()
                }

                // Reapply insets of the bottom container
                bottomContainer?.requestApplyInsets()
            })
        }
    }

    /**
     * Wrap of hide of Search views
     */
    private fun hideMessagesSearchViews(
        showMessageInput: Boolean,
        isAnimated: Boolean,
        startAnimationCallback: suspend () -> Unit,
        endAnimationCallback: suspend () -> Unit
    ) {
        // The old phrase is cleared before hiding, so the next search opens with an empty field.
        vSearch.clearText()
        vSearch.hide()
        if (showMessageInput) {
            // The input view is brought back only on request; callers that keep it hidden pass
            // false.
            ivMessageInput.show(onStart = {}, onEnd = {})
        }
        if (isAnimated) {
            // The slider fades from fully visible and ends GONE at alpha 0. After that, insets are
            // requested again for both the container and the list, because the list's inset
            // listener uses psSearchMessages.isVisible to choose its bottom padding.
            psSearchMessages.hide(onStart = {
                if (this.visibility != View.VISIBLE) this.visibility = View.VISIBLE
                this.alpha = 1f

                lifecycleScope.launch {
                    // This runs inside a coroutine, so the start callback can suspend without
                    // blocking the hide animation.
                    startAnimationCallback()
                }
            }, onEnd = {
                if (this.visibility != View.GONE) this.visibility = View.GONE
                this.alpha = 0f

                lifecycleScope.launch {
                    // This callback is launched before insets are requested again below, but being
                    // a coroutine it may finish after them.
                    endAnimationCallback()
                }

                // Reapply insets of the bottom container
                bottomContainer?.requestApplyInsets()

                // Reapply insets of the messages list
                rvContent.requestApplyInsets()
            })
        }
    }

    /**
     * Smoothly scrolls to a loaded message, then calls onEnd and highlights the cell. The scroll
     * starts at once if the list is laid out; otherwise it starts after the next layout pass.
     */
    override fun scrollToMessageById(messageId: String, onEnd: () -> Unit) {
        // Find message position relatively passed messageId
        val messageRVPos = rvAdapter.getMessagePositionById(messageId)

        // If the message is not in the adapter's current list, the method only logs, so onEnd is
        // never called and no highlight happens.
        if (messageRVPos == RecyclerView.NO_POSITION) {
            LogUtils.i(TAG, "scrollToMessageById - recycler view NO_POSITION")
        } else {

            // Create a Smooth Scroller that we can use
            val context = requireContext()
            // A fresh scroller is built for each call because a RecyclerView SmoothScroller cannot
            // be reused once it has stopped.
            val scroller = MessageSearchChatSmoothScroller(context)
            scroller.targetPosition = messageRVPos
            // The start and stop hooks only log; the completion work is attached to the idle state
            // of the list.
            scroller.doOnStart {
                LogUtils.i(TAG, "Start scroll to message by id ($messageId). Position = $messageRVPos")
            }
            scroller.doOnStop {
                LogUtils.i(TAG, "Stop scroll to message by id ($messageId). Position = $messageRVPos")
            }

            // Highlight the message once scrolling is idle
            rvContent.doOnIdle {
                // This block runs when scrolling becomes idle, and onEnd is called before the
                // highlight.
                LogUtils.i(TAG, "Finish scroll to message by id ($messageId). Position = $messageRVPos")
                onEnd()

                // Need to re-fetch position
                val messagePosition = rvAdapter.getMessagePositionById(messageId)
                rvAdapter.highlightHolder(messagePosition)
            }

            // Check if RecyclerView is ready to make scroll to position
            val isReady = rvContent.isLaidOut && !rvContent.isLayoutRequested

            // A smooth scroll started before layout, or while a layout is pending, would work from
            // stale child positions, so the scroll waits for a layout to finish first.
            if (isReady) {

                // RecyclerView is ready so start scrolling to position
                rvLayoutManager?.startSmoothScroll(scroller)
            } else {

                // This listener removes itself on its first call, so the scroll starts exactly
                // once even if the list is laid out many times later.
                rvContent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Remove listener to be sure that layout change happens once
                        v.removeOnLayoutChangeListener(this)

                        // Start scroll  to required position
                        rvLayoutManager?.startSmoothScroll(scroller)
                    }
                })
            }
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsManager.logOpenScreen(this::class)

        // The callback is tied to this fragment's lifecycle and is removed automatically when it
        // is destroyed. onResume and onPause switch it on and off so that back presses are only
        // taken while the chat is in the foreground.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Handle a file returned through the fragment result API
        requireActivity().supportFragmentManager.setFragmentResultListener(
            RESULT_REQUEST,
            this
        ) { _, result ->
            val fileUri = result.getParcelable<Uri>(RESULT_FILE) ?: return@setFragmentResultListener

            // The open attachment picker is dismissed before the file is handled. A result without
            // a Uri, or a Uri whose MIME type cannot be resolved, is dropped silently.
            attachmentSelector?.dismiss()
            val mimeType = FileUtils.getMimeType(requireContext(), fileUri)
                ?: return@setFragmentResultListener

            // The category is chosen by MIME prefix. "image/png" goes to sendAttachedImage with
            // the optional caption, which defaults to an empty string, while "application/pdf"
            // goes to provideAttachFile as a one-item list.
            if (mimeType.startsWith("image")) {
                val comment = result.getString(RESULT_PHOTO_MESSAGE, "")
                presenter.sendAttachedImage(requireContext(), fileUri, comment)
            } else {
                presenter.provideAttachFile(requireContext(), listOf(fileUri))
            }
        }
    }

    /**
     * Builds the whole view side of the chat: click targets, the RecyclerView with its adapter,
     * decorations, scroll listeners and layout manager, the toolbar, three inset handlers, rich
     * content input, and the InputView callback chain.
     */
    @CallSuper
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnScrollToNew.setOnClickListener(this)
        includedToolbarBinding.vAvatar.setOnClickListener(this)
        includedToolbarBinding.toolbar.setOnClickListener(this)

        // This tells the RecyclerView that its own size does not depend on adapter changes, so
        // item updates do not trigger a full relayout of the list view.
        rvContent.setHasFixedSize(true)
        rvContent.adapter = rvAdapter
        // Two decorations are added in order: the chat item decoration and then the background
        // tail decoration. Both are also kept in fields for later queries.
        val itemDecoration = ChatItemDecoration(rvContent)
        rvChatItemDecoration = itemDecoration
        rvContent.addItemDecoration(itemDecoration)

        val tailDecoration = ChatBackgroundTailDecoration(requireContext())
        rvChatTailDecoration = tailDecoration
        rvContent.addItemDecoration(tailDecoration)

        // Paging is driven by scrolling. Reaching an end asks the presenter for previous or next
        // messages, and the presenter decides whether the scroll button should be visible.
        val scrollListener = ChatRVScrollListener(
            onPrevious = { presenter.providePreviousMessages() },
            onNext = { presenter.provideNextMessages() },
            changeScrollButtonVisibility = { presenter.handleScrollButtonVisibility(it) }
        )
        rvScrollListener = scrollListener
        rvContent.addOnScrollListener(scrollListener)
        // This second listener passes scroll changes on to the item decoration, through the field,
        // so it becomes a no-op after onDestroyView.
        rvContent.addOnScrollListener(
            ScrollingListener(
                onScrolling = { rvChatItemDecoration?.handleScrolling(it) }
            )
        )
        // This third listener recomputes the message at the vertical centre on every scroll event.
        rvContent.addOnScrollListener(MiddleMessageListener())

        // With no item animator, inserts, changes and removals appear immediately without
        // cross-fades or moves.
        rvContent.itemAnimator = null

        // reverseLayout is true, so index 0 of the submitted list is drawn at the bottom.
        // Scrolling to the bottom therefore targets position 0, and scrolling to the top targets
        // lastIndex.
        val layoutManager = LinearLayoutManager(rvContent.context, RecyclerView.VERTICAL, true)
        rvLayoutManager = layoutManager
        rvContent.layoutManager = layoutManager

        // This lets cells draw outside their own bounds instead of being clipped by the
        // RecyclerView.
        rvContent.clipChildren = false

        // The container is optional: findViewById returns null when the subclass layout has no
        // bottom_container.
        bottomContainer = view.findViewById(R.id.bottom_container)

        // The file bind listener is this fragment, so onFileMessageBind forwards cell binds to the
        // presenter.
        rvAdapter.setChatIsP2P(isChatP2P)
        rvAdapter.setFileBindListener(this)

        // The toolbar arrow calls handleBackAction(false), which skips letting the input view
        // consume the back action first.
        with(includedToolbarBinding.toolbar) {
            setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
            setNavigationOnClickListener { handleBackAction(false) }
            addSystemTopPadding()
        }

        // When the container is visible it gets the system bar bottom inset. A zero inset clears
        // all of its padding, while a non-zero inset adds 8 dp sides and the inset at the bottom.
        // Subclasses are told whether that inset is non-zero. When hidden, the list's bottom
        // padding is reset to 0. Insets are passed on and not consumed.
        bottomContainer?.doOnApplyWindowInsets { v, insets, _ ->
            if (v.isVisible) {
                val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                if (bottomInset == 0) {
                    v.updatePadding(0, 0, 0, 0)
                } else {
                    val padding = dip(TB_PADDING)
                    v.updatePadding(left = padding, right = padding, bottom = bottomInset)
                }
                adjustBottomContainerChildren(bottomInset > 0)
            } else {
                rvContent.updatePadding(bottom = 0)
            }
            insets
        }

        vSearch.setCallbacksListener(this)
        psSearchMessages.setCallbacksListener(this)

        // The list pads itself for the system bar only when no input, search slider or container
        // sits below it. For example, with all three absent and a 48 px bar, the padding is 48 px
        // and the scroll button moves up by the same amount.
        rvContent.doOnApplyWindowInsets { v, insets, _ ->
            val bottomInset = if (
                ivMessageInput.isVisible ||
                psSearchMessages.isVisible ||
                bottomContainer != null
            ) {
                // no need to add padding when MessageInput is visible or searching is
                // active or bottom container is present
                0
            } else {
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            }
            v.updatePadding(bottom = bottomInset)

            val params = btnScrollToNew.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = dip(CL_BOTTOM_MARGIN) + bottomInset
            btnScrollToNew.layoutParams = params

            insets
        }

        // The root layout does not change its layout here; it only records the latest insets for
        // the IME visibility check in the attach handler.
        view.findViewById<View>(R.id.root_layout).doOnApplyWindowInsets { _, insets, _ ->
            lastInsets = insets
            insets
        }

        // Content of these MIME types pasted or inserted into the message field comes here.
        // partition splits the payload into matching and remaining parts, and either part may be
        // null.
        val mimeTypesToFilter = arrayOf("image/*", "text/html")
        ViewCompat.setOnReceiveContentListener(
            ivMessageInput.etMessage,
            mimeTypesToFilter
        ) { _, payload: ContentInfoCompat ->
            // split images to attach from the rest of the content
            val split = payload.partition {
                // An item counts as an image only by its Uri suffix, using isImageUri below.
                it.uri?.isImageUri() == true
            }
            val images = split.first
            val remaining = split.second

            // Handle the image work from payload
            images?.let { presenter.provideAttachRichContent(requireContext(), it) }

            // Handle remaining content
            remaining?.let {
                // Returning the rest tells the platform to insert it itself, converted to plain
                // text. Returning null, when everything was an image, means the whole payload was
                // consumed here.
                ContentInfoCompat.Builder(it)
                    .setFlags(ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT)
                    .build()
            }
        }

        // The presenter pulls the ids of visible messages through the adapter whenever it needs
        // them, instead of the fragment pushing them.
        presenter.visibleMessagesListener = { rvAdapter.getVisibleMessagesIds(it) }

        // Set InputView callbacks
        ivMessageInput
            .onTyping { presenter.sendTypingEvent() }
            .onAttachCancel { presenter.resetInputState() }
            .onQuoteCancelClicked { presenter.resetInputState() }
            .onEditableCancelClicked { presenter.resetInputState() }
            .onSendClicked(::onSendMessageClicked)
            .onAttachClicked {
                // The picker is shown only if it is neither added nor visible, and a null selector
                // makes both checks false. Because of the ||, onBackPressed is called on the input
                // only when the cached insets report no visible IME. When the keyboard is closing,
                // the sheet waits 100 ms.
                if (attachmentSelector?.isAdded == false && attachmentSelector?.isVisible == false) {
                    if (lastInsets?.isVisible(WindowInsetsCompat.Type.ime()) == true || ivMessageInput.onBackPressed()) {
                        requireContext().hideSoftKeyboard(ivMessageInput)
                        Handler(Looper.getMainLooper()).postDelayed({
                            attachmentSelector?.show(childFragmentManager, FRAGMENT_TAG)
                        }, KEYBOARD_HIDE_DELAY)
                    } else {
                        attachmentSelector?.show(childFragmentManager, FRAGMENT_TAG)
                    }
                }
            }
            .onVoiceRecordingInitialize { checkVoiceRecordingAvailability() }
            .onVoiceRecordingStartCommand { presenter.provideVoiceRecordingStart() }
            .onVoiceRecordingCancelCommand { presenter.provideVoiceRecordingCancel() }
            .onVoiceRecordingFinishCommand { presenter.provideVoiceRecordingFinish(it) }
    }

    private fun Uri.isImageUri() = listOf("jpg", "jpeg", "gif", "png", "webp").any { toString().endsWith(it) }

// --------------------------------------
// Callbacks region
// --------------------------------------

    private val backPressedCallback = object : OnBackPressedCallback(true) {

        // This fires only while isEnabled is true, which onResume sets and onPause clears.
        override fun handleOnBackPressed() {
            handleBackAction(true)
        }
    }

    /**
     * Back handling is checked in priority order: an open search is closed, then an active voice
     * recording asks for confirmation, and otherwise the screen leaves. For a system back press
     * the input view gets the first chance to consume it, while the toolbar arrow leaves directly.
     */
    private fun handleBackAction(isSystemButtonPressed: Boolean) {
        // isLaidOut is required as well, so a search bar marked visible but not yet laid out does
        // not take the back press.
        if (vSearch.isVisible && vSearch.isLaidOut) {
            presenter.changeMessagesSearchState(false)
        } else if (ivMessageInput.inputState == InputView.InputState.VOICE_RECORD) {
            LogUtils.i(TAG, "Handle back action, is system button pressed: $isSystemButtonPressed")
            showVoiceRecordingInProgressDialog()
        } else {
            if (isSystemButtonPressed) {
                val inputConsumedBackPress = ivMessageInput.onBackPressed()
                LogUtils.i(TAG, "Back action is consumed by message input view: $inputConsumedBackPress")
                if (!inputConsumedBackPress) {
                    navigateBackToHost()
                }
            } else {
                navigateBackToHost()
            }
        }
    }

    /**
     * If the previous back stack entry is the main host, it is popped back to and kept, because
     * the inclusive flag is false. Otherwise the global action navigates to it. A null controller
     * or navigator makes this a no-op.
     */
    protected open fun navigateBackToHost() {
        // if the previous back stack entry is the main host pop back to it, otherwise navigate there
        val hasTabs =
            activityController?.navigator?.getPreviousBackStackEntry()?.destination?.id == R.id.nav_main_host
        if (hasTabs) {
            activityController?.navigator?.popBackStack(R.id.nav_main_host, false)
        } else {
            activityController?.navigator?.navigate(NavigationAppDirections.actionGlobalChatBackToMainHost())
        }
    }

    override fun onShowAvatarProgress(isActive: Boolean) {
        // The avatar spinner follows the flag directly, with no animation.
        includedToolbarBinding.pbAvatar.isVisible = isActive
    }

    // release adapter and list helpers from the recycler view
    @CallSuper
    override fun onDestroyView() {
        // Only the RecyclerView's reference to the adapter is dropped; the adapter field lives on
        // for the next view. The decoration and layout manager fields are nulled so later
        // presenter calls that use them do nothing.
        rvContent.adapter = null
        rvChatItemDecoration = null
        rvChatTailDecoration = null
        rvLayoutManager = null
        super.onDestroyView()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Back handling is enabled again, the bar colours are set for this screen, and the
        // navigation bar icons turn light in night mode.
        backPressedCallback.isEnabled = true

        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())

        // The audio player is told that a chat is open; onPause reports the opposite.
        AudioPlayerController.setChatOpened(requireContext(), true)
    }

    @CallSuper
    override fun onPause() {
        // The callback is disabled first, so back presses while another screen covers this one are
        // not taken here.
        backPressedCallback.isEnabled = false

        // The draft is saved on every pause, whatever the input state.
        presenter.saveMessageDraft(ivMessageInput.getMessageText())

        // If the fragment pauses while voice recording is in progress then recording is cancelled
        if (ivMessageInput.inputState == InputView.InputState.VOICE_RECORD) {
            // This happens before super.onPause, so the recording is cancelled while the fragment
            // is still in its resumed state.
            ivMessageInput.cancelVoiceRecording()
        }

        super.onPause()

        AudioPlayerController.setChatOpened(requireContext(), false)
    }

    override fun prepareAvatar(avatarModel: AvatarModel) {
        // The avatar view gets the model's id, url and name in that order.
        includedToolbarBinding.vAvatar.initialize(avatarModel.id, avatarModel.url, avatarModel.name)
    }

    override fun onSetTitleText(title: String) {
        super.setTitle(title)
    }

    override fun onSetSubtitleText(subtitle: String) {
        // While the typing indicator is shown, the subtitle view is hidden, so only its text is
        // written. The new text then appears when typing ends. Otherwise the base setSubtitle is
        // used.
        if (includedToolbarBinding.tvTyping.isVisible) with(toolbarSubtitle) {
            // Typing indicator is shown, so update the subtitle text only
            this?.text = subtitle
        } else {
            super.setSubtitle(subtitle)
        }
    }

    override fun onSetLastReadMessageID(lastReadMessageID: String?) {
        // The last read id is handed to the adapter as is, and null is passed through.
        rvAdapter.setLastReadMessageID(lastReadMessageID)
    }

    override fun onCheckIsChatOpened(isChatOpened: Boolean, isChatVisible: Boolean) {
        // Both flags are forwarded to the adapter together.
        rvAdapter.setChatIsOpened(isChatOpened, isChatVisible)
    }

    /**
     * submitList diffs asynchronously, so finishAction and the middle-message recalculation run
     * only after the new list has been committed to the RecyclerView.
     */
    override fun onUpdateMessages(list: List<BaseMessageModel>, finishAction: Runnable?) {
        rvAdapter.submitList(list) {
            finishAction?.run()
            rvContent.findMiddleMessage()
        }
    }

    /**
     * The position is captured before submitting, because after the diff the first visible item
     * may have changed. For example, a user reading position 5 stays where they are unless force
     * is true, while a user at position 0 follows new messages down.
     */
    override fun onUpdateMessagesWithAnchorToBottom(list: List<BaseMessageModel>, force: Boolean) {
        // keep the list anchored to the bottom if it was already there
        val shouldScrollOnUpdate = rvLayoutManager?.findFirstCompletelyVisibleItemPosition() == 0

        rvAdapter.submitList(list) {
            if (shouldScrollOnUpdate || force) {
                onScrollChatToBottom(smooth = false)
            }
            rvContent.findMiddleMessage()
        }
    }

    override fun onSetMenuItems(menuItems: List<ChatMenuItem>) {
        // An empty list closes any expanded menu before clearing it.
        if (menuItems.isEmpty()) {
            // Close the menu before clearing it
            includedToolbarBinding.toolbar.menu.close()
            includedToolbarBinding.toolbar.menu.clear()
        } else {
            // The menu is rebuilt from scratch on each call, so items missing from the new list
            // disappear.
            includedToolbarBinding.toolbar.menu.clear()
            menuItems.forEach { item ->
                val menuItem = includedToolbarBinding.toolbar.menu.add(
                    Menu.NONE,
                    item.id,
                    Menu.NONE,
                    item.text
                ).apply { isEnabled = item.isEnabled }
                item.icon?.let { menuItem.setIcon(it) }
                if (item.showAsActionAlways) menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // Each click passes the item's id to the presenter and returns true, marking the
                // event as consumed.
                menuItem.setOnMenuItemClickListener { menuItem ->
                    presenter.handleOptionMenuClick(menuItem.itemId)
                    return@setOnMenuItemClickListener true
                }
            }
        }
    }

// --------------------------------------
// Search region
// --------------------------------------

    override fun onShowMessagesSearchViews(
        isActive: Boolean,
        toggleMessageInput: Boolean,
        isAnimated: Boolean,
        startAnimationCallback: suspend () -> Unit,
        endAnimationCallback: suspend () -> Unit
    ) {
        // When search turns on, the input view's onBackPressed is called first. If it reports that
        // it consumed the call, the search views appear 100 ms later; otherwise they appear at
        // once. Turning search off never waits.
        if (isActive) {

            // If the input view consumed the back action, show the search views after a delay
            val isInputBackPressed = ivMessageInput.onBackPressed()

            if (isInputBackPressed) {
                Handler(Looper.getMainLooper()).postDelayed({

                    // Start show search views
                    showMessagesSearchViews(
                        toggleMessageInput,
                        isAnimated,
                        startAnimationCallback,
                        endAnimationCallback
                    )
                }, KEYBOARD_HIDE_DELAY)
            } else {

                // Start show search views
                showMessagesSearchViews(
                    toggleMessageInput,
                    isAnimated,
                    startAnimationCallback,
                    endAnimationCallback
                )
            }
        } else {

            // Start hide search views
            hideMessagesSearchViews(
                toggleMessageInput,
                isAnimated,
                startAnimationCallback,
                endAnimationCallback
            )
        }
    }

    override fun onIncrementSearchMessagesPage(byStepChange: Boolean) {
        // true moves the slider up one step and false moves it down one step; the presenter
        // decides which.
        if (byStepChange) {
            psSearchMessages.increment()
        } else {
            psSearchMessages.decrement()
        }
    }

    override fun setDownPageEnabled(isEnabled: Boolean) {
        // The slider's down and up arrows are enabled separately by the presenter, which knows
        // whether more found messages exist in each direction.
        psSearchMessages.setDownIsEnabled(isEnabled)
    }

    override fun setUpPageEnabled(isEnabled: Boolean) {
        psSearchMessages.setUpIsEnabled(isEnabled)
    }

    /**
     * Returning true tells the search toolbar that the back press was handled here by asking the
     * presenter to leave search.
     */
    override fun onBackClicked(): Boolean {
        presenter.changeMessagesSearchState(false)
        return true
    }

    override fun onDoneActionClicked(newPhrase: String) {
        // The phrase is passed on unchanged; the presenter runs the search.
        presenter.provideChatSearchMessages(newPhrase)
    }

    override fun initSearchChatCounter(messagesAmount: Int) {
        // The slider counter is reset to the number of messages found.
        psSearchMessages.setCounter(messagesAmount)
    }

    override fun scrollToPosition(position: Int) {
        // This jumps without animation; under the reversed layout, position 0 is the bottom of the
        // chat.
        rvLayoutManager?.scrollToPosition(position)
    }

    override fun onIncrement() {
        // Slider arrows walk through found messages through the presenter, which later calls back
        // to scroll and to update the slider.
        presenter.iterateToNextFoundMessage()
    }

    override fun onDecrement() {
        presenter.iterateToPreviousFoundMessage()
    }

// --------------------------------------
// End of Search region
// --------------------------------------

    override fun onSetMessageEditText(text: String) {
        // This replaces the current input text, for example with a restored draft.
        ivMessageInput.setMessageText(text)
    }

    /**
     * The fade is used only when the indicator's visibility changes: null while it is shown, or
     * text while it is hidden. A text change while it is already shown, such as one typer becoming
     * two, is written directly without animation.
     */
    override fun onSetTypingIndicator(typingText: String?) {
        val isAnimationNeeded =
            typingText == null && includedToolbarBinding.tvTyping.isVisible ||
                typingText != null && includedToolbarBinding.tvTyping.isGone

        if (isAnimationNeeded) {
            // The fade runs from 1 to 0 and, because of REVERSE with one repeat, then back to 1.
            // The swap happens at the repeat point while the container is invisible, so the user
            // never sees both views.
            val animation = AlphaAnimation(1f, 0f).apply {
                duration = TYPING_INDICATOR_ANIM_HALF_DURATION
                repeatCount = 1
                repeatMode = Animation.REVERSE
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) = Unit

                    // swap subtitle and typing indicator while the subtitle is faded out
                    override fun onAnimationRepeat(animation: Animation?) {
                        // typingText is captured from the outer call. A newer call made during the
                        // fade starts its own animation on the same container.
                        includedToolbarBinding.tvTyping.text = typingText
                        toolbarSubtitle?.isGone = typingText != null
                        includedToolbarBinding.tvTyping.isGone = typingText == null
                    }

                    override fun onAnimationEnd(animation: Animation?) = Unit
                })
            }
            includedToolbarBinding.flSubtitle.startAnimation(animation)
        } else {
            // display the accurate state without animation
            includedToolbarBinding.flSubtitle.clearAnimation()

            // Any running fade on the container was just cleared, and the final state is written
            // at once for both the text and the visibilities.
            includedToolbarBinding.tvTyping.text = typingText
            if (typingText == null) {
                toolbarSubtitle?.isVisible = true
                includedToolbarBinding.tvTyping.isGone = true
            } else {
                toolbarSubtitle?.isGone = true
                includedToolbarBinding.tvTyping.isVisible = true
            }
        }
    }

    /**
     * The keyboard is hidden before the input disappears. Insets are then requested again for both
     * the container and the list, because both inset listeners depend on whether the input is
     * visible.
     */
    override fun onShowMessageEnterField(isActive: Boolean) {
        if (!isActive) requireContext().hideSoftKeyboard(ivMessageInput)
        ivMessageInput.isVisible = isActive
        bottomContainer?.requestApplyInsets()
        rvContent.requestApplyInsets()
    }

    override fun onShowNewMessagesView(isActive: Boolean) {
        // The flag is forwarded to the adapter, which decides how the new-messages view appears
        // among the cells.
        rvAdapter.setShowNewMessagesView(isActive)
    }

    /**
     * The button is scaled to zero rather than hidden, so its visibility stays unchanged; a new
     * animation replaces the running one.
     */
    override fun onSetScrollButtonVisibility(isVisible: Boolean) {
        val scale = if (isVisible) 1f else 0f
        btnScrollToNew.animate().scaleX(scale).scaleY(scale).setDuration(SCROLL_HIDE_DURATION).start()
    }

    override fun onShowMoreMessagesProgress(isActive: Boolean) {
        // This spinner shows while a further page of messages is loading.
        pbMore.isVisible = isActive
    }

    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        // These three setters only reach the listener after onViewCreated; before that the safe
        // calls skip them.
        rvScrollListener?.isEnabled = isEnabled
    }

    override fun onPagingMoreOldMessagesExist(isExists: Boolean) {
        rvScrollListener?.hasMoreOldItems = isExists
    }

    override fun onPagingMoreNewMessagesExist(isExists: Boolean) {
        rvScrollListener?.hasMoreNewItems = isExists
    }

    override fun onNotifyItemInserted(position: Int) {
        // These targeted notifications bypass the async diff of submitList and act on the
        // adapter's current list immediately.
        rvAdapter.notifyItemInserted(position)
    }

    override fun onNotifyItemChanged(position: Int) {
        rvAdapter.notifyItemChanged(position)
    }

    override fun setHighlightedMessageById(messageId: String, isHighlighted: Boolean) {
        // A highlight fades out by itself, so only switching it on needs the cell.
        if (isHighlighted) rvAdapter.highlightHolder(rvAdapter.getMessagePositionById(messageId))
    }

    override fun onHideProgressBar() {
        // This goes through the shared base progress display, passing false.
        showProgressBar(false)
    }

    override fun onShowSearchMessagesProgress(isActive: Boolean) {
        // The search bar shows its own loading state while a search request runs.
        vSearch.setIsLoading(isActive)
    }

    override fun onSetQuotedMessage(messageID: String?, text: CharSequence, shouldOpenKeyboard: Boolean) {
        // The quote state is set at once; the keyboard opens only on request and after 100 ms.
        // Handler() without arguments uses the looper of the calling thread.
        ivMessageInput.setQuoteState(messageID, text)
        if (shouldOpenKeyboard) Handler().postDelayed({ ivMessageInput.showKeyboard() }, KEYBOARD_HIDE_DELAY)
    }

    override fun onTextMessageEdit(text: CharSequence) {
        // Edit state always opens the keyboard after the delay, whereas quoting opens it only on
        // request.
        ivMessageInput.setTextEditState(text)
        Handler().postDelayed({ ivMessageInput.showKeyboard() }, KEYBOARD_HIDE_DELAY)
    }

    override fun onFileMessageEdit(text: CharSequence, fileName: String?, fileSize: String?) {
        // A null file name is shown as an empty string, while the size is passed through as is.
        ivMessageInput.setFileEditState(text, fileName.orEmpty(), fileSize)
        Handler().postDelayed({ ivMessageInput.showKeyboard() }, KEYBOARD_HIDE_DELAY)
    }

    override fun onSetFileMessage(fileName: String, fileSize: String) {
        // After a file is attached, the keyboard is opened after the delay so that a caption can
        // be typed.
        ivMessageInput.setAttachmentState(fileName, fileSize)
        Handler().postDelayed({ ivMessageInput.showKeyboard() }, KEYBOARD_HIDE_DELAY)
    }

    override fun onSetInputDefaultState() {
        // This resets the input to its default state; the presenter calls it after sending or
        // cancelling.
        ivMessageInput.clearInputState()
    }

    override fun onMessageMenuInitialized(
        messageID: String,
        items: List<BottomSheetMenuItem>,
        needOpen: Boolean
    ) {
        // The menu fragment found by tag is reused, and a new one is made only if none exists.
        // setup runs in both cases, so an already shown menu gets the new items. The menu opens
        // only when it is neither added nor visible and needOpen is true.
        val chatMessageMenuFragment = childFragmentManager.findFragmentByTag(CHAT_MESSAGE_MENU_FRAGMENT_TAG) as?
            ChatMessageMenuFragment ?: ChatMessageMenuFragment()

        chatMessageMenuFragment.setup(messageID, items)

        if (chatMessageMenuFragment.isAdded.not() && chatMessageMenuFragment.isVisible.not() && needOpen) {
            chatMessageMenuFragment.show(childFragmentManager, CHAT_MESSAGE_MENU_FRAGMENT_TAG)
        }
    }

    override fun onScrollChatToTop() {
        // In the reversed layout the oldest loaded message is at lastIndex, which appears at the
        // top.
        rvLayoutManager?.scrollToPosition(rvAdapter.currentList.lastIndex)
    }

    override fun onScrollChatToBottom(smooth: Boolean) {
        // Any running fling is stopped first, so it cannot carry the list away from the target.
        rvContent.stopScroll()
        // The listener's own flag is cleared as well as the view, so that the listener's next
        // visibility decision starts from hidden.
        rvScrollListener?.setButtonVisible(false)
        // hide the scroll button right away
        onSetScrollButtonVisibility(false)
        if (smooth) {
            // A new ChatSmoothScroller is built for each smooth scroll to position 0; otherwise
            // the list jumps there.
            val scroller = ChatSmoothScroller(requireContext())
            scroller.targetPosition = 0
            rvLayoutManager?.startSmoothScroll(scroller)
        } else {
            rvLayoutManager?.scrollToPosition(0)
        }
    }

    override fun onNavigateBack() {
        // A presenter-driven exit uses the same navigation as the back paths, without the search
        // or voice-recording checks.
        navigateBackToHost()
    }

    override fun onFileClick(messageID: String) {
        // The file action is forwarded first, and then the message menu is dismissed if it is
        // showing.
        presenter.provideFileClick(requireActivity(), messageID)
        closeMessageMenuIfOpened()
    }

    override fun onMessageClick(messageID: String) {
        presenter.handleMessageClick(messageID)
    }

    override fun onHintsCounterClick(messageID: String) {
        // The counter badge and the menu entry (onHintsForMessageClick) open the same dialog under
        // the same tag.
        HintsForMessageDialog.newInstance(messageID)
            .show(childFragmentManager, HINTS_FOR_MESSAGE_DIALOG_TAG)
    }

    override fun onMessageSwiped(messageID: String) {
        // Quoting is blocked during voice recording; only a snackbar explains why.
        if (ivMessageInput.inputState == InputView.InputState.VOICE_RECORD) {
            showSnackMessage(getString(R.string.activity_chat_voice_message_is_recording))
        } else {
            presenter.quoteMessage(messageID)
        }
    }

    override fun onMessageSwiping(messageID: String) {
        // Only messages with a tail decoration force a redraw, because item decorations are drawn
        // by the RecyclerView itself and not by the moving cell.
        if (hasMessageHorizontalDecorations(messageID)) {
            rvContent.invalidate()
        }
    }

    override fun onLinkLongTap(url: String) {
        // Link copying is delegated entirely to the presenter.
        presenter.copyLink(url)
    }

    override fun onNotificationButtonClick(messageID: String) {
        presenter.provideNotificationButtonClick(messageID)
    }

    override fun onPicturePreviewClick(messageID: String, sharedView: PictureViewer.SharedView, aspectRatio: Float) {
        // The activity, shared view and aspect ratio are passed on for the picture viewer
        // transition.
        val activity = requireActivity()
        presenter.providePicturePreviewClick(activity, messageID, sharedView, aspectRatio)
    }

    override fun onCancelUploadFileClicked(messageID: String) {
        presenter.provideCancelUploadFileClick(messageID)
    }

    override fun onFileShare(messageID: String) {
        presenter.provideShareFile(requireContext(), messageID)
    }

    override fun onFileSaveToExternalStorage(messageID: String) {
        // From API 29 on, saving goes straight to the presenter. Older versions first request
        // WRITE_EXTERNAL_STORAGE. A denial that is not permanent does nothing, and a permanent
        // denial shows a dialog about enabling storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            presenter.provideSaveFileToExternalStorage(requireContext(), messageID)
        } else {
            val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            askPermission(writePermission) {
                presenter.provideSaveFileToExternalStorage(requireContext(), messageID)
            }.onDeclined {
                if (it.hasForeverDenied) {
                    showPermissionRequiredDialog(R.string.permission_enable_storage)
                }
            }
        }
    }

    override fun onForwardMessage(messageID: String) {
        presenter.forwardMessage(messageID)
    }

    override fun onHintsForMessageClick(messageID: String) {
        HintsForMessageDialog.newInstance(messageID).show(childFragmentManager, HINTS_FOR_MESSAGE_DIALOG_TAG)
    }

    override fun onLongMessageClick(messageID: String) {
        presenter.handleMessageLongClick(messageID, true)
    }

    override fun onFileMessageBind(messageID: String) {
        presenter.provideFileBind(messageID)
    }

    /**
     * Sends the typed message; descendants may override
     */
    internal open fun onSendMessageClicked(messageText: String) {
        presenter.send(
            messageText,
            ivMessageInput.getQuoteText(),
            ivMessageInput.isQuoteChecked()
        )
    }

    override fun onClick(v: View) {
        // The clicked view is matched by identity against the three views registered in
        // onViewCreated; any other view is ignored.
        when (v) {
            btnScrollToNew -> presenter.handleScrollButtonClick()
            includedToolbarBinding.vAvatar -> with(includedToolbarBinding.vAvatar) {
                // The avatar view itself and half of its width are passed to the presenter along
                // with the context.
                presenter.provideAvatarClick(requireContext(), this, this.width / 2f)
            }
            includedToolbarBinding.toolbar -> presenter.openInformationScreen()
        }
    }

    override fun onMessageCopyClicked(messageID: String) {
        presenter.copyMessageText(messageID)
    }

    override fun onMessageQuoteClicked(messageID: String) {
        // Quoting from the menu uses the same voice-recording check as quoting by swipe.
        if (ivMessageInput.inputState == InputView.InputState.VOICE_RECORD) {
            showSnackMessage(getString(R.string.activity_chat_voice_message_is_recording))
        } else {
            presenter.quoteMessage(messageID)
        }
    }

    override fun onFileDeleteClick(messageID: String) {
        // Deleting a file always asks for confirmation before the presenter is involved.
        showFileDeleteDialog(messageID)
    }

    override fun onMessageEditClicked(messageID: String) {
        // Editing is refused during voice recording, in the same way as quoting.
        if (ivMessageInput.inputState == InputView.InputState.VOICE_RECORD) {
            showSnackMessage(getString(R.string.activity_chat_voice_message_is_recording))
        } else {
            presenter.editMessage(messageID)
        }
    }

    override fun onMessageDeleteClicked(messageID: String) {
        // The presenter decides whether to call back into showMessageDeleteDialog.
        presenter.provideMessageDeleteClick(messageID)
    }

    override fun onMessageAboutClicked(messageId: String) {
        presenter.showMessageDetails(messageId)
    }

    override fun onOpenCallScreen() {
        val context: Context = requireContext()
        // The call screen starts as its own activity, not through the navigator.
        val intent = CallActivity.getStartIntent(context)
        startActivity(intent)
    }

    @Suppress("SwallowedException")
    override fun onOpenFile(fileUri: Uri, mimeType: String) {
        // The viewer gets temporary read access to the Uri. If no installed app handles the type,
        // a snackbar is shown instead of crashing.
        try {
            val target = Intent(Intent.ACTION_VIEW)
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            target.setDataAndType(fileUri, mimeType)
            startActivity(target)
        } catch (e: ActivityNotFoundException) {
            showSnackMessage(Utils.getString(R.string.error_no_app_to_open_file))
        }
    }

    override fun onOpenPicture(
        title: String,
        subtitle: String,
        picture: Bitmap?,
        quoteImageUri: Uri?,
        clipboardMessageData: String,
        sharedElement: PictureViewer.SharedView?,
        aspectRatio: Float
    ) {
        // Picture and avatar previews both go through the activity's picture viewer and differ
        // only in the builder they use.
        activityController?.showPictureViewer(
            PicturePreviewBuilder(title, subtitle, picture, quoteImageUri, clipboardMessageData, sharedElement, aspectRatio)
        )
    }

    override fun onOpenAvatar(
        title: String,
        subtitle: String,
        picture: Bitmap?,
        topLeftX: Int?,
        topLeftY: Int?,
        bottomRightX: Int?,
        bottomRightY: Int?,
        eventUri: Uri?,
        clipboardMessageData: String,
        sharedElement: PictureViewer.SharedView?,
        aspectRatio: Float
    ) {
        // The four nullable corner coordinates are passed to the avatar builder as they arrive.
        activityController?.showPictureViewer(
            AvatarPictureViewerBuilder(
                title, subtitle, picture, eventUri, clipboardMessageData, sharedElement, aspectRatio,
                topLeftX, topLeftY, bottomRightX, bottomRightY
            )
        )
    }

    override fun onOpenPreviewToSend(
        id: String,
        name: String,
        avatarURL: String,
        title: String,
        subtitle: String,
        picture: Bitmap?,
        clipboardMessageData: String
    ) {
        // This fragment is passed as the preview's attach listener, so sending or cancelling in
        // the viewer calls onSendPicture or onCancelPictureSend.
        activityController?.showPictureViewer(
            EditablePreviewBuilder(title, subtitle, picture, clipboardMessageData, id, name, avatarURL, this)
        )
    }

    override fun openCamera(messageText: String) {
        // Any exception thrown by the subclass navigation is logged, and the user sees a generic
        // error snackbar instead of a crash.
        try {
            navigateToCamera(messageText)
        } catch (e: Exception) {
            LogUtils.w(TAG, e.message.orEmpty(), e, true)
            showSnackMessage(getString(R.string.error_unknown_message))
        }
    }

    /**
     * Subclasses implement the actual route to the camera and receive the current message text for
     * it.
     */
    abstract fun navigateToCamera(messageText: String)

    override fun onSendPicture(messageText: String) {
        // The text typed in the preview becomes the message that goes with the image.
        presenter.sendAttachedImage(messageText)
    }

    override fun onCancelPictureSend() {
        // The pending image is cleared through the presenter when the preview is dismissed without
        // sending.
        presenter.clearAttachedImage(requireContext())
    }

    override fun onShareFile(fileFinalUri: Uri, finalType: String?, fileName: String, sharedWithPreview: Boolean) {
        // The file goes in EXTRA_STREAM with the given type. The preview flag and file name ride
        // along as extras, and the system chooser always appears.
        val shareIntent = Intent()
            .setAction(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_STREAM, fileFinalUri)
            .putExtra(KEY_IS_SHARING_FILE_WITH_PREVIEW, sharedWithPreview)
            .putExtra(KEY_FILE_NAME, fileName)
            .setType(finalType)
        startActivity(Intent.createChooser(shareIntent, getString(R.string.common_share)))
    }

    override fun onForwardMessage(model: TextMessageShareInitialModel) {
        // Forwarding a text message opens the share destination with the prepared model.
        activityController?.navigator?.navigate(
            NavigationAppDirections.actionGlobalToShare(model)
        )
    }

    override fun showMessageDeleteDialog(messageID: String) {
        // The message is deleted only on OK; Cancel just dismisses the dialog.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_chat_message_delete_dialog_title)
            .setMessage(R.string.activity_chat_message_delete_dialog_message)
            .setPositiveButton(R.string.common_ok) { _, _ ->
                presenter.deleteMessage(messageID)
            }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
            .show()
    }

    override fun showHaveNoAccessToRecordsDialog() {
        // OK only closes this dialog; the neutral button asks the presenter to open the tariffs
        // screen.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_chat_no_access_to_record_dialog_title)
            .setMessage(R.string.activity_chat_no_access_to_record_dialog_message)
            .setPositiveButton(R.string.common_ok) { _, _ -> }
            .setNeutralButton(R.string.activity_chat_no_access_to_record_dialog_tariffs_btn) { _, _ ->
                presenter.provideGoToTariffsClick()
            }
            .create()
            .show()
    }

    override fun openBrowser(url: String) {
        // The URL is handed to the shared web page helper.
        openWebPage(requireContext(), url)
    }

    override fun onVoiceRecordingFailed() {
        // The input is reset before the snackbar, so it leaves recording state even when the
        // failure comes from the presenter.
        ivMessageInput.cancelVoiceRecording()
        showSnackMessage(getString(R.string.activity_chat_voice_recording_failed))
    }

    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        // The review flow is started by the activity controller; a null controller skips it.
        activityController?.launchReviewFlow(trigger)
    }

    // --------------------------------------
    // ISystemFilesDialogFragmentLifecycle region
    // --------------------------------------

    override fun onSystemFilesStart() {
        // While the system files dialog is showing, the input view stops adjusting its padding for
        // the keyboard; onSystemFilesStop restores this.
        ivMessageInput.setShouldHandleKeyboardOpenedPadding(false)
    }

    override fun onSystemFilesStop() {
        ivMessageInput.setShouldHandleKeyboardOpenedPadding(true)
    }

    // --------------------------------------
    // ISystemFilesDialogFragmentListener region
    // --------------------------------------

    override fun onSendFiles(messageText: String, selectedFiles: List<SystemFilesSendible>) {
        // Files chosen in the picker are sent with the caption typed there, not with the text in
        // the chat's own input.
        presenter.attachSystemFilesSelectedItems(
            requireContext(),
            messageText,
            selectedFiles
        )
    }

    override fun onSendTyping() {
        // Typing inside the picker counts as typing in the chat.
        presenter.sendTypingEvent()
    }

    override fun onCameraClicked() {
        val cameraPermission = Manifest.permission.CAMERA
        // The message text is read only after permission is granted, so it reflects the input at
        // that moment. A permanent denial shows the camera permission dialog, while a simple
        // denial does nothing.
        askPermission(cameraPermission) {
            val text = ivMessageInput.getMessageText()
            presenter.provideAttachFromCameraClick(text)
        }.onDeclined {
            if (it.hasForeverDenied) {
                showPermissionRequiredDialog(R.string.permission_enable_camera)
            }
        }
    }

    override fun onSendSystemPickerFiles(selectedFilesUris: List<Uri>) {
        // Files from the system picker take the same path as non-image files returned through the
        // fragment result.
        presenter.provideAttachFile(requireContext(), selectedFilesUris)
    }

// --------------------------------------
// Private region
// --------------------------------------

    private fun showFileDeleteDialog(messageID: String) {
        // The file is deleted only after the user confirms; Cancel does nothing.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_chat_file_delete_dialog_title)
            .setMessage(R.string.activity_chat_file_delete_dialog_message)
            .setPositiveButton(R.string.common_ok) { _, _ ->
                presenter.deleteFile(messageID)
            }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
            .show()
    }

    private fun showVoiceRecordingInProgressDialog() {
        // Yes cancels the recording and leaves the chat; No keeps recording and stays on the
        // screen.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_chat_voice_recording_in_progress_dialog_title)
            .setMessage(R.string.activity_chat_voice_recording_in_progress_dialog_message)
            .setPositiveButton(R.string.common_yes) { _, _ ->
                ivMessageInput.cancelVoiceRecording()
                navigateBackToHost()
            }
            .setNegativeButton(R.string.common_no, null)
            .create()
            .show()
    }

    /**
     * Returns true only when RECORD_AUDIO is granted and no call is running. Without the
     * permission it starts a request and returns false at once, so a grant does not start
     * recording by itself and the user has to try again.
     */
    private fun checkVoiceRecordingAvailability(): Boolean {
        return if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // With permission granted but a call in progress, the user is told why and recording
            // is refused.
            if (CallController.isRunning().not()) {
                true
            } else {
                showSnackMessage(
                    requireContext().getString(
                        R.string.activity_chat_unable_to_start_voice_recording_because_of_active_call
                    )
                )
                false
            }
        } else {
            // The grant callback is empty because the result has already been returned as false.
            askPermission(Manifest.permission.RECORD_AUDIO) {}
                .onDeclined {
                    if (it.hasForeverDenied) {
                        showPermissionRequiredDialog(R.string.activity_chat_voice_permission_required)
                    }
                }
            // This false is returned before the user has answered the permission prompt.
            false
        }
    }

    private fun closeMessageMenuIfOpened() {
        // If no menu fragment exists under the tag, there is nothing to close.
        val chatMessageMenuFragment =
            childFragmentManager.findFragmentByTag(CHAT_MESSAGE_MENU_FRAGMENT_TAG) as? ChatMessageMenuFragment
                ?: return
        // The menu is dismissed if it is either added or visible.
        if (chatMessageMenuFragment.isAdded || chatMessageMenuFragment.isVisible) {
            chatMessageMenuFragment.dismiss()
        }
    }

    /**
     * The default hook does nothing. It receives true when the container got a non-zero system bar
     * bottom inset.
     */
    protected open fun adjustBottomContainerChildren(isKeyboardOpen: Boolean) = Unit

    protected open fun hasMessageHorizontalDecorations(messageId: String): Boolean {
        // The default answer comes from the tail decoration and is false once the view is
        // destroyed and the decoration has been cleared.
        return rvChatTailDecoration?.isMessageWithTail(messageId) ?: false
    }

// --------------------------------------
// Attachment Selector Dialog
// --------------------------------------

    private val attachmentSelector: SystemFilesDialogFragment? by dialog(
        clazz = SystemFilesDialogFragment::class.java,
        tag = FRAGMENT_TAG
    ) {
        // The picker's arguments carry a ChatPicker type holding the input text, stored under
        // SYSTEM_FILES_TYPE.
        Bundle().apply {
            putParcelable(SYSTEM_FILES_TYPE, SystemFilesDialogFragment.Type.ChatPicker(ivMessageInput.getMessageText()))
        }
    }

// --------------------------------------
// Listeners and classes
// --------------------------------------

    inner class MiddleMessageListener : RecyclerView.OnScrollListener() {
        /**
         * The centre message is recomputed on every scroll event, however small.
         */
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            recyclerView.findMiddleMessage()
        }
    }

    /**
     * Finds the message in the middle of the list: the first message cell whose top
     * and bottom bounds cover the vertical centre, and passes its id to the presenter
     */
    private fun RecyclerView.findMiddleMessage() {
        // For example, with a height of 1000 the centre is 500, and a message cell whose decorated
        // top is 420 and decorated bottom is 560 is chosen. If the child covering 500 is not a
        // message cell, null is reported. Decorated bounds include the decoration offsets, so the
        // gap around a cell counts as part of it.
        val containerCentreY = this.height / 2

        // A missing layout manager throws IllegalStateException instead of silently reporting no
        // message.
        val layoutManager = this.layoutManager ?: error("RecyclerView must have a layout manager")
        val messageInCentre: View? = this.children.find { view ->

            val top = layoutManager.getDecoratedTop(view)
            val bottom = layoutManager.getDecoratedBottom(view)

            val isNeededMessage = top <= containerCentreY && containerCentreY <= bottom

            (isNeededMessage && view is BaseMessageCell)
        }

        if (messageInCentre != null && messageInCentre is BaseMessageCell) {
            // The presenter is notified on every call, with null when no message cell covers the
            // centre.
            presenter.provideMiddleMessageID(messageInCentre.messageID)
        } else {
            presenter.provideMiddleMessageID(null)
        }
    }
}
