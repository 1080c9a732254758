package com.fenteno.web.ui.mainhost.childs.clientlines.cells

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.fenteno.web.R
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.custom.views.AvatarSelectableView

/**
 * Round avatar button for one line: selecting it grows the avatar and moves the unread dot with
 * it.
 */
class ProvidedLineButton(context: Context) : RelativeLayout(context) {

    private val selectedAvatarPadding = context.dip(3)
    private val selectedButtonSize = context.dip(55)
    private val notSelectedButtonSize = context.dip(40)
    private val unreadIndicatorSize = context.dip(14)
    /**
     * Negative margins pull the dot up over the avatar's lower edge. The pull is larger when
     * selected because the avatar is bigger.
     */
    private val selectedUnreadIndicatorMargin = -context.dip(16)
    private val notSelectedUnreadIndicatorMargin = -context.dip(13)

    private val animationDuration = 200L
    private val animationInterpolator = AccelerateDecelerateInterpolator()

    /**
     * Unselected avatars have no padding; selected ones get selectedAvatarPadding.
     */
    private var notSelectedAvatarPadding = 0

    private var isLineSelected = false
    private var lineID = ""
    private var avatarView: AvatarSelectableView? = null
    private var unreadCounterView: ImageView? = null

    init {
        makeView(context)
    }

    /**
     * lineID and isLineSelected are read at click time, so the callback reports whatever the
     * latest bind or animation set.
     */
    fun setOnClickListener(onClick: (String, Boolean) -> Unit) {
        setOnClickListener {
            onClick.invoke(lineID, isLineSelected)
        }
    }

    fun bind(lineID: String, shouldSelect: Boolean, hasUnreadMessages: Boolean,
             avatarModel: AvatarModel, name: String) {
        this.lineID = lineID
        // bind never animates; animateSelect is the animated path.
        setIsLineSelected(shouldSelect, false)
        unreadCounterView?.visibility = if (hasUnreadMessages) VISIBLE else GONE
        avatarView?.initialize(avatarModel.id, avatarModel.url, avatarModel.name)
        // Replaced on every bind so the spoken text follows the current name. Only the host node
        // (NO_ID) gets info; any virtual child ID yields null.
        accessibilityDelegate = object : AccessibilityDelegate() {
            override fun getAccessibilityNodeProvider(host: View): AccessibilityNodeProvider {
                return object : AccessibilityNodeProvider() {
                    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? {
                        return if (virtualViewId == View.NO_ID) {
                            val info = AccessibilityNodeInfo.obtain(this@ProvidedLineButton)
                            this@ProvidedLineButton.onInitializeAccessibilityNodeInfo(info)
                            info.setText(name)
                            info
                        } else null
                    }
                }
            }
        }
    }

    /**
     * The argument is used directly as the selection flag: true animates to selected, false
     * animates to unselected.
     */
    fun animateSelect(isFirst: Boolean) {
        setIsLineSelected(isFirst, true)
    }

    private fun setIsLineSelected(shouldSelect: Boolean, shouldAnimate: Boolean) = with(shouldSelect) {
        // isSelected drives the View's selected state, while isLineSelected is what the click
        // callback reports.
        isSelected = this
        isLineSelected = this
        when (this) {
            true -> selectLine(shouldAnimate)
            false -> deselectLine(shouldAnimate)
        }
    }

    private fun makeView(context: Context) {
        avatarView = AvatarSelectableView(context).apply {
            id = R.id.v_avatar
            this@ProvidedLineButton.addView(this, LayoutParams(notSelectedButtonSize, notSelectedButtonSize).apply {
                addRule(CENTER_IN_PARENT)
            })
        }
        // The dot is positioned against R.id.v_avatar, so the avatar has to be added first with
        // that ID.
        unreadCounterView = ImageView(context).apply {
            id = R.id.iv_unread_indicator
            val params = LayoutParams(unreadIndicatorSize, unreadIndicatorSize).apply {
                addRule(BELOW, R.id.v_avatar)
                addRule(ALIGN_END, R.id.v_avatar)
                setMargins(
                    notSelectedUnreadIndicatorMargin, notSelectedUnreadIndicatorMargin, 0, 0
                )
            }
            setImageDrawable(VectorDrawableCompat.create(
                context.resources, R.drawable.ic_vector_unread_messages, null
            ))
            this@ProvidedLineButton.addView(this, params)
        }
    }

