/*
 * Declares the commands a conference member details screen accepts, and how a Moxy view state
 * delivers each one. The interface-level AddToEndSingleStrategy keeps the newest call of each
 * field setter and visibility toggle for replay. SkipStrategy calls reach only currently attached
 * views. The remove-member dialog is queued once and dropped after delivery.
 */
package com.fenteno.web.ui.details.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.details.models.DetailsMenuItem
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every method without its own annotation inherits this strategy, so a newly attached view
 * receives the latest title, avatar, field values and visibility flags.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ConferenceMemberDetailsView : BaseDetailsView {
    fun setTitle(title: String)
    fun setSubtitle(subtitle: CharSequence?)
    fun setAvatar(id: String, url: String, name: String)
    fun setMenuItems(items: List<DetailsMenuItem>)
    fun setAdministratorChangeAvailable(isAvailable: Boolean)
    fun setAdministratorChecked(isChecked: Boolean, animate: Boolean)

    fun setPost(post: String)
    fun setDepartment(department: String)
    fun setEmail(email: String)
    fun setPhone(phone: String)
    fun setBirthday(birthday: String)
    fun setAccount(account: String)
    fun showPost(show: Boolean)
    fun showDepartment(show: Boolean)
    fun showEmail(show: Boolean)
    fun showPhone(show: Boolean)
    fun showBirthday(show: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun startCall(agentID: String, videoAvailable: Boolean, videoEnabled: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun openCallScreen()

    @StateStrategyType(SkipStrategy::class)
    fun openChatScreen(chatInitialModel: ChatInitialModel)

    /**
     * One-execution delivery means a dialog requested while detached appears on the next attach
     * but is not re-shown after a later re-attach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRemoveMemberDialog(surnameName: String)

    @StateStrategyType(SkipStrategy::class)
    fun navigateBack()
    @StateStrategyType(SkipStrategy::class)
    fun navigateToChat()

}
