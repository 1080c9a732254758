/*
 * Switches the toolbar between its subtitle and the typing text each time the animation repeats.
 * When the animation ends, it clears the animation on the subtitle container.
 */
package com.fenteno.web.ui.chat.fragments

import android.view.View
import android.view.animation.Animation

class TypingIndicatorAnimationListener(
    private val text: String?,
    private val fragment: ChatBaseFragment
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.includedToolbarBinding.flSubtitle.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // A null text restores the subtitle and hides the typing view; otherwise the text is shown
        // in place of the subtitle.
        if (text == null) {
            fragment.toolbarSubtitle?.visibility = View.VISIBLE
            fragment.includedToolbarBinding.tvTyping.visibility = View.GONE
        } else {
            fragment.toolbarSubtitle?.visibility = View.GONE
            fragment.includedToolbarBinding.tvTyping.visibility = View.VISIBLE
            fragment.includedToolbarBinding.tvTyping.text = text
        }
    }

}
