/*
 * Gives empty bodies for all three android.text.TextWatcher callbacks, so subclasses override only
 * the ones they need.
 */
package com.fenteno.web.utils.custom

import android.text.Editable

abstract class TextWatcher : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }
}
