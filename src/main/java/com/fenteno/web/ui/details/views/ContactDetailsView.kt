/*
 * Declares what the presenter can tell a contact details screen to do: show or hide each profile
 * field, set the field text, title, avatar and menu, and run three one-off actions for navigation
 * and calls. The annotations pick how Moxy's view state keeps each command for views that attach
 * later.
 */
package com.fenteno.web.ui.details.views

import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.details.models.DetailsMenuItem
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The default keeps only the latest call of each method, so a view that reattaches gets the last
 * value of every field.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ContactDetailsView : BaseDetailsView{

    fun showPost(show: Boolean)
    fun showDepartment(show: Boolean)
    fun showEmail(show: Boolean)
    fun showPhone(show: Boolean)
    fun showBirthday(show: Boolean)
    fun showRegion(show: Boolean)

    fun setTitle(title: String)
    fun setSubtitle(subtitle: CharSequence?)
    fun setAvatar(id: String, url: String, name: String)
    fun setMenuItems(items: List<DetailsMenuItem>)
    fun setPost(post: String)
    fun setDepartment(department: String)
    fun setEmail(email: String)
    fun setPhone(phone: String)
    fun setBirthday(birthday: String)
    fun setAccount(account: String)
    fun setCounterpart(counterpart: String)
    fun setRegion(region: String)
    fun setLocalTime(localTime: String)

    /**
     * Skip means these actions reach only views that are attached at that moment, and they are
     * never replayed.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun navigateToMain()

    @StateStrategyType(value = SkipStrategy::class)
    fun startCall(agentID: String, callDirection: CallDirection, videoAvailable: Boolean, videoEnabled: Boolean)

    @StateStrategyType(value = SkipStrategy::class)
    fun openCallScreen()

}