    private fun selectLine(shouldAnimate: Boolean) {
        if (shouldAnimate) {
            createButtonAnimator().apply {
                addUpdateListener {
                    val factor = animatedValue as Float
                    // With sizes of 40 and 55 units and a factor of 0.5, this gives 47.5, which
                    // truncates to 47.
                    val buttonSize = interpolate(notSelectedButtonSize, selectedButtonSize, factor)
                    val avatarPadding = interpolate(notSelectedAvatarPadding, selectedAvatarPadding, factor)
                    val margin = interpolate(
                        notSelectedUnreadIndicatorMargin, selectedUnreadIndicatorMargin, factor
                    )
                    avatarView?.layoutParams?.apply {
                        width = buttonSize
                        height = buttonSize
                    }
                    avatarView?.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
                    (unreadCounterView?.layoutParams as LayoutParams).setMargins(
                        margin, margin, 0,0
                    )
                    // The avatar's params were changed in place, and this layout request makes the
                    // shared parent measure both children again.
                    unreadCounterView?.requestLayout()
                }
            }.start()
        } else {
            avatarView?.layoutParams?.apply {
                height = selectedButtonSize
                width = selectedButtonSize
            }
            // Reassigning the same params object makes the avatar request layout after the
            // in-place change.
            avatarView?.layoutParams = avatarView?.layoutParams
            avatarView?.setPadding(
                selectedAvatarPadding, selectedAvatarPadding,
                selectedAvatarPadding, selectedAvatarPadding
            )
            (unreadCounterView?.layoutParams as LayoutParams).setMargins(
                selectedUnreadIndicatorMargin, selectedUnreadIndicatorMargin, 0, 0
            )
            unreadCounterView?.requestLayout()
        }
    }

    private fun deselectLine(shouldAnimate: Boolean) {
        if (shouldAnimate) {
            createButtonAnimator().apply {
                addUpdateListener {
                    val factor = animatedValue as Float
                    val buttonSize = interpolate(selectedButtonSize, notSelectedButtonSize, factor)
                    val avatarPadding = interpolate(selectedAvatarPadding, notSelectedAvatarPadding, factor)
                    val margin = interpolate(
                        selectedUnreadIndicatorMargin, notSelectedUnreadIndicatorMargin, factor
                    )
                    avatarView?.layoutParams?.apply {
                        width = buttonSize
                        height = buttonSize
                    }
                    avatarView?.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
                    (unreadCounterView?.layoutParams as LayoutParams).setMargins(
                        margin, margin, 0,0
                    )
                    unreadCounterView?.requestLayout()
                }
            }.start()
        } else {
            avatarView?.layoutParams?.apply {
                height = notSelectedButtonSize
                width = notSelectedButtonSize
            }
            avatarView?.layoutParams = avatarView?.layoutParams
            avatarView?.setPadding(
                notSelectedAvatarPadding, notSelectedAvatarPadding,
                notSelectedAvatarPadding, notSelectedAvatarPadding
            )
            (unreadCounterView?.layoutParams as LayoutParams).setMargins(
                notSelectedUnreadIndicatorMargin, notSelectedUnreadIndicatorMargin, 0, 0
            )
            unreadCounterView?.requestLayout()
        }
    }

    /**
     * Each call builds a fresh 200 ms animator from 0 to 1 with ease-in-out.
     */
    private fun createButtonAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            interpolator = animationInterpolator
        }
    }

    /**
     * toInt truncates toward zero. For example, margins -13 to -16 at factor 0.5 give -14.5, which
     * becomes -14.
     */
    private fun interpolate(a: Int, b: Int, factor: Float): Int {
        return (a + factor * (b - a)).toInt()
    }
}
