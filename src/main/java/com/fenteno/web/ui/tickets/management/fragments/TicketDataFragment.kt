/*
 * Shows and edits one ticket's fields as the passive view of a Moxy presenter. The presenter
 * pushes values, errors, menu state and navigation through the TicketDataView methods. Most user
 * actions (clicks, text edits, selector picks, back presses) are passed back to it as provide…
 * calls. Setters that write into text fields detach their watcher first, so programmatic updates
 * are not echoed back as user edits. One bottom sheet selector serves the status, channel,
 * priority, kind, type and executor choices, and a back press closes that sheet before reaching
 * the presenter. Window insets set the bottom paddings and the save button margin, and the save
 * button's show/hide callback re-requests insets so those paddings follow its visibility.
 */
package com.fenteno.web.ui.tickets.management.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.core.view.WindowInsetsCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.navigation.fragment.navArgs
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.FragmentTicketDataBinding
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.sharedresources.TextWatcher
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.ui.tickets.management.adapters.TicketDataSelectionBinder
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.ITicketDataSelectionItem
import com.fenteno.web.ui.tickets.management.models.TicketExecutorModel
import com.fenteno.web.ui.tickets.management.models.TicketInitiatorModel
import com.fenteno.web.ui.tickets.management.models.TicketPriorityModel
import com.fenteno.web.ui.tickets.management.presenters.TicketDataPresenter
import com.fenteno.web.ui.tickets.management.views.ITicketAdditionalField
import com.fenteno.web.ui.tickets.management.views.TicketDataInputLayout
import com.fenteno.web.ui.tickets.management.views.TicketDataView
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.focus
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.shake
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.UnreadCounterDrawable
import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelector
import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelectorCallbacks
import com.fenteno.web.utils.custom.views.AdditionalBottomOffsetNestedScrollView
import com.fenteno.web.utils.custom.views.TimeDurationEditText
import com.fenteno.web.utils.viewbinding.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputLayout

import kotlin.math.max

import moxy.ktx.moxyPresenter

