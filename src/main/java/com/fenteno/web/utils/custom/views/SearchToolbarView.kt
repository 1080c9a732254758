/*
 * Provides a search bar that sits over its parent and appears or disappears with a circular reveal
 * animation. Construction builds one rounded row: a back button, a single-line query field, and a
 * fixed-size end slot where the clear button and a progress view take turns. Every text edit
 * passes through one shared watcher, which reports the trimmed query to the registered Callbacks
 * and toggles the clear button. show() and hide() share the reveal centre cx/cy and skip starting
 * while an animator of the same kind is running. Visibility, query and centre are saved in a
 * Bundle and restored without animation or a query callback.
 */
package com.fenteno.web.utils.custom.views

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.fenteno.web.R
import com.fenteno.web.inputview.R.styleable
import com.fenteno.web.sharedresources.TextWatcher
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.focus
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.setSelectableItemBackground
import kotlin.math.hypot

class SearchToolbarView(context: Context, attrs: AttributeSet): FrameLayout(context, attrs) {
    /**
     * Only one listener is held and setCallbacksListener replaces it; every call goes through ?.,
     * so with no listener all notifications are skipped and the back button always hides the
     * toolbar.
     */
    private var callbacks: Callbacks? = null

    private val btnBack = ImageView(context)
    private val etQuery = AppCompatEditText(context)
    private val btnClear = ImageView(context)
    private val pb = ProgressView(
        context,
        null,
        40,
        7
    )
    private val container = LinearLayout(context)
    private val endButtonsLayout = FrameLayout(context)

    private val buttonsSize = context.dip(40)
    private val buttonsPadding = context.dip(7)

    /**
     * Reads the IME action and hint from XML, then builds the view tree; it runs from init, so the
     * fields declared above it, textWatcher included, are already initialised.
     */
    private fun initViews(set: AttributeSet) {
        val array = context.theme.obtainStyledAttributes(set, styleable.SearchToolbarView, 0, 0)

        // Any exception while reading attributes is swallowed, so the IME action and hint may stay
        // unset; the finally block still recycles the TypedArray.
        try {
            // Without the attribute the field uses IME_ACTION_DONE; pressing it hides the keyboard
            // and passes the untrimmed text to onDoneActionClicked.
            setImeAction(array.getInt(styleable.SearchToolbarView_searchImeAction, EditorInfo.IME_ACTION_DONE)) { textView: TextView ->
                context.hideSoftKeyboard(textView)
                callbacks?.onDoneActionClicked(textView.text.toString())
            }
            val hint = array.getString(styleable.SearchToolbarView_searchHint) ?: context.getString(R.string.activity_main_search_hint)
            setHint(hint)
        } catch (e: Exception) {
        } finally {
            array.recycle()
        }

        val padding = context.dip(5)
        setPadding(padding, padding, padding, padding)

        container.orientation = LinearLayout.HORIZONTAL
        container.setBackgroundResource(R.drawable.shape_rect_rounded_2dp_surface_normal)
        container.gravity = Gravity.CENTER
        container.setPadding(context.dip(5), 0, 0, 0)
        container.isClickable = true
        container.isFocusable = true
        addView(container)

        btnBack.id = R.id.btn_back
        val lpBB = LinearLayout.LayoutParams(buttonsSize, buttonsSize, 0F)
        btnBack.setPadding(buttonsPadding, buttonsPadding, buttonsPadding, buttonsPadding)
        btnBack.layoutParams = lpBB
        btnBack.setImageDrawable(VectorDrawableCompat.create(btnBack.resources, R.drawable.ic_vector_back_arrow, null))
        btnBack.setSelectableItemBackground(true)
        btnBack.setOnClickListener {
            // A listener returning true from onBackClicked keeps the toolbar open; with no
            // listener the result falls back to false and hide() runs.
            val isIntercepted = callbacks?.onBackClicked() ?: false

            if (!isIntercepted) {
                hide()
            }
        }
        container.addView(btnBack)

        etQuery.id = etQuery.hashCode()
        // Zero width with weight 1 lets the query field take all space left between the two fixed
        // 40dp slots.
        val lpETQ = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1F)
        lpETQ.setMargins(etQuery.context.dip(16), 0, 0, 0)
        etQuery.layoutParams = lpETQ
        etQuery.gravity = Gravity.CENTER_VERTICAL
        etQuery.background = ColorDrawable(Color.TRANSPARENT)
        etQuery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        etQuery.setPadding(0, 0, 0, 0)
        etQuery.maxLines = 1
        etQuery.isSingleLine = true
        etQuery.setTextColor(ContextCompat.getColor(etQuery.context, R.color.search_view_toolbar_text))
        etQuery.setHintTextColor(ContextCompat.getColor(etQuery.context, R.color.search_view_toolbar_hint))
        etQuery.addTextChangedListener(textWatcher)
        ViewCompat.setOnReceiveContentListener(etQuery, arrayOf("text/html")) { _, payload ->
            // Pasted HTML is inserted as plain text
            ContentInfoCompat.Builder(payload).setFlags(ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT).build()
        }
        container.addView(etQuery)

