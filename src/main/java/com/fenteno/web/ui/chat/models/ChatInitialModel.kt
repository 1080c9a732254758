/*
 * ChatInitialModel collects what is needed to open a chat: an object ID, a ChatContactType, a
 * title, a subtitle, an avatar URL, a local flag and an optional sharing payload. Each secondary
 * constructor takes one kind of source model or entity and maps its fields onto the primary
 * constructor. It fixes the contact type for that source and turns a null subtitle or avatar URL
 * into an empty string. Only the five ShareTo constructors carry a sharing model; every other
 * constructor passes null. The class is Parcelable: writeToParcel writes the seven fields in a
 * fixed order and CREATOR reads them back in that same order, so the two must always be changed
 * together.
 */
package com.fenteno.web.ui.chat.models

import android.os.Parcel
import android.os.Parcelable

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ConferenceState
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.ui.chat.models.sharing.ISharingModel
import com.fenteno.web.ui.details.models.ConferenceMemberDetailsModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.BusinessContactModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.ColleagueModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.ConferenceModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.BusinessContactCloudSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.BusinessContactSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ColleagueCloudSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ColleagueSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ConferenceSearchModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeAppointmentModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTreatmentModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.ReceivedSupportLineModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.SupportLineSearchModel
import com.fenteno.web.ui.mutualconference.models.MutualConferenceModel
import com.fenteno.web.ui.share.models.shareto.ShareToBusinessContactModel
import com.fenteno.web.ui.share.models.shareto.ShareToClientModel
import com.fenteno.web.ui.share.models.shareto.ShareToColleagueModel
import com.fenteno.web.ui.share.models.shareto.ShareToConferenceModel
import com.fenteno.web.ui.share.models.shareto.ShareToSupportLineModel
import com.fenteno.web.utils.Utils

/**
 * Primary constructor that every secondary constructor delegates to. All string fields are
 * non-null, which the parcel reader relies on. isLocal is a var, so it can change after
 * construction, while the other fields are fixed.
 */
