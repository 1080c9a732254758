/*
 * Wraps a BusinessContactData as a contact entity, converting both sides' raw states into
 * BusinessContactState and copying the agent id, hide flag and unread counter.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.data_objects.BusinessContactData
import com.fenteno.web.domain.new_arch.enums.BusinessContactState

class BusinessContactEntity(businessContactData: BusinessContactData) : IContactEntity {
    val agentID: String = businessContactData.agentID
    val myState: BusinessContactState = BusinessContactState.getInstanceByValue(businessContactData.myState)
    /**
     * The other side's state is converted the same way as myState but can be read only inside this
     * class.
     */
    private val theirState: BusinessContactState = BusinessContactState.getInstanceByValue(businessContactData.theirState)
    val hideInfo: Boolean = businessContactData.hideInfo
    val unreadCounter: Int = businessContactData.unreadCounter
}
