/*
 * A no-argument callback that does nothing when invoked.
 */
package com.fenteno.web.ui.chat.presenters

internal object HandleErrorCallback : () -> Unit {

    override fun invoke() {

    }
}
