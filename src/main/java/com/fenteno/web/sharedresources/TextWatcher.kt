/*
 * The class is abstract but has no abstract members, so an anonymous subclass can override a
 * single callback, and the rest do nothing.
 */
package com.fenteno.web.sharedresources

import android.text.Editable

/**
 * Text watcher with empty default callbacks.
 */
abstract class TextWatcher
    : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {}
}