        btnClear.id = R.id.btn_clear
        btnClear.setPadding(buttonsPadding, buttonsPadding, buttonsPadding, buttonsPadding)
        btnClear.setImageDrawable(VectorDrawableCompat.create(btnClear.resources, R.drawable.ic_vector_cross_context, null))
        btnClear.setSelectableItemBackground(true)
        btnClear.setOnClickListener{ etQuery.setText("") }
        // At construction the field is empty, so the clear button starts INVISIBLE.
        btnClear.visibility = if (etQuery.text?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE

        endButtonsLayout.addView(btnClear, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ))
        endButtonsLayout.addView(pb, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ))

        container.addView(endButtonsLayout, LinearLayout.LayoutParams(buttonsSize, buttonsSize, 0F))

        // The toolbar starts hidden; only show() or a restored visible state makes it VISIBLE.
        visibility = View.INVISIBLE
    }

    private fun setImeAction(imeAction: Int, action: (TextView) -> Unit) {
        etQuery.imeOptions = imeAction
        // The listener's second argument is compared with the configured action; a mismatch or
        // empty text returns false, so the action is not handled and the callback is not called.
        etQuery.setOnEditorActionListener { v, keyCode, _ ->
            if (keyCode == imeAction && v.text.isNotEmpty()) {
                action(v)
                true
            } else {
                false
            }
        }
    }

    /**
     * Shared by initViews, clearText and onRestoreInstanceState; those last two detach it while
     * setting text so no onQueryChanged is sent.
     */
    private val textWatcher = object : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val query = s.toString()

            // Here visibility is the toolbar's own. Queries are reported only while it is shown
            // and no exit reveal is running, so edits made during the 200ms hide are not sent.
            if (visibility == View.VISIBLE && (exitAnimator == null || exitAnimator?.isRunning == false)) {
                callbacks?.onQueryChanged(query.trim())
            }

            // Inside apply, visibility means the clear button's. It only reappears when the
            // progress view is hidden, because both share the same end slot.
            btnClear.apply {
                if (query.isEmpty()) {
                    if (visibility != View.INVISIBLE) {
                        visibility = View.INVISIBLE
                    }
                } else if (visibility != View.VISIBLE && !pb.isVisible) {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * While loading, the clear button is GONE and the progress view fills the slot; afterwards the
     * clear button is shown only if the field has text.
     */
    fun setIsLoading(isLoading: Boolean) {
        btnClear.visibility = if (isLoading) View.GONE else if (etQuery.text?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
        pb.isVisible = isLoading
    }

    private var enterAnimator: Animator? = null
    private var exitAnimator: Animator? = null
    /**
     * Lets onAnimationEnd tell a cancelled enter reveal from a finished one, because Animator
     * calls onAnimationEnd after onAnimationCancel too.
     */
    private var isEnterAnimationCanceled = false

    private var cx = 0.0
    private var cy = 0.0

    init {
        initViews(attrs)
    }

    /**
     * needRefreshState true makes the toolbar visible at once and sends both before and after
     * callbacks in a row, without focusing the field.
     */
    fun show(needRefreshState: Boolean, animationOriginView: View? = null) {
        if (animationOriginView != null) {
            val animationOriginLocation = IntArray(2)
            animationOriginView.getLocationInWindow(animationOriginLocation)
            // The centre is the middle of the origin view's window x position, e.g. x=300 with
            // width 48 gives cx=324.
            cx = animationOriginLocation[0].toDouble() + (animationOriginView.width / 2)
        } else {
            // With no origin view the centre is at five sixths of the width, e.g. 1080 / 1.2 =
            // 900.
            cx = width / 1.2
        }
        cy = height / 2.0

        // A running exit reveal is cancelled so its end does not hide the toolbar being shown.
        exitAnimator?.cancel()

        if (needRefreshState) {
            visibility = View.VISIBLE
            callbacks?.beforeSearchShowed(needRefreshState)
            callbacks?.afterSearchShowed(needRefreshState)
        } else {
            // The radius reaches from the centre to the view's top-left corner, e.g. hypot(900,
            // 56) ≈ 901.7.
            val finalRadius = hypot(cx, cy).toFloat()

            val isEnterAnimatorRunning = enterAnimator?.isRunning == true

            // A second show() during a running enter reveal does nothing, and a detached view
            // cannot run a reveal, so in both cases visibility is left unchanged.
            if (!isEnterAnimatorRunning && isAttachedToWindow) {
                enterAnimator = ViewAnimationUtils.createCircularReveal(this, cx.toInt(), cy.toInt(), 0F, finalRadius).apply {
                    duration = 200L
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            if (!isEnterAnimationCanceled) {
                                etQuery.focus()
                                callbacks?.afterSearchShowed(needRefreshState)
                            }

                            // The flag is reset so that the next enter reveal starts uncancelled.
                            isEnterAnimationCanceled = false
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            isEnterAnimationCanceled = true
                        }

                        override fun onAnimationStart(animation: Animator) {
                            callbacks?.beforeSearchShowed(needRefreshState)
                        }
                    })
                }

                // The view has to be VISIBLE before start() or the reveal would not be seen.
                visibility = View.VISIBLE
                enterAnimator?.start()
            }
        }
    }

    fun hide() {
        // Reuses the centre saved by the last show() or restore, so the toolbar shrinks back to
        // the point it grew from.
        val finalRadius = hypot(cx, cy).toFloat()

        val isExitAnimatorRunning = exitAnimator?.isRunning == true

        if (!isExitAnimatorRunning && isAttachedToWindow) {
            // Cancelling the enter reveal makes its listener skip the focus and afterSearchShowed
            // calls.
            enterAnimator?.cancel()

            exitAnimator = ViewAnimationUtils.createCircularReveal(this, cx.toInt(), cy.toInt(), finalRadius, 0F).apply {
                duration = 200L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // The toolbar is hidden only once the reveal has shrunk to radius 0, and
                        // only then is afterSearchHide sent.
                        visibility = View.INVISIBLE
                        callbacks?.afterSearchHide()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {
                        context.hideSoftKeyboard()
                        callbacks?.beforeSearchHide()
                    }
                })
            }
            exitAnimator?.start()
        }
    }

    /**
     * The super state is nested in the Bundle under its own key, so onRestoreInstanceState must
     * unwrap it before calling super.
     */
    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            putBoolean(KEY_VISIBILITY_STATE, visibility == View.VISIBLE)
            putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
            putString(KEY_QUERY, etQuery.text.toString().trim())
            putDouble(KEY_CX, cx)
            putDouble(KEY_CY, cy)
        }
    }

    /**
     * Unlike the clear button, which sends an empty query through the watcher, this empties the
     * field without notifying the listener.
     */
    fun clearText() {
        etQuery.removeTextChangedListener(textWatcher)
        etQuery.setText("")
        btnClear.visibility = View.INVISIBLE
        etQuery.addTextChangedListener(textWatcher)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var savedSate = state
        if (state is Bundle) {
            val query = state.getString(KEY_QUERY) ?: ""
            val visibility = state.getBoolean(KEY_VISIBILITY_STATE)

            // Restores visibility with no animation; show() sets a new cx/cy, which the saved
            // values then overwrite below.
            if (visibility) {
                show(needRefreshState = true)
            }

            // An empty saved query leaves the field's current text untouched.
            if (query.isNotEmpty()) {
                etQuery.removeTextChangedListener(textWatcher)
                etQuery.setText(query)
                etQuery.setSelection(query.length)
                etQuery.addTextChangedListener(textWatcher)

                if (btnClear.visibility != View.VISIBLE) {
                    btnClear.visibility = View.VISIBLE
                }
            }

            cx = state.getDouble(KEY_CX)
            cy = state.getDouble(KEY_CY)

            // Any non-Bundle state is passed to super as it is.
            savedSate = state.getParcelable(KEY_SUPER_STATE)
        }

        super.onRestoreInstanceState(savedSate)
    }

    /**
     * Every method has an empty default, so a listener overrides only what it needs; onBackClicked
     * returning true keeps the toolbar from hiding.
     */
    interface Callbacks {
        fun beforeSearchShowed(needRefreshState: Boolean) {}
        fun afterSearchShowed(needRefreshState: Boolean) {}
        fun onQueryChanged(query: String) {}
        fun onBackClicked(): Boolean = false
        fun beforeSearchHide() {}
        fun afterSearchHide() {}
        fun onDoneActionClicked(query: String) {}
    }

    fun setCallbacksListener(listener: Callbacks) {
        callbacks = listener
    }

    /**
     * Resolves the string resource and passes it to the String overload.
     */
    fun setHint(hintRes: Int) {
        setHint(context.getString(hintRes))
    }

    fun setHint(hint: String) {
        etQuery.hint = hint
    }

    fun setContainerBackground(resId: Int) {
        container.setBackgroundResource(resId)
    }

    companion object {
        private const val KEY_VISIBILITY_STATE = "key_visibility_state"
        private const val KEY_SUPER_STATE = "key_super_state"
        private const val KEY_QUERY = "key_query"
        private const val KEY_CX = "key_cx"
        private const val KEY_CY = "key_cy"
    }
}