class TicketDataFragment :
    XmppFragment(R.layout.fragment_ticket_data),
    TicketDataView,
    View.OnClickListener,
    View.OnLongClickListener {

    companion object {}

    override val TAG: String = "TicketDataFragment"

    /**
     * The presenter is built by the moxyPresenter factory, which reads the navigation arguments
     * inside the factory lambda. The arguments are therefore only resolved when the presenter is
     * first created, and they feed the constructor in the order support line, initiator,
     * description, ticket, action.
     */
    private val presenter by moxyPresenter {
        val args: TicketDataFragmentArgs by navArgs()
        TicketDataPresenter(
            args.supportLineID,
            args.initiatorID,
            args.description,
            args.ticketID,
            args.action
        )
    }

    /**
     * The binding is obtained through the viewBinding delegate by binding the fragment's root
     * view, so it may only be touched while that view exists, from onViewCreated onward.
     */
    private val binding: FragmentTicketDataBinding by viewBinding(FragmentTicketDataBinding::bind)

    /**
     * This is lazy because dip needs the fragment attached. The value serves as the gap below the
     * save button, and twice that value is reserved around the button when padding the scroll
     * content.
     */
    private val buttonSaveBottomMargin: Int by lazy { dip(24) }

    /**
     * The selector is created in onViewCreated and stays null before that. Every use goes through
     * a safe call, so presenter calls that arrive earlier do nothing.
     */
    private var bottomSheetSelector: BottomSheetSelector<ITicketDataSelectionItem>? = null

    /**
     * When the counter is visible, a fresh counter drawable is built on every call and sized by
     * hand, because it is set on an ImageView without intrinsic bounds.
     */
    override fun setHistoryUnreadCount(
        visible: Boolean,
        count: Int,
        highlighted: Boolean
    ) {
        with(binding) {
            if (visible) {
                ivUnreadCounter.visibility = View.VISIBLE
                val ctx = requireContext()
                val listItemUnreadCounterPaint = Utils.paintHelper.textPaint.listUnreadCounter
                val unreadCounterDrawable = UnreadCounterDrawable(
                    ctx,
                    listItemUnreadCounterPaint,
                    count,
                    highlighted
                )
                val counterMinSize = dip(20)
                val tagPadding = dip(6)
                // The width is the counter text width plus padding on both sides, with the minimum
                // size as a floor. For example, if dip(20) gives 60 and dip(6) gives 18, a counter
                // 30 wide needs 30 + 36 = 66, so the bounds become 66 by 60. A counter 10 wide
                // would give 46, which is raised to the floor of 60.
                val widthMinSize = unreadCounterDrawable.counterWidth + 2 * tagPadding
                unreadCounterDrawable.setBounds(
                    0,
                    0,
                    max(counterMinSize, widthMinSize),
                    counterMinSize
                )
                ivUnreadCounter.setImageDrawable(unreadCounterDrawable)
            } else {
                ivUnreadCounter.visibility = View.GONE
            }
        }
    }

    /**
     * Reveals the real field rows in place of the loading placeholders. When animate is true, the
     * visibility changes are captured by a 300 ms AutoTransition on llTicketData that runs its
     * parts together. The history row is only ever switched on here; a false historyVisible leaves
     * it as it was.
     */
    override fun showDataFields(
        historyVisible: Boolean,
        animate: Boolean
    ) {
        with(binding) {
            if (animate) {
                TransitionManager.beginDelayedTransition(
                    llTicketData,
                    AutoTransition().apply {
                        setOrdering(TransitionSet.ORDERING_TOGETHER)
                        setDuration(300L)
                        setInterpolator(FastOutLinearInInterpolator())
                    }
                )
            }

            tspStatusPlaceholder.visibility = View.GONE
            tspChannelPlaceholder.visibility = View.GONE
            tspPriorityPlaceholder.visibility = View.GONE
            tspKindPlaceholder.visibility = View.GONE
            tspTypePlaceholder.visibility = View.GONE
            tspTicketDescriptionPlaceholder.visibility = View.GONE
            tspTicketSummaryPlaceholder.visibility = View.GONE

            llOtherScreens.visibility = View.VISIBLE
            llAdditionalFields.visibility = View.VISIBLE
            llTicketPersons.visibility = View.VISIBLE

            if (historyVisible) rlHistoryOfChanges.visibility = View.VISIBLE
        }
    }

    /**
     * Undoes what onStatusErrorOccurred does: the title gets its selector colour back, the value
     * gets the normal colour, and the error text is hidden. The other plain setters (channel,
     * kind, type) follow the same pattern.
     */
    override fun setStatus(status: String) {
        with(binding) {
            tvStatusTitle.setTextColor(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.selector_text_view_text
                )
            )
            tvStatus.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.on_background_normal
                )
            )
            tvStatus.text = status
            tvStatusError.visibility = View.GONE
        }
    }

    override fun setChannel(channel: String) {
        with(binding) {
            tvChannelTitle.setTextColor(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.selector_text_view_text
                )
            )
            tvChannel.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.on_background_normal
                )
            )
            tvChannel.text = channel
            tvChannelError.visibility = View.GONE
        }
    }

    override fun setKind(kind: String) {
        with(binding) {
            tvKindTitle.setTextColor(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.selector_text_view_text
                )
            )
            tvKind.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.on_background_normal
                )
            )
            tvKind.text = kind
            tvKindError.visibility = View.GONE
        }
    }

    override fun setType(type: String) {
        with(binding) {
            tvTypeTitle.setTextColor(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.selector_text_view_text
                )
            )
            tvType.text = type
            tvType.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.on_background_normal
                )
            )
            tvTypeError.visibility = View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // fix placeholders heights
        view.doOnPreDraw {
            with(binding) {

                // All five selector placeholders take the combined height of the kind title and
                // value rows. This keeps them the same height as the rows they stand in for, so
                // the layout does not jump when showDataFields swaps them out.
                val statusHeight = tvKindTitle.height + tvKind.height
                with(tspStatusPlaceholder) {
                    layoutParams.height = statusHeight
                    requestLayout()
                }
                with(tspChannelPlaceholder) {
                    layoutParams.height = statusHeight
                    requestLayout()
                }
                with(tspPriorityPlaceholder) {
                    layoutParams.height = statusHeight
                    requestLayout()
                }
                with(tspKindPlaceholder) {
                    layoutParams.height = statusHeight
                    requestLayout()
                }
                with(tspTypePlaceholder) {
                    layoutParams.height = statusHeight
                    requestLayout()
                }

                val summaryHeight = etTicketSummary.height
                // The text placeholders copy the top margin of the summary layout's first child,
                // and fall back to 0 when that child is missing or has no margin params. This
                // lines them up with the input box rather than with the floating hint area.
                val marginTop = tilTicketSummary.getChildAt(0)?.let {
                    val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.topMargin ?: 0
                } ?: 0

                with(tspTicketSummaryPlaceholder) {
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    params.height = summaryHeight
                    params.setMargins(0, marginTop, 0, 0)
                    requestLayout()
                }
                with(tspTicketDescriptionPlaceholder) {
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    params.height = summaryHeight
                    params.setMargins(0, marginTop, 0, 0)
                    requestLayout()
                }
            }
        }

        // refresh layout
        binding.srlContainer.setOnRefreshListener { presenter.provideRefreshData() }

        // set view listeners
        with(binding) {
            // Each selector button gets both listeners. Short clicks open a selection through the
            // presenter, and long clicks copy the shown value. The initiator row only gets a
            // long-click listener.
            btnStatus.setOnClickListener(this@TicketDataFragment)
            btnStatus.setOnLongClickListener(this@TicketDataFragment)
            btnChannel.setOnClickListener(this@TicketDataFragment)
            btnChannel.setOnLongClickListener(this@TicketDataFragment)
            btnPriority.setOnClickListener(this@TicketDataFragment)
            btnPriority.setOnLongClickListener(this@TicketDataFragment)
            btnKind.setOnClickListener(this@TicketDataFragment)
            btnKind.setOnLongClickListener(this@TicketDataFragment)
            btnType.setOnClickListener(this@TicketDataFragment)
            btnType.setOnLongClickListener(this@TicketDataFragment)
            rlTicketExecutor.setOnClickListener(this@TicketDataFragment)
            rlTicketInitiator.setOnLongClickListener(this@TicketDataFragment)
            rlTicketExecutor.setOnLongClickListener(this@TicketDataFragment)

            // Watchers are attached once here. The set… methods below temporarily remove and
            // re-add these same listener instances, so they must stay the same objects.
            etTicketSummary.addTextChangedListener(summaryTextChangedListener)

            etTicketDuration.timeDurationChangedListener = durationChangedListener

            etTicketDescription.addTextChangedListener(descriptionTextChangedListener)

            etTicketDeadline.addTextChangedListener(deadlineTextChangedListener)

            etTicketSolution.addTextChangedListener(solutionTextChangedListener)

            flFiles.setOnClickListener {
                presenter.provideFilesClick()
            }

            rlHistoryOfChanges.setOnClickListener {
                presenter.provideHistoryOfChangesClick()
            }

            btnSave.setOnClickListener { presenter.provideSaveClick() }
        }

        // add appropriate padding to top toolbar
        with(binding) {
            includedToolbar.toolbar.addSystemTopPadding()

            // Recomputed on every inset dispatch. When the keyboard is visible, the container is
            // padded by the keyboard height and the button sits buttonSaveBottomMargin above it.
            // Otherwise the navigation bar height becomes scroll padding and is added to the
            // button margin. For example, with a 96 navigation bar, a margin of 60 and a visible
            // 140-high button, the scroll padding is 96 + 140 + 120 = 356 and the button margin is
            // 156.
            rlContainer.doOnApplyWindowInsets { _, insets, _ ->
                val imeHeight: Int
                val bottomPadding: Int
                val buttonMargin: Int
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    bottomPadding = 0
                    buttonMargin = buttonSaveBottomMargin
                } else {
                    val navigationHeight =
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                    imeHeight = 0
                    bottomPadding = navigationHeight
                    buttonMargin =
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom +
                        buttonSaveBottomMargin
                }
                // The button height is reserved only while the button is visible.
                // SaveButtonVisibilityCallback re-requests insets after show or hide, so this
                // branch is re-evaluated whenever visibility changes.
                val additionalBottomPadding = if (binding.btnSave.visibility == View.VISIBLE) {
                    bottomPadding + binding.btnSave.height + buttonSaveBottomMargin * 2
                } else {
                    bottomPadding
                }
                rlContainer.updatePadding(bottom = imeHeight)
                svContent.updatePadding(bottom = additionalBottomPadding)
                binding.btnSave.layoutParams?.let {
                    (it as? ViewGroup.MarginLayoutParams)?.setMargins(0, 0, 0, buttonMargin)
                }
                // The insets are returned unchanged, so child views still receive them.
                insets
            }

            // The listener returns the insets as they came, leaving the scroll view's own handling
            // to the shared doOnApplyWindowInsets helper.
            svContent.doOnApplyWindowInsets { _, insets, _ ->
                insets
            }

            // The selector is anchored to the fragment root. Its callbacks route selections and
            // hide events to the presenter through the inner callbacks class.
            bottomSheetSelector = BottomSheetSelector(
                view,
                TicketDataSelectionBinder(),
                TicketDataBottomSheetSelectorCallbacks()
            )

            // Gives the container the initial focus, so no text field starts out focused.
            rlContainer.requestFocus()

            @Suppress("DEPRECATION")
            with(includedToolbar.toolbar) {
                setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
                // The arrow goes through the activity's back handling, so it reaches
                // backPressedCallback just like the system back button.
                setNavigationOnClickListener { requireActivity().onBackPressed() }
                addSystemTopPadding()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is registered with the fragment as lifecycle owner. The dispatcher
        // therefore only routes back presses to it while the fragment is at least started, and
        // drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the screen once per fragment creation, not on every resume.
        AnalyticsManager.logOpenScreen(TicketDataFragment::class)
    }

    /**
     * The bar colours are reapplied on every resume, because other screens may have changed them.
     * Light navigation icons are requested only in night mode.
     */
    override fun onResume() {
        super.onResume()
        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())
    }

    /**
     * Views are matched by identity against the binding. Whatever view was clicked, including one
     * that matches no branch, the keyboard is hidden afterwards.
     */
    override fun onClick(view: View?) {
        when {
            view === binding.btnStatus -> {
                presenter.provideStatusSelection()
            }
            view === binding.btnChannel -> {
                presenter.provideChannelSelection()
            }
            view === binding.btnPriority -> {
                presenter.providePrioritySelection()
            }
            view === binding.btnKind -> {
                presenter.provideKindSelection()
            }
            view === binding.btnType -> {
                presenter.provideTypeSelection()
            }
            view === binding.rlTicketExecutor -> {
                presenter.provideExecutorSelection()
            }
        }
        // hide keyboard
        requireContext().hideSoftKeyboard()
    }

    /**
     * Views are matched by id. The return value tells the framework whether the long click was
     * consumed: false for unknown views or a null text, true otherwise. For the initiator and
     * executor rows, what to copy is left to the presenter.
     */
    override fun onLongClick(view: View?): Boolean {
        when (view?.id) {
            binding.btnStatus.id -> {
                val text = binding.tvStatus.text ?: return false
                copyToClipboard(text.toString())
            }
            binding.btnChannel.id -> {
                val text = binding.tvChannel.text ?: return false
                copyToClipboard(text.toString())
            }
            binding.btnPriority.id -> {
                val text = binding.tvPriority.text ?: return false
                copyToClipboard(text.toString())
            }
            binding.btnKind.id -> {
                val text = binding.tvKind.text ?: return false
                copyToClipboard(text.toString())
            }
            binding.btnType.id -> {
                val text = binding.tvType.text ?: return false
                copyToClipboard(text.toString())
            }
            binding.rlTicketInitiator.id -> {
                presenter.provideCopyInitiatorClick()
            }
            binding.rlTicketExecutor.id -> {
                presenter.provideCopyExecutorClick()
            }
            else -> return false
        }
        return true
    }

    override fun setToolbarTitle(title: String) {
        setTitle(title)
    }

    override fun setToolbarSubtitle(subtitle: String) {
        setSubtitle(subtitle)
    }

    override fun setPriority(priority: TicketPriorityModel) {
        binding.tvPriority.text = priority.title
    }

    /**
     * An equal text returns early, so a presenter echo of what the user just typed neither resets
     * the cursor nor clears the error. The watcher is detached around setText so this update does
     * not come back as provideDescriptionChanged. The cursor moves to the end only if the field
     * has focus.
     */
    override fun setDescription(description: String) {
        with(binding.etTicketDescription) {
            if (text?.toString() == description) return

            binding.tilTicketDescription.error = null

            removeTextChangedListener(descriptionTextChangedListener)
            setText(description)
            if (hasFocus()) {
                setSelection(description.length)
            }
            addTextChangedListener(descriptionTextChangedListener)
        }
    }

    /**
     * There is no equality check here. The duration listener is detached for the whole setDuration
     * call so the value is not reported back to the presenter as a user change.
     */
    override fun setDuration(duration: Int) {
        binding.tilTicketDuration.error = null

        with(binding.etTicketDuration) {
            timeDurationChangedListener = null
            setDuration(duration)
            timeDurationChangedListener = durationChangedListener
        }
    }

    /**
     * Uses the same guard-and-detach pattern as setDescription, but leaves any deadline error as
     * it is.
     */
    override fun setDeadline(deadline: String) {
        with(binding.etTicketDeadline) {
            if (text?.toString() == deadline) return

            removeTextChangedListener(deadlineTextChangedListener)
            setText(deadline)
            if (hasFocus()) {
                setSelection(deadline.length)
            }
            addTextChangedListener(deadlineTextChangedListener)
        }
    }

    override fun setSolution(solution: String) {
        with(binding.etTicketSolution) {
            if (text?.toString() == solution) return

            binding.tilTicketSolution.error = null

            removeTextChangedListener(solutionTextChangedListener)
            setText(solution)
            if (hasFocus()) {
                setSelection(solution.length)
            }
            addTextChangedListener(solutionTextChangedListener)
        }
    }

    override fun setSummary(summary: String) {
        with(binding.etTicketSummary) {
            if (text?.toString() == summary) return

            binding.tilTicketSummary.error = null

            removeTextChangedListener(summaryTextChangedListener)
            setText(summary)
            if (hasFocus()) {
                setSelection(summary.length)
            }
            addTextChangedListener(summaryTextChangedListener)
        }
    }

    override fun setSupportLineName(supportLineName: String) {
        binding.tvSupportLineName.text = supportLineName
    }

    override fun setInitiator(initiator: TicketInitiatorModel) {
        with(binding) {
            avatarInitiator.initialize(
                initiator.smallAvatar.id,
                initiator.smallAvatar.url,
                initiator.smallAvatar.name
            )
            tvInitiatorName.text = initiator.prefixedName
            tvInitiatorCompany.text = initiator.counterpartName
        }
    }

    override fun setExecutor(executor: TicketExecutorModel) {
        with(binding) {
            avatarExecutor.initialize(
                executor.smallAvatar.id,
                executor.smallAvatar.url,
                executor.smallAvatar.name
            )
            tvExecutorName.text = executor.prefixedName
            tvExecutorPost.text = executor.post
        }
    }

    /**
     * Previously added fields are removed before the new list is inserted, so repeated calls do
     * not pile up duplicates. Insertion starts at child index 2, keeping the first two children of
     * llAdditionalFields in front. For example, three fields land at indexes 2, 3 and 4.
     */
    override fun setAdditionalFields(additionalFields: List<ITicketAdditionalField>) {
        removeOldAdditionalFields()
        additionalFields.forEachIndexed { index, field ->
            binding.llAdditionalFields.addView(
                createAdditionField(field),
                index + 2
            )
        }
    }

    /**
     * Each show or hide gets a fresh callback, which after the animation re-requests insets and
     * updates the scroll view's extra bottom offset.
     */
    override fun setCreateButtonVisibility(visible: Boolean) {
        with(binding) {
            if (visible) {
                btnSave.show(
                    SaveButtonVisibilityCallback(
                        rlContainer,
                        svContent,
                        buttonSaveBottomMargin
                    )
                )
            } else {
                btnSave.hide(
                    SaveButtonVisibilityCallback(
                        rlContainer,
                        svContent,
                        buttonSaveBottomMargin
                    )
                )
            }
        }
    }

    override fun setCreateButtonEnabled(enabled: Boolean) {
        binding.btnSave.isEnabled = enabled
    }

    /**
     * This method and the four that follow it route through enableBottomSheetButton. A disabled
     * button keeps its long-click copy but loses its short-click selection.
     */
    override fun enableStatusButton(enabled: Boolean) {
        binding.btnStatus.apply { enableBottomSheetButton(enabled,this) }
    }

    override fun enableChannelButton(enabled: Boolean) {
        binding.btnChannel.apply { enableBottomSheetButton(enabled,this) }
    }

    override fun enablePriorityButton(enabled: Boolean) {
        binding.btnPriority.apply { enableBottomSheetButton(enabled,this) }
    }

    override fun enableKindButton(enabled: Boolean) {
        binding.btnKind.apply { enableBottomSheetButton(enabled,this) }
    }

    override fun enableTypeButton(enabled: Boolean) {
        binding.btnType.apply { enableBottomSheetButton(enabled,this) }
    }

    /**
     * Sets only the activated state, not isEnabled. Additional fields are recognised by the tag
     * prefix that createAdditionField gives them, so other children of llAdditionalFields are left
     * alone.
     */
    override fun enableAdditionalFields(enabled: Boolean) {
        with(binding) {
            tilTicketSummary.isActivated = enabled
            tilTicketDescription.isActivated = enabled
            tilTicketDeadline.isActivated = enabled
            tilTicketDuration.isActivated = enabled
            tilTicketSolution.isActivated = enabled
            for (index in 0 until llAdditionalFields.childCount) {
                with(llAdditionalFields.getChildAt(index)) {
                    if ((tag as? String)?.startsWith("tag_additional_field") == true) {
                        isActivated = enabled
                    }
                }
            }
        }
    }

    /**
     * This goes through the solution watcher, so clearing the text also reports an empty solution
     * to the presenter.
     */
    override fun cleanSolutionField() {
        binding.etTicketSolution.setText("")
    }

    override fun enableSolutionField(enabled: Boolean) {
        binding.tilTicketSolution.apply { isActivated = enabled }
    }

    /**
     * Only clickability is switched. The click and long-click listeners stay attached.
     */
    override fun enableExecutorButton(enabled: Boolean) {
        binding.rlTicketExecutor.apply {
            isClickable = enabled
        }
    }

    override fun setRefreshingEnabled(enabled: Boolean) {
        binding.srlContainer.isEnabled = enabled
    }

    override fun cancelRefreshing() {
        binding.srlContainer.isRefreshing = false
    }

    /**
     * Navigation targets are chosen by contact type. Support-line and client-user chats each have
     * their own global action, and any other type is ignored.
     */
    override fun openChat(chatInitialModel: ChatInitialModel) {
        when (chatInitialModel.chatContactType) {
            ChatContactType.SUPPORT_LINE -> {
                activityController?.navigator?.navigate(
                    MainHostFragmentDirections.actionGlobalMainHostToReceivedSupportLineFlow(
                        chatInitialModel
                    )
                )
            }
            ChatContactType.CLIENT_USER -> {
                activityController?.navigator?.navigate(
                    MainHostFragmentDirections.actionGlobalMainHostToClientFlow(
                        chatInitialModel
                    )
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * The menu is rebuilt from scratch on every call, in a fixed order: subscription, save, chat,
     * then copy. The copy item is always present. The subscription icon is one of four drawables
     * picked from subscribed × enabled, for example subscribed but disabled gives the
     * subscription_on_disabled icon.
     */
    override fun updateMenu(
        hasChatAction: Boolean,
        hasSaveAction: Boolean,
        hasSubscriptionAction: Boolean,
        saveEnabled: Boolean,
        subscribed: Boolean,
        subscriptionEnabled: Boolean,
    ) {
        with(binding.includedToolbar.toolbar) {
            menu.clear()

            if (hasSubscriptionAction) {
                val iconResId = if (subscribed) {
                    if (subscriptionEnabled) {
                        R.drawable.ic_vector_ticket_subscription_on_enabled
                    } else {
                        R.drawable.ic_vector_ticket_subscription_on_disabled
                    }
                } else {
                    if (subscriptionEnabled) {
                        R.drawable.ic_vector_ticket_subscription_off_enabled
                    } else {
                        R.drawable.ic_vector_ticket_subscription_off_disabled
                    }
                }
                menu.add(
                    Menu.NONE,
                    R.id.menu_ticket_subscription,
                    Menu.NONE,
                    null
                ).setOnMenuItemClickListener {
                    presenter.provideTicketSubscriptionClick()
                    true
                }.setIcon(iconResId).setEnabled(subscriptionEnabled).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS
                )
            }

            if (hasSaveAction) {
                menu.add(
                    Menu.NONE,
                    R.id.ticket_menu_save,
                    Menu.NONE,
                    R.string.common_save
                ).setOnMenuItemClickListener {
                    presenter.provideSaveClick()
                    true
                }.setIcon(R.drawable.ic_vector_check).setEnabled(saveEnabled).apply {
                    // Save is offered as a toolbar action only when there is no chat item.
                    // Otherwise it keeps the default show-as-action setting.
                    if (!hasChatAction) {
                        setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                    }
                }
            }
            if (hasChatAction) {
                menu.add(
                    Menu.NONE,
                    R.id.ticket_menu_chat,
                    Menu.NONE,
                    R.string.fragment_ticket_data_menu_go_to_chat
                ).setOnMenuItemClickListener {
                    presenter.provideGoToChatMenuClick()
                    true
                }
            }
            menu.add(
                Menu.NONE,
                R.id.ticket_menu_copy,
                Menu.NONE,
                R.string.fragment_ticket_data_menu_copy
            ).setOnMenuItemClickListener {
                presenter.provideCopyMenuClick()
                true
            }
        }
    }

    /**
     * Both the OK button and cancelling (back or outside touch) leave the ticket flow, so the
     * dialog can never return to this screen.
     */
    override fun showFailedToOpenTicketAlert() {
        AlertDialog.Builder(requireContext(),R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.common_error)
            .setMessage(R.string.fragment_ticket_data_failed_to_open_ticket)
            .setPositiveButton(R.string.common_ok) { _, _ -> finishTicketFragment() }
            .setOnCancelListener { finishTicketFragment() }
            .show()
    }

    override fun showNoAccessToTicketError() {
        AlertDialog.Builder(requireContext(),R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.common_error)
            .setMessage(R.string.fragment_ticket_data_no_access)
            .setPositiveButton(R.string.common_ok) { _, _ -> finishTicketFragment() }
            .setOnCancelListener { finishTicketFragment() }
            .show()
    }

    /**
     * Not cancelable, so the user has to choose between updating and cancelling, and the presenter
     * hears about either choice.
     */
    override fun showNotSavedDataAlertForUpdate() {
        AlertDialog.Builder(requireContext(),R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.common_warning)
            .setMessage(R.string.fragment_ticket_data_update_data_has_been_changed)
            .setPositiveButton(R.string.common_update) { _, _ ->
                presenter.provideUpdateDataClick()
            }
            .setCancelable(false)
            .setNegativeButton(R.string.common_cancel) { _, _ ->
                presenter.provideCancelUpdateDataClick()
            }
            .show()
    }

    /**
     * Cancel, like dismissing the dialog, simply closes it and leaves the user on the screen with
     * unsaved data.
     */
    override fun showNotSavedDataAlertForExit() {
        AlertDialog.Builder(requireContext(),R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.common_warning)
            .setMessage(R.string.fragment_ticket_data_exit_data_has_been_changed)
            .setPositiveButton(R.string.common_exit) { _, _ ->
                presenter.provideExitClick()
            }
            .setNegativeButton(R.string.common_cancel) { _, _ -> }
            .show()
    }

    override fun showNotSavedDataAlertForGoToChat() {
        AlertDialog.Builder(requireContext(),R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.common_warning)
            .setMessage(R.string.fragment_ticket_data_go_to_chat_data_has_been_changed)
            .setPositiveButton(R.string.common_go) { _, _ ->
                presenter.provideGoToChatAlertClick()
            }
            .setNegativeButton(R.string.common_cancel) { _, _ -> }
            .show()
    }

    /**
     * When locked, a visible overlay that is clickable and focusable takes the touches and focus
     * that would otherwise reach the views beneath it.
     */
    override fun lockUI(locked: Boolean) {
        with(binding.vUiLocker) {
            if (locked) {
                visibility = View.VISIBLE
                isClickable = true
                isFocusable = true
            } else {
                visibility = View.GONE
                isClickable = false
                isFocusable = false
            }
        }
    }

    override fun navigateBack() {
        // The callback is disabled first, so the activity's back dispatch skips it and performs
        // the default back. Left enabled, the back press would return to provideBackPressed
        // instead of leaving.
        backPressedCallback.isEnabled = false
        requireActivity().onBackPressed()
    }

    override fun finishTicketFragment() {
        popBack()
    }

    override fun showLeaveDialog() = showNotSavedDataAlertForExit()

    override fun backToTicketList() = navigateBack()

    override fun invokeRequiredFieldsChangingEvent(listener: IRequiredTicketFieldsListener) {
        // A kind or type still showing its selection hint has not been chosen yet.
        if (binding.tvKind.text.toString() == getString(R.string.fragment_ticket_data_select_kind_hint)) listener.onKindRequire(false)
        // The two checks are independent, so one call may report both, either, or neither field as
        // still unchosen.
        if (binding.tvType.text.toString() == getString(R.string.fragment_ticket_data_select_type_hint)) listener.onTypeRequire(false)
    }

    /**
     * The result is posted on the activity's fragment manager under a fixed request key, with the
     * ticket id in the bundle, before the flow is popped. A listener registered on that manager
     * for the key then receives it.
     */
    override fun finishTicketFragmentWithResult(ticketID: String) {
        val fragmentManager = requireActivity().supportFragmentManager
        val bundle = bundleOf(
            "key_ticket_id" to ticketID
        )
        fragmentManager.setFragmentResult(
            "key_ticket_add_or_update",
            bundle
        )
        popBack()
    }

    /**
     * Recolours the kind title and value in the error colour. When asked to scroll, the content
     * scrolls to the top and the kind button shakes. The colours stay red until setKind runs
     * again.
     */
    override fun highlightKind(scrollToField: Boolean) {
        with(binding) {
            tvKindTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            tvKind.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            if (scrollToField) {
                svContent.smoothScrollTo(0, 0)
                btnKind.shake(true)
            }
        }
    }

    /**
     * Clearing focus first turns the request into a fresh focus change, even if the solution field
     * already had focus.
     */
    override fun highlightSolution(scrollToField: Boolean) {
        with(binding.tilTicketSolution) {
            isErrorEnabled = true
            error = getString(R.string.common_required_field)
            if (scrollToField) {
                clearFocus()
                requestFocus()
                shake(true)
            }
        }
    }

    override fun highlightType(scrollToField: Boolean) {
        with(binding) {
            tvTypeTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            tvType.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            if (scrollToField) {
                svContent.smoothScrollTo(0, 0)
                btnType.shake(true)
            }
        }
    }

    /**
     * Error colours go on the title and value, and the message shows below with a shake. The
     * matching setter restores the normal look. Channel, kind and type errors behave the same way.
     */
    override fun onStatusErrorOccurred(message: String) {
        with(binding) {
            tvStatusTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            tvStatus.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            tvStatusError.run {
                visibility = View.VISIBLE
                text = message
                shake()
            }
        }
    }

    override fun onChannelErrorOccurred(message: String) {
        with(binding) {
            tvChannelTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            tvChannel.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            tvChannelError.run {
                visibility = View.VISIBLE
                text = message
                shake()
            }
        }
    }

    override fun onKindErrorOccurred(message: String) {
        with(binding) {
            tvKindTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            tvKind.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            tvKindError.run {
                visibility = View.VISIBLE
                text = message
                shake()
            }
        }
    }

    override fun onTypeErrorOccurred(message: String) {
        with(binding) {
            tvTypeTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            tvType.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.til_hint_error
                )
            )
            tvTypeError.run {
                visibility = View.VISIBLE
                text = message
                shake()
            }
        }
    }

    /**
     * Sets the error, shakes the layout and focuses the edit text. The next edit clears the error
     * again through the description watcher.
     */
    override fun onDescriptionErrorOccurred(message: String) {
        with(binding.tilTicketDescription) {
            error = message
            shake()
            binding.etTicketDescription.focus()
        }
    }

    override fun onDurationErrorOccurred(message: String) {
        with(binding.tilTicketDuration) {
            error = message
            shake()
            binding.etTicketDuration.focus()
        }
    }

    /**
     * The field is found by its exact tag, made from the id in the same way as
     * createAdditionField. The error is shown only if that view is a TextInputLayout, and an
     * unknown id changes nothing.
     */
    override fun onAdditionalFieldErrorOccurred(id: String, message: String) {
        with(binding) {
            llAdditionalFields.children.forEach { view ->
                if (view.tag == "tag_additional_field/$id") {
                    if (view is TextInputLayout) {
                        view.apply {
                            error = message
                            shake()
                        }
                        view.editText?.shake()
                    }
                }
            }
        }
    }

    override fun onSolutionErrorOccurred(message: String) {
        with(binding.tilTicketSolution) {
            error = message
            shake()
            binding.etTicketSolution.focus()
        }
    }

    override fun setBottomSheetTitle(title: String) {
        bottomSheetSelector?.setHeader(title)
    }

    override fun lockBottomSheetDragging(locked: Boolean) {
        bottomSheetSelector?.lockDragging(locked)
    }

    /**
     * Replaces the selector's list with the items supplied by the presenter.
     */
    override fun setBottomSheetContent(items: List<ITicketDataSelectionItem>) {
        bottomSheetSelector?.setContent(
            items,
            false,
            true
        )
    }

    override fun enableBottomSheetItemAnimator(enabled: Boolean) {
        bottomSheetSelector?.enableContentItemAnimator(enabled)
    }

    override fun showHistory(ticket: TicketEntity) {
        activityController?.navigator?.navigate(
            TicketDataFragmentDirections.actionTicketDataToHistory(ChatInitialModel(ticket))
        )
    }

    override fun showFiles(ticketID: String) {
        activityController?.navigator?.navigate(
            TicketDataFragmentDirections.actionTicketDataToFiles(ticketID)
        )
    }

    /**
     * Each edit is passed to the presenter and then hides the layout's error.
     */
    private val summaryTextChangedListener = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presenter.provideSummaryChanged(s.toString())
            binding.tilTicketSummary.isErrorEnabled = false
        }
    }

    private val descriptionTextChangedListener = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presenter.provideDescriptionChanged(s.toString())
            binding.tilTicketDescription.isErrorEnabled = false
        }
    }

    /**
     * The hours and minutes go to the presenter. When the minutes limit is reached, only a snack
     * message is shown.
     */
    private val durationChangedListener = object : TimeDurationEditText.ITimeDurationChangedListener {
        override fun onDurationChanged(hours: Int, minutes: Int) {
            presenter.provideDurationChanged(hours, minutes)
            binding.tilTicketDuration.isErrorEnabled = false
        }

        override fun onMinutesLimitReached() {
            showLongSnackMessage(
                getString(R.string.fragment_ticket_data_duration_minutes_limit_reached)
            )
        }
    }

    /**
     * Unlike the other watchers, this one passes the deadline text on without touching any error
     * state.
     */
    private val deadlineTextChangedListener = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presenter.provideDeadlineChanged(s.toString())
        }
    }

    private val solutionTextChangedListener = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presenter.provideSolutionChanged(s.toString())
            binding.tilTicketSolution.isErrorEnabled = false
        }
    }

    /**
     * Enabled from the start. An open selector is closed first; only when the sheet is already
     * hidden does the presenter get to decide, for example to show the unsaved-data dialog or to
     * navigate back.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (bottomSheetSelector?.state == BottomSheetBehavior.STATE_HIDDEN) {
                presenter.provideBackPressed()
            } else {
                bottomSheetSelector?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    /**
     * The selector buttons are ViewGroups. Enabling one activates it and restores this fragment as
     * its click listener, while disabling removes the click listener and leaves the long-click
     * listener set in onViewCreated in place.
     */
    private fun enableBottomSheetButton(
        enabled: Boolean,
        viewGroup: ViewGroup
    ) {
        with(viewGroup) {
            isActivated = enabled
            if (enabled) {
                setOnClickListener(this@TicketDataFragment)
            } else {
                setOnClickListener(null)
            }
        }
    }

    /**
     * The view is inflated without attaching, so setAdditionalFields can insert it at its own
     * index. The cast makes hint, tag and isErrorEnabled refer to TicketDataInputLayout, and fails
     * if the layout root has a different type. The initial text is set before the watcher is
     * added, so it is not written back. Later edits are stored straight into field.value and also
     * clear the field's error.
     */
    private fun createAdditionField(field: ITicketAdditionalField): View {
        return LayoutInflater.from(context).inflate(
            R.layout.component_ticket_additional_field, binding.llAdditionalFields, false
        ).apply {
            this as TicketDataInputLayout
            hint = field.name
            tag = "tag_additional_field/${field.id}"
            this.editText?.apply {
                setText(field.value)
            }?.addTextChangedListener(object : TextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    isErrorEnabled = false
                    field.value = s.toString()
                }
            })
        }
    }

    /**
     * Matching views are collected first and removed afterwards. Removing them inside the index
     * loop would shift later children down and skip some.
     */
    private fun removeOldAdditionalFields() {
        val additionalFieldViews: MutableList<View> = mutableListOf()
        for (index in 0 until binding.llAdditionalFields.childCount) {
            with(binding.llAdditionalFields.getChildAt(index)) {
                if ((tag as? String)?.startsWith("tag_additional_field") == true) {
                    additionalFieldViews.add(this)
                }
            }
        }
        additionalFieldViews.forEach { view ->
            binding.llAdditionalFields.removeView(view)
        }
    }

    /**
     * Tries to pop the creation flow first. If that does not report true, including when the
     * controller or navigator is null, it pops the ticket flow instead, so the fragment can close
     * whichever graph opened it.
     */
    private fun popBack() {
        if (activityController?.navigator?.popBackStack(
                R.id.navigation_ticket_creation_flow,
                inclusive = true
            ) != true
        ) {
            activityController?.navigator?.popBackStack(
                R.id.navigation_ticket_flow,
                inclusive = true
            )
        }
    }

    /**
     * Connects the selector to the presenter. Hiding the sheet asks the presenter to reset its
     * selection state, and picking a single item hands it to the presenter before the sheet is
     * hidden.
     */
    private inner class TicketDataBottomSheetSelectorCallbacks :
        BottomSheetSelectorCallbacks<ITicketDataSelectionItem>() {
        override fun onBottomSheetSelectorStateChanged(state: Int) {
            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                presenter.provideBottomSheetSelectorReset()
            }
        }

        override fun onBottomSheetSelectorSingleItemSelected(item: ITicketDataSelectionItem) {
            presenter.handleTicketDataSelection(item)
            bottomSheetSelector?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Runs after the extended FAB finishes showing or hiding. It re-requests insets so the padding
     * in onViewCreated is recalculated for the new visibility, and sets the scroll view's extra
     * offset to the button height plus twice the margin, or to 0 once hidden.
     */
    private class SaveButtonVisibilityCallback(
        val parent: ViewGroup,
        val scrollViewToAddOffset: AdditionalBottomOffsetNestedScrollView,
        private val buttonMargin: Int
    ) : ExtendedFloatingActionButton.OnChangedCallback() {

        override fun onShown(extendedFab: ExtendedFloatingActionButton) {
            parent.requestApplyInsets()
            scrollViewToAddOffset.additionalBottomOffset =
                extendedFab.height + buttonMargin * 2
        }

        override fun onHidden(extendedFab: ExtendedFloatingActionButton) {
            parent.requestApplyInsets()
            scrollViewToAddOffset.additionalBottomOffset = 0
        }
    }
}
