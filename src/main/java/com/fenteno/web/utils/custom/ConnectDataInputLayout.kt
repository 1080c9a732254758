/*
 * A TextInputLayout whose activated state switches its EditText between editable and read-only
 * modes. When activated, the field shows the keyboard and cursor, allows suggestions, and draws a
 * thicker, focus-coloured stroke. When deactivated, the field stays focusable only while it holds
 * non-blank text, hides the keyboard and cursor, turns off suggestions, and drops paste and cut
 * from the selection menu. addView attaches the focus listener, text watcher and action-mode
 * callback to the EditText once it is added.
 */
package com.fenteno.web.utils.custom

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.google.android.material.textfield.TextInputLayout

class ConnectDataInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextInputLayout(context, attrs, defStyle), View.OnFocusChangeListener {

    init {
        isActivated = true
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)

        // Only an EditText child is wired; other children are added unchanged.
        if (child is EditText) {
            child.onFocusChangeListener = this
            child.isActivated = true
            child.customSelectionActionModeCallback = InputLayoutActionModeCallback()

            child.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // In read-only mode, focusability follows the text. Text set later, for
                    // example empty to "abc", makes the field selectable again.
                    if (!isActivated) {
                        child.isFocusable = !s.isNullOrBlank()
                        child.isFocusableInTouchMode = !s.isNullOrBlank()
                    }
                }

            })
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // In read-only mode, focus keeps the normal stroke colour.
        if (hasFocus && isActivated) {
            boxStrokeColor = ContextCompat.getColor(context, R.color.til_outline_box_focused)
        } else {
            boxStrokeColor = ContextCompat.getColor(context, R.color.til_outline_box)
            // An empty field gives up focus explicitly when focus leaves or the layout is
            // read-only.
            if (editText?.text.isNullOrEmpty()) editText?.clearFocus()
        }
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        if (activated) {
            editText?.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                setShowSoftInputOnFocus(true)
                isCursorVisible = true
                // Clears only the no-suggestions bit; the `or` below sets it, and both keep the
                // other inputType bits.
                inputType = inputType and InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS.inv()
            }
            boxStrokeWidthFocused = context.dip(2)
        } else {
            editText?.apply {
                isFocusable = editText?.text?.isNotBlank() == true
                isFocusableInTouchMode = editText?.text?.isNotBlank() == true
                setShowSoftInputOnFocus(false)
                isCursorVisible = false
                inputType = inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            }
            // A focused stroke of the same width means focus does not change the box in read-only
            // mode.
            boxStrokeWidthFocused = boxStrokeWidth
        }
    }

    inner class InputLayoutActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // In editable mode the default menu stays as it is. In read-only mode, only copy and
            // select remain.
            if (isActivated) return false
            menu?.removeItem(android.R.id.paste)
            menu?.removeItem(android.R.id.cut)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {}

    }

}
