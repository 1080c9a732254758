/*
 * Shows a bottom sheet that lists suggested answers for one chat message, whose id arrives through
 * the fragment arguments. Once the dialog starts, it shows cached hints from the interactor and
 * then replaces them with freshly loaded ones. Each list passes through updateUI, which sorts the
 * hints, marks the most accurate ones and switches between the list, empty text and error text. A
 * tapped hint goes to whichever activity or parent fragment implements the listener, and the
 * dialog then closes. DialogCallbacks stretches the sheet to full height and animates the title
 * margin and close button as the sheet is dragged.
 */
package com.fenteno.web.ui.chat.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.databinding.DialogHintsForMessageBinding
import com.fenteno.web.domain.entities.HintForMessageEntity
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor
import com.fenteno.web.ui.base.fragments.BaseBottomSheetDialogFragment
import com.fenteno.web.ui.chat.adapters.HintsForMessageRVAdapter
import com.fenteno.web.ui.chat.models.HintForMessageModel
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HintsForMessageDialog: BaseBottomSheetDialogFragment() {
    companion object {
        private const val KEY_MESSAGE_ID = "key_message_id"

        /**
         * The message id stored here is read again when loading starts and again when a hint is
         * clicked; without it, onDialogStarted throws and falls into its error display.
         */
        fun newInstance(messageID: String): HintsForMessageDialog {
            return HintsForMessageDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_MESSAGE_ID, messageID)
                }
            }
        }
    }

    @Inject
    lateinit var hintForMessageInteractor: IHintForMessageInteractor

    /**
     * Set in onAttach; while it is null, hint clicks do nothing and the dialog is not dismissed.
     */
    private var hintsDialogListener: OnHintsDialogListener? = null

    /**
     * Pixel values read in onAttach, so they are ready before any onSlide call interpolates
     * between them.
     */
    private var collapsedStateTitleStartMargin: Float = 0f
    private var expandedStateTitleStartMargin: Float = 0f

    /**
     * The click is forwarded only when both the message id and the listener exist, and dismiss is
     * called only after the listener has been notified.
     */
    private val rvAdapter: HintsForMessageRVAdapter = HintsForMessageRVAdapter { answer, requestID, answerID ->
        arguments?.getString(KEY_MESSAGE_ID)?.let {
            hintsDialogListener?.apply {
                onHintClick(it, answer, requestID, answerID)
                dismiss()
            }
        }
    }
    private var rvLayoutManager: LinearLayoutManager? = null
    private var binding: DialogHintsForMessageBinding? = null

    /**
     * Injection happens here so the interactor is set before the coroutine below can use it;
     * launchWhenStarted holds the loading block until the lifecycle reaches STARTED.
     */
    init {
        BaseApp.component.inject(this)
        lifecycleScope.launchWhenStarted {
            onDialogStarted()
        }
    }

    /**
     * Loads in two passes, cache first and network second, and keeps the progress view visible
     * until both passes finish or one fails.
     */
    private suspend fun onDialogStarted() {
        try {
            binding?.pvProgress?.let {
                if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
            }
            binding?.flInfo?.let {
                if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
            }
            // Throwing here sends control to the catch block, which shows the error text because
            // the list is still empty.
            val messageID = arguments?.getString(KEY_MESSAGE_ID)
                ?: throw IllegalStateException("Message id is not found")
            // Show cached hints first
            withContext(Dispatchers.IO) {
                hintForMessageInteractor.getHintsForMessage(messageID)
            }.also {
                // false means an empty cache changes nothing on screen, so the progress indicator
                // keeps spinning while the fresh load runs.
                updateUI(it, false)
            }
            // Then load updated hints
            withContext(Dispatchers.IO) {
                // The interactor reports an item count through this callback, and that count is
                // forwarded so the host can refresh its own hint counter for this message.
                hintForMessageInteractor.loadHintsForMessage(messageID) { itemsCount ->
                    hintsDialogListener?.onHintsUpdated(messageID, itemsCount)
                }
            }.also {
                // true lets an empty result show the empty-list text instead of leaving the
                // progress indicator up.
                updateUI(it, true)
            }
        } catch (ex: Exception) {
            LogUtils.w(
                "HintsForMessageDialog",
                "Failed to show hints for message",
                ex
            )
            // Any hints already submitted, for example from the cache, stay visible when the
            // refresh fails; the error text appears only when nothing has been shown.
            if (rvAdapter.currentList.isEmpty()) {
                binding?.rvContent?.let {
                    if (it.visibility != View.GONE) it.visibility = View.GONE
                }
                binding?.tvInfo?.setText(R.string.dialog_hints_for_messages_error)
                binding?.tvInfo?.let {
                    if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
                }
                binding?.flInfo?.let {
                    if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
                }
            }
        } finally {
            // Runs on success and on failure alike, so the progress view never stays visible after
            // loading ends.
            binding?.pvProgress?.let {
                if (it.visibility != View.GONE) it.visibility = View.GONE
            }
        }
    }

    /**
     * Sorting first means the first item sets maxAccuracy, so every item tied with it is flagged.
     * Example: accuracies 0.5, 0.9, 0.9 become 0.9, 0.9, 0.5 with flags true, true, false, and the
     * title count is 3. Because maxAccuracy starts at 0, a list whose accuracies are all negative
     * gets no flagged item.
     */
    private fun updateUI(list: List<HintForMessageEntity>, loadFinished: Boolean) {
        var maxAccuracy = 0f
        list.sortedByDescending { it.accuracy }.map {
            if (it.accuracy > maxAccuracy) maxAccuracy = it.accuracy
            HintForMessageModel(
                it.id, it.name, it.answer, it.accuracy, it.accuracy == maxAccuracy, it.requestID
            )
        }.also { itemsList ->
            binding?.tvTitle?.text = Utils.getString(R.string.dialog_hints_for_messages_title, itemsList.size)
            when {
                itemsList.isNotEmpty() -> {
                    binding?.pvProgress?.let {
                        if (it.visibility != View.GONE) it.visibility = View.GONE
                    }
                    binding?.tvInfo?.let {
                        if (it.visibility != View.GONE) it.visibility = View.GONE
                    }
                    binding?.flInfo?.let {
                        if (it.visibility != View.GONE) it.visibility = View.GONE
                    }
                    binding?.rvContent?.let {
                        if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
                    }
                    rvAdapter.submitList(itemsList)
                }
                // Reached only for an empty list after the final load. An empty cached list falls
                // to the else branch and changes nothing.
                loadFinished -> {
                    binding?.pvProgress?.let {
                        if (it.visibility != View.GONE) it.visibility = View.GONE
                    }
                    binding?.rvContent?.let {
                        if (it.visibility != View.GONE) it.visibility = View.GONE
                    }
                    binding?.flInfo?.let {
                        if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
                    }
                    binding?.tvInfo?.setText(R.string.dialog_hints_for_messages_empty_list)
                    binding?.tvInfo?.let {
                        if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * The activity is checked before the parent fragment, so when both implement the listener, the
     * activity receives the events.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hintsDialogListener = when {
            context is OnHintsDialogListener -> context
            parentFragment is OnHintsDialogListener -> parentFragment as OnHintsDialogListener
            else -> null
        }
        collapsedStateTitleStartMargin = resources
            .getDimension(R.dimen.collapsedDialogTitleStartMargin)
        expandedStateTitleStartMargin = resources
            .getDimension(R.dimen.expandedDialogTitleStartMargin)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding stays nullable and every access is null-checked because the loading
        // coroutine and the slide callbacks can run when no view exists.
        binding = DialogHintsForMessageBinding.inflate(inflater, container, false)
        // With change animations off, items that submitList updates in place are redrawn without
        // the default cross-fade.
        binding?.rvContent?.itemAnimator = DefaultItemAnimator().apply {
            supportsChangeAnimations = false
        }
        binding?.btnClose?.setOnClickListener {
            dismiss()
        }
        // Pads the container by the system bottom inset so the content clears the navigation area.
        binding?.llContainer?.let {
            it.addSystemBottomPadding()
        }
        return binding?.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.let {
            // The collapsed sheet shows 60% of the window height; for example, a 2000 px window
            // gives a peek height of 1200 px.
            it.peekHeight = (AppMetricsController.windowHeight * 0.6).roundToInt()
            it.addBottomSheetCallback(DialogCallbacks())
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new layout manager is created for each view, because the previous one is released in
        // onDestroyView.
        rvLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding?.rvContent?.let {
            it.layoutManager = rvLayoutManager
            it.adapter = rvAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing these references means the fragment holds no views after they are destroyed.
        rvLayoutManager = null
        binding = null
    }

    override fun getTheme(): Int {
        return R.style.HintsForMessageDialog
    }

    /**
     * Handles the drag gestures of the sheet that onCreateDialog registers it with; it reads the
     * margins and binding of the enclosing fragment.
     */
    inner class DialogCallbacks : BottomSheetBehavior.BottomSheetCallback() {
        private val startAnimationOffset = 0.4f
        private val endAnimationOffset = 0.8f

        /**
         * An 80 dp threshold converted to pixels; the sheet is treated as able to fill the screen
         * only when its expanded offset is at or below it.
         */
        private val minExpandedOffsetForFullscreenDialog =
            dip(56) + dip(24)

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Nothing to do
        }

        /**
         * When the expanded offset is larger than the threshold, the method returns early, so the
         * title and close button are never animated.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Check for the dialog size
            (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
                bottomSheetDialog.behavior?.let { behavior ->
                    if (behavior.expandedOffset <= minExpandedOffsetForFullscreenDialog) {
                        makeDialogFullscreen()
                    } else return
                }
            }
            animateDialogTitle(slideOffset)
            animateDialogCloseBtn(slideOffset)
        }

        private fun makeDialogFullscreen() {
            // design_bottom_sheet is the container that the Material bottom sheet dialog provides;
            // setting its height to MATCH_PARENT lets it fill the screen.
            dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                if (bottomSheet.layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        /**
         * @param slideOffset value from -1.0 to 1.0
         */
        private fun animateDialogTitle(slideOffset: Float) {
            // The margin is interpolated linearly between offsets 0.4 and 0.8. Example: with
            // margins of 16 and 56 px, an offset of 0.6 gives a progress of 0.5 and a margin of 36
            // px.
            val newStartMargin = when {
                slideOffset <= startAnimationOffset -> collapsedStateTitleStartMargin
                slideOffset >= endAnimationOffset -> expandedStateTitleStartMargin
                else -> {
                    val animationPercent = (slideOffset - startAnimationOffset) /
                            (endAnimationOffset - startAnimationOffset)
                    collapsedStateTitleStartMargin + (expandedStateTitleStartMargin -
                            collapsedStateTitleStartMargin) * animationPercent
                }
            }.toInt()
            binding?.tvTitle?.let { tvTitle ->
                val layoutParams = tvTitle.layoutParams as ViewGroup.MarginLayoutParams
                // The left margin is written, not the start margin, and requestLayout is needed
                // for the new value to take effect.
                layoutParams.leftMargin = newStartMargin
                tvTitle.requestLayout()
            }
        }

        /**
         * @param slideOffset value from -1.0 to 1.0
         */
        private fun animateDialogCloseBtn(slideOffset: Float) {
            // The button stays hidden up to offset 0.4, fades in until 0.8 and is fully opaque
            // after that. For example, an offset of 0.7 gives an alpha of 0.75.
            when {
                slideOffset <= startAnimationOffset
                -> binding?.btnClose?.let {
                    if (it.visibility != View.GONE) it.visibility = View.GONE
                }
                slideOffset < endAnimationOffset -> {
                    binding?.btnClose?.let {
                        if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
                    }
                    // Get current scroll offset from 0 to 1
                    val currentAlphaPercent =
                        (slideOffset - startAnimationOffset) / (endAnimationOffset - startAnimationOffset)
                    // Set alpha for view
                    binding?.btnClose?.alpha = currentAlphaPercent
                }
                else -> {
                    binding?.btnClose?.let {
                        if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
                    }
                    binding?.btnClose?.alpha = 1f
                }
            }
        }

    }

    /**
     * onHintClick fires when a hint is tapped, just before the dialog is dismissed; onHintsUpdated
     * carries the count reported during the fresh load.
     */
    interface OnHintsDialogListener {
        fun onHintClick(messageID: String, answer: String, requestID: String, answerID: String)
        fun onHintsUpdated(messageID: String, newCount: Int)
    }
}