class ChatInitialModel(
    val chatObjectID: String,
    val chatContactType: ChatContactType,
    val title: String,
    val subtitle: String,
    val avatarURL: String,
    var isLocal: Boolean,
    val sharingModel: ISharingModel?,
) : Parcelable {
    /**
     * Contact-list business contact, always local. A null subtitle becomes "" so that the non-null
     * subtitle field and the parcel round trip both hold.
     */
    constructor(businessContactModel: BusinessContactModel) : this(
        chatObjectID = businessContactModel.id,
        chatContactType = ChatContactType.BUSINESS,
        title = businessContactModel.name,
        subtitle = businessContactModel.subtitle ?: "",
        avatarURL = businessContactModel.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Share-target business contact. The avatar's url may be null, and it is replaced by "". The
     * passed sharingModel is kept so that it travels with the parcel.
     */
    constructor(shareToBusinessContactModel: ShareToBusinessContactModel, sharingModel: ISharingModel) : this(
        chatObjectID = shareToBusinessContactModel.id,
        chatContactType = ChatContactType.BUSINESS,
        title = shareToBusinessContactModel.title,
        subtitle = shareToBusinessContactModel.subtitle,
        avatarURL = shareToBusinessContactModel.avatar.url ?: "",
        isLocal = true,
        sharingModel = sharingModel,
    )

    /**
     * Local search hit for a business contact. It maps like the contact-list case, using the
     * search model's title instead of a name.
     */
    constructor(businessContactSearchModel: BusinessContactSearchModel) : this(
        chatObjectID = businessContactSearchModel.id,
        chatContactType = ChatContactType.BUSINESS,
        title = businessContactSearchModel.title,
        subtitle = businessContactSearchModel.subtitle ?: "",
        avatarURL = businessContactSearchModel.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Cloud search hit, so isLocal is false here, unlike the local search constructor above it.
     */
    constructor(cloudBusinessContactSearchModel: BusinessContactCloudSearchModel) : this(
        chatObjectID = cloudBusinessContactSearchModel.id,
        chatContactType = ChatContactType.BUSINESS,
        title = cloudBusinessContactSearchModel.title,
        subtitle = cloudBusinessContactSearchModel.subtitle ?: "",
        avatarURL = cloudBusinessContactSearchModel.avatarSmall,
        isLocal = false,
        sharingModel = null,
    )

    /**
     * Built from the stored entity. Title, subtitle and avatar come from its nested agentEntity
     * rather than from the entity itself.
     */
    constructor(businessContactEntity: BusinessContactEntity) : this(
        chatObjectID = businessContactEntity.id,
        chatContactType = ChatContactType.BUSINESS,
        title = businessContactEntity.agentEntity.surnameName,
        subtitle = businessContactEntity.agentEntity.post,
        avatarURL = businessContactEntity.agentEntity.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Client users are keyed by subscriptionID, not by a plain id, and the counterpart field fills
     * the subtitle.
     */
    constructor(clientUserModel: ClientUserModel) : this(
        chatObjectID = clientUserModel.subscriptionID,
        chatContactType = ChatContactType.CLIENT_USER,
        title = clientUserModel.fullName,
        subtitle = clientUserModel.counterpart,
        avatarURL = clientUserModel.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Home appointments open a CLIENT_USER chat keyed by the appointment's id. A null subtitle
     * becomes "".
     */
    constructor(homeAppointmentModel: HomeAppointmentModel) : this(
        chatObjectID = homeAppointmentModel.id,
        chatContactType = ChatContactType.CLIENT_USER,
        title = homeAppointmentModel.title,
        subtitle = homeAppointmentModel.subtitle ?: "",
        avatarURL = homeAppointmentModel.avatarUrl,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * One constructor serves both local and cloud client search results, so the caller decides
     * isLocal.
     */
    constructor(clientSearchModel: BaseClientUserSearchModel, isLocal: Boolean) : this(
        chatObjectID = clientSearchModel.subscriptionID,
        chatContactType = ChatContactType.CLIENT_USER,
        title = clientSearchModel.title,
        subtitle = clientSearchModel.subtitle ?: "",
        avatarURL = clientSearchModel.avatar,
        isLocal = isLocal,
        sharingModel = null,
    )

    /**
     * Share-target client. A null avatar url becomes "", and the sharing payload is kept.
     */
    constructor(shareToClientModel: ShareToClientModel, sharingModel: ISharingModel) : this(
        chatObjectID = shareToClientModel.id,
        chatContactType = ChatContactType.CLIENT_USER,
        title = shareToClientModel.title,
        subtitle = shareToClientModel.subtitle,
        avatarURL = shareToClientModel.avatar.url ?: "",
        isLocal = true,
        sharingModel = sharingModel,
    )

    /**
     * Client entity keyed by subscriptionID. Display fields are read from the nested agentEntity.
     */
    constructor(clientUserEntity: ClientUserEntity) : this(
        chatObjectID = clientUserEntity.subscriptionID,
        chatContactType = ChatContactType.CLIENT_USER,
        title = clientUserEntity.agentEntity.surnameName,
        subtitle = clientUserEntity.agentEntity.post,
        avatarURL = clientUserEntity.agentEntity.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Builds a composite ID of the agent ID, a hyphen and the support line ID; agent "a1" on line
     * "s9" gives "a1-s9". The contact type is CLIENT_USER, and the caller sets isLocal.
     */
    constructor(supportLineID: String, agentEntity: AgentEntity, isLocal: Boolean) : this(
        chatObjectID = "${agentEntity.id}-$supportLineID",
        chatContactType = ChatContactType.CLIENT_USER,
        title = agentEntity.surnameName,
        subtitle = agentEntity.post,
        avatarURL = agentEntity.avatarSmall,
        isLocal = isLocal,
        sharingModel = null,
    )

    /**
     * Contact-list colleague, always local. A null subtitle becomes "".
     */
    constructor(colleagueModel: ColleagueModel) : this(
        chatObjectID = colleagueModel.id,
        chatContactType = ChatContactType.COLLEAGUE,
        title = colleagueModel.name,
        subtitle = colleagueModel.subtitle ?: "",
        avatarURL = colleagueModel.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Share-target colleague. A null avatar url becomes "", and the sharing payload is kept.
     */
    constructor(shareToColleagueModel: ShareToColleagueModel, sharingModel: ISharingModel) : this(
        chatObjectID = shareToColleagueModel.id,
        chatContactType = ChatContactType.COLLEAGUE,
        title = shareToColleagueModel.title,
        subtitle = shareToColleagueModel.subtitle,
        avatarURL = shareToColleagueModel.avatar.url ?: "",
        isLocal = true,
        sharingModel = sharingModel,
    )

    /**
     * Local colleague search hit, marked local.
     */
    constructor(colleagueSearchModel: ColleagueSearchModel) : this(
        chatObjectID = colleagueSearchModel.id,
        chatContactType = ChatContactType.COLLEAGUE,
        title = colleagueSearchModel.title,
        subtitle = colleagueSearchModel.subtitle ?: "",
        avatarURL = colleagueSearchModel.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Cloud colleague search hit, marked non-local.
     */
    constructor(cloudColleagueSearchModel: ColleagueCloudSearchModel) : this(
        chatObjectID = cloudColleagueSearchModel.id,
        chatContactType = ChatContactType.COLLEAGUE,
        title = cloudColleagueSearchModel.title,
        subtitle = cloudColleagueSearchModel.subtitle ?: "",
        avatarURL = cloudColleagueSearchModel.avatarSmall,
        isLocal = false,
        sharingModel = null,
    )

    /**
     * A conference member becomes either a colleague or a business chat: isColleague true gives
     * COLLEAGUE and false gives BUSINESS. The member's own isLocal is copied through instead of
     * being fixed.
     */
    constructor(memberDetailsModel: ConferenceMemberDetailsModel) : this(
        chatObjectID = memberDetailsModel.agentID,
        chatContactType = if (memberDetailsModel.isColleague) {
            ChatContactType.COLLEAGUE
        } else {
            ChatContactType.BUSINESS
        },
        title = memberDetailsModel.surnameName,
        subtitle = memberDetailsModel.post,
        avatarURL = memberDetailsModel.avatarSmall,
        isLocal = memberDetailsModel.isLocal,
        sharingModel = null,
    )

    /**
     * Colleague entity. Display fields come from its nested agentEntity.
     */
    constructor(colleagueEntity: ColleagueEntity) : this(
        chatObjectID = colleagueEntity.id,
        chatContactType = ChatContactType.COLLEAGUE,
        title = colleagueEntity.agentEntity.surnameName,
        subtitle = colleagueEntity.agentEntity.post,
        avatarURL = colleagueEntity.agentEntity.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Mutual conferences have no subtitle source, so the subtitle is always empty.
     */
    constructor(mutualConferenceModel: MutualConferenceModel) : this(
        chatObjectID = mutualConferenceModel.id,
        chatContactType = ChatContactType.CONFERENCE,
        title = mutualConferenceModel.name,
        subtitle = "",
        avatarURL = mutualConferenceModel.avatar,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Contact-list conference. A null subtitle becomes "".
     */
    constructor(conferenceModel: ConferenceModel) : this(
        chatObjectID = conferenceModel.id,
        chatContactType = ChatContactType.CONFERENCE,
        title = conferenceModel.name,
        subtitle = conferenceModel.subtitle ?: "",
        avatarURL = conferenceModel.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Share-target conference. A null avatar url becomes "", and the sharing payload is kept.
     */
    constructor(shareToConferenceModel: ShareToConferenceModel, sharingModel: ISharingModel) : this(
        chatObjectID = shareToConferenceModel.id,
        chatContactType = ChatContactType.CONFERENCE,
        title = shareToConferenceModel.title,
        subtitle = shareToConferenceModel.subtitle,
        avatarURL = shareToConferenceModel.avatar.url ?: "",
        isLocal = true,
        sharingModel = sharingModel,
    )

    /**
     * Conference search hit, marked local.
     */
    constructor(conferenceSearchModel: ConferenceSearchModel) : this(
        chatObjectID = conferenceSearchModel.id,
        chatContactType = ChatContactType.CONFERENCE,
        title = conferenceSearchModel.title,
        subtitle = conferenceSearchModel.subtitle ?: "",
        avatarURL = conferenceSearchModel.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * The subtitle depends on the conference state. AVAILABLE formats the member count into a
     * string resource, so three member IDs pass 3. CLOSED and LEFT use fixed strings. The when has
     * no else branch, so any new ConferenceState value needs a branch here.
     */
    constructor(conferenceEntity: ConferenceEntity) : this(
        chatObjectID = conferenceEntity.id,
        chatContactType = ChatContactType.CONFERENCE,
        title = conferenceEntity.name,
        subtitle = when (conferenceEntity.state) {
            ConferenceState.AVAILABLE -> {
                Utils.getString(
                    R.string.activity_chat_conference_members,
                    conferenceEntity.memberAgentIDs.size
                )
            }
            ConferenceState.CLOSED -> {
                Utils.getString(R.string.activity_chat_closed_conference)
            }
            ConferenceState.LEFT -> {
                Utils.getString(R.string.activity_chat_left_conference)
            }
        },
        avatarURL = conferenceEntity.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Support line search hit. The caller supplies isLocal because the same model covers local and
     * cloud results.
     */
    constructor(supportLineSearchModel: SupportLineSearchModel, isLocal: Boolean) : this(
        chatObjectID = supportLineSearchModel.id,
        chatContactType = ChatContactType.SUPPORT_LINE,
        title = supportLineSearchModel.title,
        subtitle = supportLineSearchModel.subtitle ?: "",
        avatarURL = supportLineSearchModel.avatar,
        isLocal = isLocal,
        sharingModel = null,
    )

    /**
     * A cloud-received support line is never local. Its subtitle comes from getCounterpartName()
     * on the entity.
     */
    constructor(supportLineEntity: CloudReceivedSupportLineEntity) : this(
        chatObjectID = supportLineEntity.id,
        chatContactType = ChatContactType.SUPPORT_LINE,
        title = supportLineEntity.name,
        subtitle = supportLineEntity.getCounterpartName(),
        avatarURL = supportLineEntity.avatarSmall,
        isLocal = false,
        sharingModel = null,
    )

    /**
     * Home treatment items open a SUPPORT_LINE chat, and the subtitle shows the item's typeText.
     */
    constructor(homeTreatmentItem: HomeTreatmentModel) : this(
        chatObjectID = homeTreatmentItem.id,
        chatContactType = ChatContactType.SUPPORT_LINE,
        title = homeTreatmentItem.title,
        subtitle = homeTreatmentItem.typeText,
        avatarURL = homeTreatmentItem.avatarUrl,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Share-target support line. A null avatar url becomes "", and the sharing payload is kept.
     */
    constructor(shareToSupportLineModel: ShareToSupportLineModel, sharingModel: ISharingModel) : this(
        chatObjectID = shareToSupportLineModel.id,
        chatContactType = ChatContactType.SUPPORT_LINE,
        title = shareToSupportLineModel.title,
        subtitle = shareToSupportLineModel.subtitle,
        avatarURL = shareToSupportLineModel.avatar.url ?: "",
        isLocal = true,
        sharingModel = sharingModel,
    )

    /**
     * isLocal is true only when the subscription state is OK. Any other state marks the chat as
     * non-local.
     */
    constructor(receivedSupportLineModel: ReceivedSupportLineModel) : this(
        chatObjectID = receivedSupportLineModel.id,
        chatContactType = ChatContactType.SUPPORT_LINE,
        title = receivedSupportLineModel.name,
        subtitle = receivedSupportLineModel.counterpartName,
        avatarURL = receivedSupportLineModel.avatarSmall,
        isLocal = receivedSupportLineModel.subscriptionState == SubscriptionState.OK,
        sharingModel = null,
    )

    /**
     * Stored received support line, always local, with the counterpart name as the subtitle.
     */
    constructor(supportLineEntity: ReceivedSupportLineEntity) : this(
        chatObjectID = supportLineEntity.id,
        chatContactType = ChatContactType.SUPPORT_LINE,
        title = supportLineEntity.name,
        subtitle = supportLineEntity.counterpartName,
        avatarURL = supportLineEntity.avatarSmall,
        isLocal = true,
        sharingModel = null,
    )

    /**
     * Ticket chats take a fixed title resource. The subtitle is a resource filled with the
     * formatted ticket number, and there is no avatar, so avatarURL is "".
     */
    constructor(ticketEntity: TicketEntity) : this(
        chatObjectID = ticketEntity.id,
        chatContactType = ChatContactType.TICKET,
        title = Utils.getString(R.string.fragment_ticket_history_title),
        subtitle = Utils.getString(R.string.fragment_ticket_history_subtitle, Utils.formatTicketNumber(ticketEntity.number)),
        avatarURL = "",
        isLocal = true,
        sharingModel = null,
    )

    /**
     * 0 declares that the parcel contains no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel. Swapping two lines would
     * silently put values into the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.chatObjectID)
        // The enum is stored by its name. On reading, valueOf throws if the name matches no
        // ChatContactType constant.
        out.writeString(this.chatContactType.name)
        out.writeString(this.title)
        out.writeString(this.subtitle)
        out.writeString(this.avatarURL)
        // The Boolean is stored as an int, 1 or 0, and is read back as true for any non-zero
        // value.
        out.writeInt(if (isLocal) 1 else 0)
        // sharingModel may be null. It is restored with this class's class loader, so its concrete
        // type must be Parcelable.
        out.writeParcelable(this.sharingModel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatInitialModel> =
            object : Parcelable.Creator<ChatInitialModel> {
                // The five readString calls use !!, which is valid only because writeToParcel
                // never writes a null for these non-null fields. Reading a parcel written some
                // other way would throw here.
                override fun createFromParcel(parcel: Parcel) = ChatInitialModel(
                    parcel.readString()!!,
                    ChatContactType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readParcelable<ISharingModel>(ChatInitialModel::class.java.classLoader)
                )

                // Returns an array of nulls of the requested size, for the framework to fill.
                override fun newArray(size: Int): Array<ChatInitialModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
