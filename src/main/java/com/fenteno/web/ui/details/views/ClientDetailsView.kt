/*
 * Declares the commands a presenter sends to the client details screen: field setters, section
 * toggles, and one-off navigation or call actions. With Moxy, each call goes through
 * ClientDetailsView$$State, which keeps or drops the call according to the strategy annotations
 * here. Methods without their own annotation use the interface-level AddToEndSingleStrategy, so
 * their latest value is restored to a view that attaches later.
 */
package com.fenteno.web.ui.details.views

import com.fenteno.web.data.sip.CallType
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.details.models.ClientDetailsModel
import com.fenteno.web.ui.details.models.DetailsMenuItem
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ClientDetailsView : BaseDetailsView {

    fun setTitle(title: String)

    fun setSubtitle(subtitle: CharSequence?)

    fun setAvatar(id: String, url: String?, name: String)

    fun setMenuItems(items: List<DetailsMenuItem>)

    fun setPost(post: String)

    fun setDepartment(department: String)

    fun setEmail(email: String)

    fun setPhone(phone: String)

    fun setBirthday(birthday: String)

    fun setAccount(account: String)

    fun setResponsiblePersons(responsiblePersons: List<ClientDetailsModel.ResponsiblePerson>)

    fun setCounterpart(counterpart: String)

    fun setRegion(region: String)

    fun setLocalTime(localTime: String)

    fun setPartner(partners: String)

    fun setProductNumber(number: String)

    fun setItsInfo(itsInfo: String)

    fun setParameters(parameters: List<ClientDetailsModel.Parameter>)

    fun showParameters(show: Boolean, enableTopDivider: Boolean)

    fun showResponsible(show: Boolean)

    /**
     * Every method marked SkipStrategy from here down is never stored. A call made while no view
     * is attached is lost and does not run on the next attach.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun startCall(callType: CallType, callDirection: CallDirection,
                  supportLineID: String, agentID: String,
                  videoAvailable: Boolean, withVideo: Boolean)

    @StateStrategyType(value = SkipStrategy::class)
    fun openCallScreen()

    @StateStrategyType(value = SkipStrategy::class)
    fun navigateToMainScreen()

    @StateStrategyType(value = SkipStrategy::class)
    fun openFilesScreen(agentID: String, supportLineID: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun openClientTicketsScreen(agentID: String, supportLineID: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun openMutualConferencesScreen(agentID: String)
}
