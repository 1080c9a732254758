/*
 * Builds a read-only snapshot of the current user's profile from a CurrentUserEntity and the
 * counterpart entity, for display and for comparison with edits. Every value is read once at
 * construction, so later changes to the entities or preferences do not show up here.
 * checkIfProfileWasChanged compares this snapshot with an EditableProfileModel seeded from it.
 */
package com.fenteno.web.ui.profile.model

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.domain.new_arch.enums.AgentType
import com.fenteno.web.sharedprefs.SharedPreferencesUtils
import com.fenteno.web.utils.Utils
import org.joda.time.DateTime

class ProfileModel(entity: CurrentUserEntity, currentUserCounterpart: CounterpartEntity) {

    val id: String = entity.id
    val surname: String = entity.agentEntity.surname
    val name: String = entity.agentEntity.name
    val lastName: String = entity.agentEntity.lastName
    val fullName: String = entity.agentEntity.surnameName
    val avatarSmall: String = entity.agentEntity.avatarSmall
    val avatarOrig: String = entity.agentEntity.avatarOriginal
    val avatarSmallSize: List<Int> = entity.agentEntity.avatarSmallSize
    val avatarSmallLeftTop: List<Int> = entity.agentEntity.avatarSmallLeftTop
    val post: String = entity.agentEntity.post
    val phone: String = entity.agentEntity.phone
    val birthday: DateTime? = entity.agentEntity.birthday
    val email: String = entity.agentEntity.email
    /**
     * Formatted through a string resource, with the login as its argument.
     */
    val account: String = Utils.getString(R.string.activity_profile_account, entity.agentEntity.login)
    val appVersion: String = "2.26.2 (20001410)"          //todo вынести значения
    var searchAvailability: Boolean = entity.allowSearchMe
    var hidePersonalData: Boolean = entity.hideMyInfo

    //todo вынести ключ преференса
    val showClosedConferences = SharedPreferencesUtils.getSharedPrefs(BaseApp.component.context)
            .getBoolean("key_show_closed_conferences", false)
    val agentType: AgentType = entity.agentEntity.agentType
    val departmentID: String? = entity.agentEntity.departmentID
    val department: String? = entity.agentEntity.departmentName
    val counterpartID: String = entity.agentEntity.counterpartID
    /**
     * Falls back to the short name when the brand name is null or empty.
     */
    val counterpartName: String = if (entity.agentEntity.counterpartEntity.brandName.isNullOrEmpty())
        entity.agentEntity.counterpartEntity.shortName
    else entity.agentEntity.counterpartEntity.brandName
    val counterpartRegion: String? = currentUserCounterpart.nameOfRegion
    val counterpartVat: String? = currentUserCounterpart.vat
    val counterpartSerialNumber: String? = currentUserCounterpart.productSerialMainNumber
    val counterpartItsInfo: String = currentUserCounterpart.getItsInfo()

    val profileStatus: XmppStatus

    val xmppStatus: XmppStatus

    init {

        // Collapses CONNECTING, OFFLINE, CLOUD and REROUTE into CONNECTING, so the profile shows
        // one state for all of them. Every other status for this entity's session passes through
        // unchanged.
        profileStatus = when (entity.agentEntity.getXmppStatus(entity.sessionID)) {
            XmppStatus.CONNECTING,
            XmppStatus.OFFLINE,
            XmppStatus.CLOUD,
            XmppStatus.REROUTE -> XmppStatus.CONNECTING
            else -> entity.agentEntity.getXmppStatus(entity.sessionID)
        }
        // Kept as given, unlike profileStatus.
        xmppStatus = entity.xmppStatus
    }


    /**
     * Drops every run of non-digits, so "+7 (900) 12-34" becomes "79001234"; null stays null.
     */
    private fun correctPhone(phone: String?): String? {
        return phone?.replace("\\D+".toRegex(), "")
    }

    /**
     * Returns true as soon as any editable field differs. Phones are compared as digits only, so
     * edits that change only formatting do not count. Birthday uses DateTime equality, and id is
     * not compared.
     */
    fun checkIfProfileWasChanged(editableProfile: EditableProfileModel): Boolean {
        return if (
                this.surname != editableProfile.surname ||
                this.name != editableProfile.name ||
                this.lastName != editableProfile.lastName ||
                this.birthday != editableProfile.birthday ||
                this.post != editableProfile.post ||
                correctPhone(this.phone) != correctPhone(editableProfile.phone) ||
                this.email != editableProfile.email
        ) true
        else false
    }
}
