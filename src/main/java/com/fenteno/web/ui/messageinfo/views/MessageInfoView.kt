/*
 * Declares the calls made on the message info screen. The interface-level AddToEndSingleStrategy
 * applies to every method without its own annotation, so title, subtitle, parameters, comments
 * container and comments keep only their latest value.
 */
package com.fenteno.web.ui.messageinfo.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.messageinfo.models.IMessageInfoParameter
import com.fenteno.web.ui.messageinfo.models.MessageInfoCommentModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MessageInfoView : BaseView {
    fun setTitle(title: String)
    fun setSubtitle(subtitle: CharSequence?)
    fun setMessageInfo(parameters: List<IMessageInfoParameter>)
    fun showCommentsContainer(show: Boolean)
    fun setComments(comments: List<MessageInfoCommentModel>)

    /**
     * One-off actions: each runs once and waits in the queue only until a view attaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCommentMenu(
        commentID: String,
        isOwn: Boolean,
        forceShow: Boolean,
        editAvailable: Boolean
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setInputText(text: String)

    /**
     * Both input methods share one tag, so the later call replaces the earlier one for replay.
     */
    @StateStrategyType(tag = "input_state", value = AddToEndSingleTagStrategy::class)
    fun clearInputState()

    @StateStrategyType(tag = "input_state", value = AddToEndSingleTagStrategy::class)
    fun showEditable(text: CharSequence)

    /**
     * Not queued at all; a scroll requested with no view attached is dropped.
     */
    @StateStrategyType(SkipStrategy::class)
    fun scrollCommentsToNewest()
}
