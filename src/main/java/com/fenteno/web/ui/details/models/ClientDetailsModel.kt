/*
 * Flattens an agent, its counterpart and its responsible persons into display fields, all computed
 * once at construction, and builds the client details menu from them. Fields that later change in
 * the source entities, such as readiness for calls or local time, keep their construction-time
 * values until a new model is built. getMenuItems combines the stored flags (local, favorite,
 * ready for call, video availability) with the call state the caller passes in on each call. The
 * nested classes carry the parameter rows and the responsible-person rows.
 */
package com.fenteno.web.ui.details.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ITSLevel
import com.fenteno.web.data.enums.ParameterColor
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.ClientUserCall
import com.fenteno.web.domain.entities.CounterpartResponsiblePersonEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.utils.Utils
import org.joda.time.DateTime

/**
 * The avatar title and subtitle come from the agent's full name and post, the same values that
 * fullName and post hold.
 */
class ClientDetailsModel(
        clientAgentEntity: AgentEntity,
        clientCounterpartEntity: CounterpartEntity,
        responsiblePersons: List<CounterpartResponsiblePersonEntity>,
        val partnerCounterpartName: String,
        private val isLocal: Boolean,
        private val isFavorite: Boolean) : BaseDetailsModel(avatarSmall = clientAgentEntity.avatarSmall,
                                                            avatarOriginal = clientAgentEntity.avatarOriginal,
                                                            avatarSmallSize = clientAgentEntity.avatarSmallSize,
                                                            avatarSmallLeftTop = clientAgentEntity.avatarSmallLeftTop,
                                                            avatarTitle = clientAgentEntity.fullName,
                                                            avatarSubtitle = clientAgentEntity.post) {
    /**
     * Kept only to match an ongoing ClientUserCall against this client in getMenuItems.
     */
    private val agentID: String = clientAgentEntity.id
    val fullName: String = clientAgentEntity.fullName
    val post: String = clientAgentEntity.post
    val departmentID: String? = clientAgentEntity.departmentID
    /**
     * A null department name becomes an empty string, while departmentID stays nullable.
     */
    val departmentName: String = clientAgentEntity.departmentName ?: ""
    val email: String = clientAgentEntity.email
    val phone: String = clientAgentEntity.phone
    val birthday: DateTime? = clientAgentEntity.birthday
    val login: String = clientAgentEntity.login
    val counterpartID: String = clientAgentEntity.counterpartID
    /**
     * Taken from the agent's own counterpart entity, while the region, product number, ITS info
     * and parameters come from the separately passed clientCounterpartEntity.
     */
    val counterpartName: String = clientAgentEntity.counterpartEntity.shortName
    val counterpartNameOfRegion: String = clientCounterpartEntity.nameOfRegion ?: ""
    val partnerOwnerID: String = clientAgentEntity.partnerOwnerID
    /**
     * Formatted once with the Joda pattern "HH:mm", so a 9:05 pm local time gives "21:05" and the
     * value is not refreshed afterwards.
     */
    val localTime: String = clientAgentEntity.localTime.toString("HH:mm")
    private val itsLevel: ITSLevel = clientCounterpartEntity.itsLevel
    val productNumber: String = clientCounterpartEntity.productSerialMainNumber ?: ""
    val itsInfo: String = clientCounterpartEntity.getItsInfo()
    /**
     * Each counterpart parameter is copied into a Parameter with its name, value and color.
     */
    val parameters: List<Parameter> = clientCounterpartEntity.parameters.map { Parameter(it.name, it.value, it.color) }
    private val isReadyForCall: Boolean = clientAgentEntity.isReadyForCall()
    /**
     * Inside this initializer the name refers to the constructor parameter, not the property. Id,
     * surname-name and avatar come from the linked agent, but post comes from the
     * responsible-person record.
     */
    val responsiblePersons: List<ResponsiblePerson> = responsiblePersons.map {
        ResponsiblePerson(it.agentEntity.id,
                          it.agentEntity.surnameName,
                          it.agentEntity.avatarSmall,
                          it.post)
    }
    private val isVideoCallAvailable: Boolean = clientAgentEntity.isVideoCallAvailable()

    /**
     * Builds the list in a fixed order: the call items, then show photo, then the favorite toggle.
     * The third DetailsMenuItem argument is computed per item from canCall, the stored readiness
     * flags and currentUserStatus.
     */
    fun getMenuItems(canCall: Boolean, call: Call?, currentUserStatus: XmppStatus): List<DetailsMenuItem> {
        val menuItemList = ArrayList<DetailsMenuItem>()

        // A non-local client gets no items, so the method returns an empty list.
        if (isLocal) {
            if (call != null) {
                // Only a ClientUserCall whose userId equals this agent's id counts as a call with
                // this client. A call of another type, or with another user, falls to the else
                // branch.
                if (call is ClientUserCall && call.userId == agentID) {
                    menuItemList.add(DetailsMenuItem(R.id.menu_details_go_to_call,
                                                     Utils.getString(R.string.activity_details_menu_item_go_to_call),
                                                     true))
                    menuItemList.add(DetailsMenuItem(R.id.menu_details_finish_call,
                                                     Utils.getString(R.string.activity_details_menu_item_finish_call),
                                                     true))
                } else {
                    // While a call with someone else is in progress, call and video call are still
                    // listed, but with false as the third argument.
                    menuItemList.add(DetailsMenuItem(R.id.menu_details_call,
                                                     Utils.getString(R.string.activity_details_menu_call),
                                                     false))
                    menuItemList.add(DetailsMenuItem(R.id.menu_details_video_call,
                                                     Utils.getString(R.string.activity_details_menu_video_call),
                                                     false))
                }
            } else {
                // With no call, every condition must hold. For example, canCall true and the agent
                // ready, but the user status OFFLINE, gives false.
                menuItemList.add(DetailsMenuItem(R.id.menu_details_call,
                                                 Utils.getString(R.string.activity_details_menu_call),
                                                 canCall
                                                         && isReadyForCall
                                                         && currentUserStatus != XmppStatus.OFFLINE
                                                         && currentUserStatus != XmppStatus.CALL))
                // Same conditions as the voice call, plus isVideoCallAvailable.
                menuItemList.add(DetailsMenuItem(R.id.menu_details_video_call,
                                                 Utils.getString(R.string.activity_details_menu_video_call),
                                                 canCall
                                                         && isReadyForCall
                                                         && isVideoCallAvailable
                                                         && currentUserStatus != XmppStatus.OFFLINE
                                                         && currentUserStatus != XmppStatus.CALL))
            }
            // The photo item depends only on a non-empty original avatar, whatever the call state.
            if (this.avatarOriginal.isNotEmpty())
                menuItemList.add(DetailsMenuItem(R.id.menu_details_show_photo,
                                                 Utils.getString(R.string.activity_details_menu_show_photo),
                                                 true))
            // The label shows remove or add according to isFavorite as it was at construction. The
            // third argument follows canCall.
            menuItemList.add(DetailsMenuItem(R.id.menu_details_favorite_toggle_client,
                                             if (isFavorite)
                                                 Utils.getString(R.string.activity_chat_menu_item_remove_from_favorite)
                                             else
                                                 Utils.getString(R.string.activity_chat_menu_item_add_to_favorite),
                                             canCall))
        }

        return menuItemList
    }

    class Parameter(
            val parameter: String,
            val value: String,
            val color: ParameterColor
    )

    class ResponsiblePerson(
            val id: String,
            val name: String,
            val avatar: String,
            val post: String
    )
}
