package com.fenteno.web.utils.custom.bottomsheetselector

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller.SNAP_TO_START
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.renewList
import com.fenteno.web.utilities.smoothSnapToPosition
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.LockableBottomSheetBehavior
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/*
*   Controller that contains all the logic for working with the bottom sheet selector.
*   The corresponding xml layout must be included in the view tree.
**/

open class BottomSheetSelector<T : BottomSheetSelectorItem>(
	rootView: View,
	binder: BottomSheetHolderBinder<T>,
	private val callbacks: BottomSheetSelectorCallbacks<T>
) : View.OnClickListener, SearchToolbarView.Callbacks {

	/**
	 * The root may itself be the selector container; otherwise it is searched for inside the root,
	 * and construction fails if it is absent.
	 */
	protected val bottomSheetContainer: CoordinatorLayout =
		if (rootView is CoordinatorLayout && rootView.id == R.id.cl_bottom_sheet_selector_container)
			rootView
		else
			rootView.findViewById<CoordinatorLayout>(R.id.cl_bottom_sheet_selector_container)
				?: throw IllegalArgumentException("You should include component_bottom_sheet_selector.xml in your view tree")

	private val dim: View = bottomSheetContainer.findViewById(R.id.v_dim)
	protected val bottomSheet: LinearLayout = bottomSheetContainer.findViewById(R.id.bottom_sheet)
	protected val flHeader: FrameLayout = bottomSheetContainer.findViewById(R.id.fl_header)
	protected val btnClose: ImageView = bottomSheetContainer.findViewById(R.id.iv_close)
	private val btnSearch: ImageView = bottomSheetContainer.findViewById(R.id.iv_search)
	protected val tvHeader: TextView = bottomSheetContainer.findViewById(R.id.tv_header)
	private val vSearch: SearchToolbarView = bottomSheetContainer.findViewById(R.id.v_search)
	protected val rvContent: RecyclerView = bottomSheetContainer.findViewById(R.id.rv_selector_content)
	private val actionButtonsContainer : LinearLayout = bottomSheetContainer.findViewById(R.id.ll_action_buttons_container)
	private val btnActionSave : TextView = actionButtonsContainer.findViewById(R.id.btn_save)
	private val btnActionSelection : TextView = actionButtonsContainer.findViewById(R.id.btn_selection)

	protected val headerMaxPadding = bottomSheetContainer.context.dip(56)
	/**
	 * Read once at construction, so a later change in window height does not move this cap.
	 */
	private val maxBottomSheetHeight = AppMetricsController.windowHeight / 2
	protected val insetsMinimumOffset = bottomSheetContainer.context.dip(8)

	private var bottomSheetBehavior: LockableBottomSheetBehavior<LinearLayout>? = null

	/** Needed to maintain a "toolbar shrinkage" animation. */
	protected var lastInsets: WindowInsetsCompat? = null
		private set

	private val rvAdapter: BottomSheetSelectorRVAdapter<T>
	private var isMultiSelection = false
	private val selectedItems = ArrayList<T>()

	private var searchCallbacks: SearchToolbarView.Callbacks? = null
	private var rvDataObserver: RecyclerView.AdapterDataObserver? = null

	private val contentTransition = AutoTransition().apply {
		duration = 200L
	}

	init {
		// Checkbox toggles keep selectedItems in step with the rows and refresh the
		// select-all/deselect-all label after each change.
		rvAdapter =
			BottomSheetSelectorRVAdapter(
				binder = binder,
				itemClickListener = { callbacks.onBottomSheetSelectorSingleItemSelected(it) },
				itemCheckChangeListener = { item, isChecked ->
					if (isChecked) selectedItems.add(item)
					else selectedItems.remove(item)
					handleActionButtonSelectionText(selectedItems, getCurrentFullList())
				}
			)

		rvContent.apply {
			layoutManager = LinearLayoutManager(context)
			setHasFixedSize(false)
			adapter = rvAdapter
			// Item animations are off by default; enableContentItemAnimator turns them back on.
			itemAnimator = null
		}

		bottomSheetContainer.doOnApplyWindowInsets { view, insets, initialPadding ->
			lastInsets = insets
			handleIncomingInsets(view, insets, initialPadding)
		}

		//At initialization, I need to know the height of the action buttons container and hide it
		actionButtonsContainer.doOnPreDraw {
			actionButtonsContainer.apply {
				// Runs once the container is measured, so its real height is known. It starts
				// shifted down by its full height and hidden, and onBottomSheetSlide moves it from
				// there.
				translationY = actionButtonsContainer.height.toFloat()
				visibility = View.GONE
			}
		}

		//Work with the bottomSheetBehavior
		bottomSheetBehavior = (BottomSheetBehavior.from(bottomSheet) as LockableBottomSheetBehavior<LinearLayout>).apply {
			// The cast requires the bottom_sheet view's layout behavior to be
			// LockableBottomSheetBehavior; any other behavior throws ClassCastException here.
			addBottomSheetCallback(BottomSheetCallback())
		}
		// The sheet starts hidden, which matches the dim starting transparent and unclickable
		// below.
		bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN

		dim.setOnClickListener(this)
		flHeader.setOnClickListener(this)
		btnClose.setOnClickListener(this)
		btnSearch.setOnClickListener(this)
		btnActionSave.setOnClickListener(this)
		btnActionSelection.setOnClickListener(this)

		vSearch.apply {
			setContainerBackground(R.drawable.shape_rect_rounded_2dp_surface_normal)
			setCallbacksListener(this@BottomSheetSelector)
		}

		dim.apply {
			isClickable = false
			alpha = 0f
		}

		tvHeader.setText(R.string.bottom_sheet_selector_default_header)
	}

	private fun handleActionButtonSelectionText(selectedItems: List<T>, fullList: List<T>) {
		btnActionSelection.setText(
			if (selectedItems.size == fullList.size) R.string.bottom_sheet_selector_action_button_deselect_all
			else R.string.bottom_sheet_selector_action_button_select_all
		)
	}

	private fun getCurrentFullList(): List<T> {
		return rvAdapter.currentList
	}

	private fun handleButtonSearchClick(bottomSheet: View) {
		val state = bottomSheetBehavior?.state ?: return
		// The first click only expands the sheet. Reaching STATE_EXPANDED then shows the search
		// bar through onBottomSheetStateChanged while the search button is visible.
		if (state != BottomSheetBehavior.STATE_EXPANDED)
			bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
		else
			vSearch.show(false, bottomSheet)
	}

	private fun handleActionButtonSelectionClicked() {
		if (!isMultiSelection) return

		//In this situation selectedItems == fullList
		if (selectedItems.size == getCurrentFullList().size) {
			selectedItems.clear()
			getCurrentFullList().forEach {
				it.isSelected = false
			}
		} else {
			selectedItems.renewList(getCurrentFullList())
			getCurrentFullList().forEach {
				it.isSelected = true
			}
		}
		rvAdapter.notifyDataSetChanged()
		handleActionButtonSelectionText(selectedItems, getCurrentFullList())
	}

	protected open fun handleIncomingInsets(
		view: View,
		insets: WindowInsetsCompat,
		initialPadding: Rect
	): WindowInsetsCompat {
		//Recalculate bottom padding for layouts with edge-to-edge
		actionButtonsContainer.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
		// With action buttons visible, the list is padded by their height, which already includes
		// the system-bar padding set just above. Otherwise it is padded by the system-bar inset
		// alone.
		rvContent.updatePadding(bottom =
			if (actionButtonsContainer.visibility == View.VISIBLE)
				actionButtonsContainer.height
			else
				insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
		)
		return insets
	}

	/** Will return the current BottomSheetBehavior state. */
	@get:BottomSheetBehavior.State
	var state: Int
		get() = bottomSheetBehavior?.state ?: -1
		set(@BottomSheetBehavior.State value) {
			bottomSheetBehavior?.state = value
		}


	//====================================================================================================================
	//        ❣️ Callbacks ❣️
	//====================================================================================================================

	protected open fun onBottomSheetStateChanged(bottomSheet: View, newState: Int) {
		// The dim takes clicks in every state except hidden, and the close button only when
		// expanded.
		dim.isClickable = newState != BottomSheetBehavior.STATE_HIDDEN
		btnClose.isClickable = newState == BottomSheetBehavior.STATE_EXPANDED		
		
		// Hiding resets the header animation, unlocks dragging, clears the search text and drops
		// the selection and list. selectedItems is emptied only here.
		if (newState == BottomSheetBehavior.STATE_HIDDEN) {
			flHeader.updatePadding(top = 0)
			btnClose.alpha = 0f
			tvHeader.updatePadding(left = 0)
			bottomSheetBehavior?.setLocked(false)

			vSearch.clearText()

			if (shouldHideKeyboard(HideKeyboardReason.HIDDEN))
				bottomSheet.context.hideSoftKeyboard(vSearch)
			
			//Clearing resources
			selectedItems.clear()
			rvAdapter.submitList(emptyList())
		}

		//Handling the search icon
		if (btnSearch.visibility == View.VISIBLE) {
			//If bottomSheet is in STATE_EXPANDED we can show search toolbar
			if (newState == BottomSheetBehavior.STATE_EXPANDED)
				vSearch.show(false, btnSearch)
			else if (vSearch.visibility == View.VISIBLE)
				vSearch.hide()
		}

		callbacks.onBottomSheetSelectorStateChanged(newState)
	}

	protected open fun onBottomSheetSlide(bottomSheet: View, slideOffset: Float) {
		// slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), so the dim is 0
		// when hidden and 1 when collapsed.
		dim.alpha = (1 + slideOffset)

		if (canTransformToolbar(bottomSheet, slideOffset)) {
			//Animation for title text view
			tvHeader.updatePadding(left = (headerMaxPadding * slideOffset).toInt())

			//Animation for close button
			val correctOffset = max((slideOffset - 0.5f) * 2, 0f)
			flHeader.updatePadding(top = (lastInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.top?.times(correctOffset))?.toInt() ?: 0)
			btnClose.apply {
				alpha = correctOffset
				scaleX = correctOffset
				scaleY = correctOffset
			}
		}

		if (actionButtonsContainer.visibility == View.VISIBLE)
			actionButtonsContainer.apply {
				// Between collapsed and expanded, offset >= 0 gives no shift. Toward hidden the
				// buttons slide down proportionally: at -0.5 they are moved by half their height,
				// and at -1 by all of it.
				translationY = (actionButtonsContainer.height).times( abs(min(0f, slideOffset)) )
			}
	}


	//====================================================================================================================
	//        ❣️ Methods ❣️
	//====================================================================================================================

	protected open fun calculateNewPeekHeight(): Int {
		val internal =
			if (bottomSheet.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				val fullListHeight = rvContent.computeVerticalScrollRange() +
						flHeader.height +
						(lastInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0) +
						insetsMinimumOffset
				fullListHeight
			}
			else {
				bottomSheet.height
			}
		// For a match_parent sheet, the peek covers the whole list, header, bottom inset and 8dp.
		// For example, a 900px list, 150px header, 60px inset and 24px offset ask for 1134px.
		// Either way the result is capped at half the window height.
		return min(internal, 		maxBottomSheetHeight)
	}

	protected open fun shouldHideKeyboard(reason: HideKeyboardReason): Boolean = true

	protected open fun canTransformToolbar(bottomSheet: View, slideOffset: Float) =
		bottomSheet.height >= AppMetricsController.windowHeight && slideOffset >= 0

	protected open fun onContentChanged() {
		updatePeekHeight()
	}

	protected fun updatePeekHeight() {
		bottomSheetBehavior?.peekHeight = calculateNewPeekHeight()
	}

	private fun openOrAdjust() {
		// Hidden opens to collapsed, and collapsed animates the content change over 200ms. Any
		// other state is left as it is.
		if (bottomSheetBehavior == null || bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN)
			bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
		else if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
			TransitionManager.beginDelayedTransition(bottomSheet, contentTransition)
		}
	}


	//====================================================================================================================
	//        ❣️ Subclasses ❣️
	//====================================================================================================================

	private inner class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
		override fun onStateChanged(bottomSheet: View, newState: Int) {
			onBottomSheetStateChanged(bottomSheet, newState)
		}

		override fun onSlide(bottomSheet: View, slideOffset: Float) {
			onBottomSheetSlide(bottomSheet, slideOffset)
		}
	}

	enum class HideKeyboardReason {
		NEW_CONTENT,
		HIDDEN
	}


	//====================================================================================================================
	//        ❣️ Overridden ❣️
	//====================================================================================================================

	override fun onClick(view: View) {
		when (view) {
			dim, btnClose -> {
				bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
			}
			btnSearch -> {
				handleButtonSearchClick(view)
			}
	        btnActionSave -> {
	            // The caller receives a copy, so later selection changes do not alter the list it
	            // holds.
	            callbacks.onBottomSheetSelectorMultipleItemsSelected(ArrayList(selectedItems))
	        }	
	        btnActionSelection -> {
				handleActionButtonSelectionClicked()
	        }
		}
	}

	//This call will be redirected to the outside. See doc of callback
	override
	fun onQueryChanged(query: String) {
		searchCallbacks?.onQueryChanged(query)
	}

	//This call will be redirected to the outside. See doc of callback
	override
	fun beforeSearchShowed(useDim: Boolean) {
		searchCallbacks?.beforeSearchShowed(useDim)
        // Dragging is locked while the search bar is animating in and unlocked once it is shown.
        bottomSheetBehavior?.setLocked(true)
    }

	//This call will be redirected to the outside. See doc of callback
	override
	fun afterSearchShowed(useDim: Boolean) {
		searchCallbacks?.afterSearchShowed(useDim)
        bottomSheetBehavior?.setLocked(false)
    }

	//This call will be redirected to the outside. See doc of callback
	override
	fun beforeSearchHide() {
        searchCallbacks?.beforeSearchHide()
    }

	//This call will be redirected to the outside. See doc of callback
	override
	fun afterSearchHide() {
        searchCallbacks?.afterSearchHide()
    }


	//====================================================================================================================
	//        ❣️ Public ❣️
	//====================================================================================================================

	fun setSearchListener(l: SearchToolbarView.Callbacks) {
		searchCallbacks = l
	}

	/** Adds at least one ItemDecorator to content recyclerview. */
	fun addContentDecorators(vararg decorators: RecyclerView.ItemDecoration) {
		for (item in decorators) {
			rvContent.addItemDecoration(item)
		}
	}

	/** Submits [list] as the new content and sets [isMultiSelection].
	 * If [isMultiSelection] == true, selection button at the bottom will become visible.
	 * If [openAfterUpdate] == true, the bottom sheet is opened or adjusted after the list is applied. */
	fun setContent(
		list: List<T>,
		isMultiSelection: Boolean,
		openAfterUpdate: Boolean,
	) {
		this.isMultiSelection = isMultiSelection
		
		if (isMultiSelection) {
			// Items already flagged isSelected in the new list replace any selection still
			// held. The label is computed against the new list, because the adapter has not
			// applied it yet.
			selectedItems.renewList(list.filter { it.isSelected })
			actionButtonsContainer.visibility = View.VISIBLE
			handleActionButtonSelectionText(selectedItems, list)
		}
		else {
			actionButtonsContainer.visibility = View.GONE
		}

		// Re-applying insets lets handleIncomingInsets recompute the list padding for the new
		// button visibility.
		bottomSheetContainer.requestApplyInsets()
		rvAdapter.submitList(list) {
			// Posted so the submitted list is laid out before the peek height is computed from its
			// scroll range.
			rvContent.post {
				onContentChanged()
				
				if (openAfterUpdate) {
					//If the keyboard is visible, it is hidden first
					if (lastInsets?.isVisible(WindowInsetsCompat.Type.ime()) == true && shouldHideKeyboard(HideKeyboardReason.NEW_CONTENT)) {
						// When the keyboard is showing, opening waits 200ms after hiding it.
						bottomSheetContainer.context.hideSoftKeyboard()
						//Delaying openOrAdjust for execution after the keyboard is hidden
						Handler(Looper.getMainLooper()).postDelayed({ openOrAdjust() }, 200)
					}
					else {
						openOrAdjust()
					}
				}
			}
		}
	}

	/** Locks or unlocks dragging of the bottom sheet. */
	fun lockDragging(isLocked: Boolean) {
		bottomSheetBehavior?.setLocked(isLocked)
	}

	/** Shows or hides the search button. */
	fun showSearchButton(show: Boolean) {
		btnSearch.visibility = if (show) View.VISIBLE else View.GONE
	}

	/** Will set params.height of [bottomSheet] to match_parent or wrap_content.
	 * Can be useful if you expect a lot of content. */
	fun setExpandedMatchParent(expanded: Boolean) {
		bottomSheet.apply {
			layoutParams.height = if (expanded) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
		}
	}

	/** Will set item animator [rvContent] to DefaultItemAnimator if [enable] == true. */
	fun enableContentItemAnimator(enable: Boolean) {
		if (enable) {
			// An animator that is already set is kept rather than replaced.
			if (rvContent.itemAnimator == null)
				rvContent.itemAnimator = DefaultItemAnimator()
		}
		else {
			rvContent.itemAnimator = null
		}
	}

	/** Enables or disables animation of changing items in content rv.
	 * If [rvContent] ItemAnimator is not a SimpleItemAnimator, a message is logged. */
	fun enableContentChangeAnimation(enable: Boolean) {
		val itemAnimator = rvContent.itemAnimator as? SimpleItemAnimator
		if (itemAnimator == null)
			LogUtils.d(LOG_TAG, "Can't enable change animation. ItemAnimator = null")
		else
			itemAnimator.supportsChangeAnimations = enable
	}

	/** Enables or disables the subscription to changes of the content rv.
	 * The list will be scrolled to the top each time items are changed, inserted or moved. */
	fun enableScrollToTopWhenUpdateList(enable: Boolean) {
		if (enable) {
			// The observer is registered only once, so repeated enable calls add no duplicates.
			if (rvDataObserver == null) {
				rvDataObserver = object : RecyclerView.AdapterDataObserver() {
					override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
						scrollToTop()
					}
					override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
						scrollToTop()
					}
					override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
						scrollToTop()
					}
					private fun scrollToTop() {
						// Posted so the scroll runs after the adapter update has been laid out.
						rvContent.post {
							rvContent.smoothSnapToPosition(position = 0, SNAP_TO_START)
						}
					}
				}
				rvAdapter.registerAdapterDataObserver(rvDataObserver!!)
			}
		}
		else{
			rvDataObserver?.let { rvAdapter.unregisterAdapterDataObserver(it) }
			rvDataObserver = null
		}
	}

	/** Sets or changes header. Specify string resource id. */
	fun setHeader(@StringRes resId: Int, vararg params: Any) {
		setHeader(Utils.getString(resId, *params))
	}

	/** Sets or changes header. Specify text. */
	fun setHeader(header: CharSequence) {
		tvHeader.text = header
	}

	/** Sets or changes header color. Specify color integer. */
	fun setHeaderColor(@ColorInt color: Int) {
		tvHeader.setTextColor(color)
	}

	/** Sets or changes the close button icon. Specify icon resource id. */
	fun setCloseIcon(@DrawableRes resId: Int) {
		btnClose.setImageResource(resId)
	}

	/** Sets or change the content background. Specify color resource id. */
	fun setContentBackground(@ColorRes resId: Int) {
		rvContent?.setBackgroundColor(
			ContextCompat.getColor(
				bottomSheetContainer.context,
				resId
			)
		)
	}

	companion object {
		private const val LOG_TAG = "BottomSheetSelector"
	}
}
