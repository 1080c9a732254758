/*
 * Text input that keeps the keyboard's action key and rewrites the whole text after each paste.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.fenteno.web.utils.RegexHolder
import com.google.android.material.textfield.TextInputEditText

class WrapTextInputEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TextInputEditText(context, attrs, defStyle) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val inputConnection = super.onCreateInputConnection(outAttrs)
        // Clearing IME_FLAG_NO_ENTER_ACTION lets the enter key show and run the editor action.
        outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        return inputConnection
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val consumed = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste) {
            // Runs after the paste is applied, over the whole text and not just the pasted part:
            // each NON_NEW_LINE match becomes a space, then the result is trimmed.
            val newValue = RegexHolder.NON_NEW_LINE.replace(editableText, " ").trim()
            setText(newValue)
            // setText replaces all content, so the caret is moved back to the end.
            if (newValue.isNotEmpty()) {
                setSelection(newValue.length)
            }
        }
        return consumed
    }

}
