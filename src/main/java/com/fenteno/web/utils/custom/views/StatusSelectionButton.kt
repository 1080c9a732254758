/*
 * A rounded status pill that shows the current XmppStatus as white text with a dropdown arrow, and
 * opens a PopupMenu of statuses when tapped. setStatus drives its state: it applies the status's
 * background and label, then either locks the control or turns on the view's click listener and
 * the menu's item listener. Clicks do nothing until setStatus has been called with a selectable
 * status. A menu choice is mapped back to an XmppStatus and handed to callback. setAgentType shows
 * or hides one menu item according to the agent type.
 */
package com.fenteno.web.utils.custom.views

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.new_arch.enums.AgentType
import com.fenteno.web.utilities.dip

/**
 * Status selector custom view
 */
class StatusSelectionButton(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Status label; the 3dp end margin keeps it clear of the arrow.
     */
    private val tvStatus: TextView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, 0, dip(context, 3), 0)
        }
    }

    /**
     * 24dp square arrow; setStatus hides it whenever the status can't be changed.
     */
    private val ivDropdownArrow: ImageView = ImageView(context).apply {
        setImageDrawable(VectorDrawableCompat.create(context.resources, R.drawable.ic_vector_arrow_drop_down_white, null))
        val dropdownDimension = dip(context, 24)
        layoutParams = LayoutParams(dropdownDimension, dropdownDimension)
    }

    /**
     * Position in the inflated menu of the item that setAgentType toggles; reordering
     * menu_status_selector changes which item this affects.
     */
    private val dndStatusIndex = 2
    /**
     * Receives the status picked in the popup; while null, a pick is consumed without effect.
     */
    var callback: StatusSelectorCallback? = null

    /**
     * Item ids are mapped to statuses, and any id not listed yields CONNECTING; returning true
     * marks the click as handled.
     */
    private val popupMenuClickListener = PopupMenu.OnMenuItemClickListener {
        val status = when (it.itemId) {
            R.id.status_online -> XmppStatus.ONLINE
            R.id.status_away -> XmppStatus.AWAY
            R.id.status_dnd -> XmppStatus.DND
            R.id.status_busy -> XmppStatus.BUSY
            else -> XmppStatus.CONNECTING
        }
        callback?.onStatusSelected(status)
        return@OnMenuItemClickListener true
    }

    /**
     * Anchored to this view and opening at its bottom-start edge; the menu is inflated once here,
     * so setAgentType can reach its items right away.
     */
    private val popupSelector =
        PopupMenu(ContextThemeWrapper(context, R.style.PopupMenu), this, Gravity.START or Gravity.BOTTOM).apply {
            inflate(R.menu.menu_status_selector)
        }

    init {
        // Animates the pill's size change when the label text changes or the arrow is shown or
        // hidden, over 100 ms.
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
            setDuration(LayoutTransition.CHANGING, 100)
        }
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        minimumHeight = dip(context, 36)
        gravity = Gravity.CENTER
        val leftRightPadding = dip(context, 22)
        // Asymmetric padding of 22dp at the start and 18dp at the end; the height comes from the
        // 36dp minimum.
        setPadding(leftRightPadding, 0, dip(context, 18), 0)

        addView(tvStatus)
        addView(ivDropdownArrow)
    }

    /**
     * Reached only after enableListeners(true) has registered this view as its own click listener.
     */
    override fun onClick(v: View?) {
        showStatusSelector()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Closes any open popup once its anchor leaves the window.
        popupSelector.dismiss()
    }

    private fun showStatusSelector() {
        popupSelector.show()
    }

    private fun enableListeners(isEnable: Boolean) {
        if (isEnable) {
            setOnClickListener(this)
            popupSelector.setOnMenuItemClickListener(popupMenuClickListener)
        } else {
            setOnClickListener(null)
            popupSelector.setOnMenuItemClickListener(null)
        }
    }

    fun setStatus(status: XmppStatus) {
        setBackgroundResource(status.background)
        tvStatus.text = context.getString(status.text)

        // CONNECTING and CALL lock the selector: both listeners are removed, an open popup is
        // closed and the arrow is hidden. Every other status unlocks it.
        when (status) {
            XmppStatus.CONNECTING, XmppStatus.CALL -> {
                enableListeners(false)
                popupSelector.dismiss()
                ivDropdownArrow.visibility = View.GONE
            }
            else -> {
                enableListeners(true)
                ivDropdownArrow.visibility = View.VISIBLE
            }
        }
    }

    fun setAgentType(agentType: AgentType) {
        // Only SPECIALIST agents see the item at dndStatusIndex; the index must exist in the
        // inflated menu.
        popupSelector.menu.getItem(dndStatusIndex).isVisible = agentType == AgentType.SPECIALIST
    }

    /**
     * Implemented by the owner to apply a status picked from the popup.
     */
    interface StatusSelectorCallback {
        fun onStatusSelected(selectedStatus: XmppStatus)
    }
}
