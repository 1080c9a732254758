/*
 * Builds the chat screen model for a received support line, either from a full
 * ReceivedSupportLineEntity or, with empty placeholder values, from a ChatInitialModel. Both
 * constructors pass toolbar, avatar and subscription data up to BaseChatModel and then fill this
 * class's own line, counterpart, bot and state fields. The full constructor also writes a
 * multi-line info text from the line's description, its owner and imported schedules, and an
 * optional clickable web link. getMenuItems turns the subscription flag, the interaction flag and
 * any active call into the ordered list of chat menu entries.
 */
package com.fenteno.web.ui.chat.models.chatviewmodel

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.URLSpan
import com.fenteno.web.R
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.SupportLineCall
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.ChatMenuItem
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.Utils
import org.joda.time.DateTime

class ReceivedSupportLineChatModel : BaseChatModel {

    val supportLineID: String

    val ownerCounterpartID: String

    val vendorCounterpartID: String?

    val appointedAgentID: String?

    val infoText: CharSequence

    /**
     * Copied from the owner counterpart in the entity constructor and null in the ChatInitialModel
     * constructor.
     */
    private val itsTo: DateTime?

    val isBotAvailable: Boolean

    /**
     * Taken from the entity as given; left as an empty list when built from a ChatInitialModel.
     */
    val botMenuData: List<List<String>>

    val hasOpenedTreatment: Boolean

    val inWaitingState: Boolean

    /**
     * The toolbar and the original avatar prefer the appointed agent and fall back to the line
     * itself; orEmpty turns a missing avatar into "". The boolean passed up is true only when
     * subscriptionState is OK.
     */
    constructor(
        receivedLineEntity: ReceivedSupportLineEntity,
        currentUserEntity: CurrentUserEntity
    ) : super(
        createToolbarModel(receivedLineEntity),
        avatarOriginalFor(receivedLineEntity).orEmpty(),
        emptyList(),
        emptyList(),
        receivedLineEntity.counterpartName,
        receivedLineEntity.subscriptionState == SubscriptionState.OK,
        false,
        currentUserEntity
    ) {
        supportLineID = receivedLineEntity.id
        ownerCounterpartID = receivedLineEntity.ownerCounterpartEntity.id
        vendorCounterpartID = receivedLineEntity.vendorCounterpartEntity?.id
        appointedAgentID = receivedLineEntity.appointedSpecAgentEntity?.id
        // getSupportLineInfoText works only from its arguments and Utils, so calling it here does
        // not depend on which fields are already assigned.
        infoText = getSupportLineInfoText(receivedLineEntity, receivedLineEntity.schedule)
        itsTo = receivedLineEntity.ownerCounterpartEntity.itsTo
        isBotAvailable = receivedLineEntity.botAvailable
        botMenuData = receivedLineEntity.botMenuData
        hasOpenedTreatment = receivedLineEntity.hasOpenedTreatment
        // OK and WAIT are separate states, so this flag and the subscribed flag passed to the
        // superclass are never both true.
        inWaitingState = receivedLineEntity.subscriptionState == SubscriptionState.WAIT
    }

    /**
     * Placeholder built from a ChatInitialModel: the toolbar comes straight from it, the original
     * avatar and counterpart name are "", the subscribed flag is false, and the bot is off.
     */
    constructor(
        chatInitialModel: ChatInitialModel,
        currentUserEntity: CurrentUserEntity
    ) : super(
        ToolbarModel(
            title = chatInitialModel.title,
            subtitle = chatInitialModel.subtitle,
            avatar = AvatarModel(
                id = chatInitialModel.chatObjectID,
                url = chatInitialModel.avatarURL,
                name = chatInitialModel.title
            )
        ),
        "",
        emptyList(),
        emptyList(),
        "",
        false,
        false,
        currentUserEntity
    ) {
        supportLineID = chatInitialModel.chatObjectID
        ownerCounterpartID = ""
        vendorCounterpartID = null
        appointedAgentID = null
        infoText = Utils.getString(R.string.activity_chat_not_connected_support_line_empty_info)
        itsTo = null
        isBotAvailable = false
        botMenuData = emptyList()
        hasOpenedTreatment = false
        inWaitingState = false
    }

    /**
     * Returns nothing unless subscribed. Otherwise call-related items come first, followed by
     * search and info. For example, a SupportLineCall on this line gives four items (go to call,
     * finish call, search, info), any other call gives three (a disabled call item, search, info),
     * and no call gives three with the call item's state computed.
     */
    override fun getMenuItems(
        canInteract: Boolean,
        subscribed: Boolean,
        call: Call?
    ): List<ChatMenuItem> {
        if (!subscribed) return emptyList()

        return mutableListOf<ChatMenuItem>().also { menuItemList ->
            if (call != null) {
                // A call counts as this chat's call only when it is a SupportLineCall whose
                // supportLineId equals this model's supportLineID.
                if (call is SupportLineCall && call.supportLineId == supportLineID) {
                    menuItemList.add(
                        ChatMenuItem(
                            text = Utils.getString(R.string.activity_chat_menu_item_go_to_call),
                            isEnabled = true,
                            id = R.id.menu_chat_go_to_call
                        )
                    )
                    menuItemList.add(
                        ChatMenuItem(
                            text = Utils.getString(R.string.activity_chat_menu_item_finish_call),
                            isEnabled = true,
                            id = R.id.menu_chat_finish_call
                        )
                    )
                } else {
                    // Another call is in progress, so a new call is offered but disabled.
                    menuItemList.add(
                        ChatMenuItem(
                            text = Utils.getString(R.string.activity_chat_menu_item_call),
                            isEnabled = false,
                            id = R.id.menu_chat_call
                        )
                    )
                }
            } else {
                // With no active call, calling needs both interaction rights and the inherited
                // isCurrentUserReadyForCall check.
                menuItemList.add(
                    ChatMenuItem(
                        text = Utils.getString(R.string.activity_chat_menu_item_call),
                        isEnabled = canInteract && isCurrentUserReadyForCall(),
                        id = R.id.menu_chat_call
                    )
                )
            }

            menuItemList.add(
                ChatMenuItem(
                    text = Utils.getString(R.string.activity_chat_menu_item_search_messages),
                    isEnabled = canInteract,
                    id = R.id.menu_chat_search_messages
                )
            )
            // Info stays enabled whatever canInteract is, so details remain reachable.
            menuItemList.add(
                ChatMenuItem(
                    text = Utils.getString(R.string.activity_chat_menu_item_info),
                    isEnabled = true,
                    id = R.id.menu_chat_information
                )
            )
        }
    }

    /**
     * Text layout is a leading newline, the description if present, and then one of three blocks
     * picked by isLineImported and canFirstLine. A trailing newline and an optional link follow.
     */
    private fun getSupportLineInfoText(
        entity: ReceivedSupportLineEntity,
        schedule: List<SupportLineScheduleEntity>
    ): CharSequence {
        // Each schedule entry is split by isImported: imported entries describe the vendor's hours
        // and the rest describe the owner's hours.
        val importedSchedules = mutableListOf<SupportLineScheduleEntity>()
        val ownerSchedules = mutableListOf<SupportLineScheduleEntity>()
        for (item in schedule) {
            if (item.isImported) {
                importedSchedules.add(item)
            } else {
                ownerSchedules.add(item)
            }
        }

        val text = buildString {
            append("\n")
            if (entity.description.isNotNullOrEmpty()) {
                append(entity.description).append("\n\n")
            }

            // Imported line with first-line support gives two tiers: the owner with the owner
            // schedules, then the vendor with the imported schedules.
            if (entity.isLineImported) {
                if (entity.canFirstLine) {
                    append(Utils.getString(R.string.activity_details_support_line_support_by_many))
                        .append(":").append("\n\n")

                    append(Utils.getString(R.string.activity_details_support_line_first_line))
                        .append("\n")

                    append(entity.ownerCounterpartEntity.counterpartName)
                        .append("\n")

                    val (ownerDaysText, ownerScheduleText) = getDaysAndTimeText(
                        ownerSchedules
                    )

                    append(ownerDaysText)
                        .append("\n")
                    append(ownerScheduleText)
                        .append("\n\n")

                    append(Utils.getString(R.string.activity_details_support_line_second_line))
                        .append("\n")

                    // Imported lines are expected to carry a vendorCounterpartEntity; if it is
                    // null, !! throws here.
                    append(entity.vendorCounterpartEntity!!.counterpartName)
                        .append("\n")

                    val (importedDaysText, importedScheduleText) = getDaysAndTimeText(
                        importedSchedules
                    )

                    append(importedDaysText)
                        .append("\n")
                    append(importedScheduleText)
                } else {
                    // Imported line without first-line support shows only the vendor and the
                    // imported schedules.
                    append(Utils.getString(R.string.activity_details_support_line_support_by_one))
                        .append(":").append("\n\n")

                    append(entity.vendorCounterpartEntity!!.counterpartName)
                        .append("\n\n")

                    val (daysText, scheduleText) = getDaysAndTimeText(importedSchedules)

                    append(daysText)
                        .append("\n")
                    append(scheduleText)
                }
            } else {
                // Non-imported line shows only the owner and the owner schedules.
                append(Utils.getString(R.string.activity_details_support_line_support_by_one))
                    .append(":").append("\n\n")

                append(entity.ownerCounterpartEntity.counterpartName)
                    .append("\n\n")

                val (daysText, scheduleText) = getDaysAndTimeText(ownerSchedules)

                append(daysText)
                    .append("\n")
                append(scheduleText)
            }
        }

        // A non-empty webLink adds a clickable label after a blank line. Without one, a plain
        // String with a trailing newline is returned.
        return if (!entity.webLink.isNullOrEmpty()) {
            val webLinkText = SpannableString(
                Utils.getString(R.string.activity_details_support_line_more_full)
            ).also {
                // The URLSpan covers the whole label, from 0 to its length.
                it.setSpan(
                    URLSpan(entity.webLink),
                    0,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Concatenated as a CharSequence so the link span is kept
            TextUtils.concat(text + "\n\n", webLinkText, "\n")
        } else {
            text + "\n"
        }
    }

    /**
     * Returns a pair of day text and hours text. An empty list means every day, around the clock.
     * Exactly 7 entries means every day with the hours of the first entry. Any other count lists
     * each entry's short day name, sorted by the entity's natural order, with the hours of the
     * first entry in the list as passed in. For example, 3 entries give three names separated by
     * ", ".
     */
    private fun getDaysAndTimeText(
        schedules: List<SupportLineScheduleEntity>
    ): Pair<String, String> {
        return if (schedules.isEmpty()) {
            Utils.getString(R.string.activity_details_support_line_every_day) to
                    Utils.getString(R.string.activity_details_support_line_around_the_clock)
        } else if (schedules.count() == 7) {
            Utils.getString(R.string.activity_details_support_line_every_day) to
                    Utils.getString(
                        R.string.activity_details_support_line_schedule_time,
                        schedules.first().start.toString("HH:mm"),
                        schedules.first().finish.toString("HH:mm")
                    )
        } else {
            buildString {
                for ((index, item) in schedules.sorted().withIndex()) {
                    append(Utils.getString(item.dayOfWeek.shortName))
                    // The sorted list has the same size as schedules, so no separator follows the
                    // last name.
                    if (index != schedules.lastIndex) {
                        append(", ")
                    }
                }
            } to
                    Utils.getString(
                        R.string.activity_details_support_line_schedule_time,
                        schedules.first().start.toString("HH:mm"),
                        schedules.first().finish.toString("HH:mm")
                    )
        }
    }

    /**
     * These helpers live in the companion because arguments passed to the superclass constructor
     * cannot use instance members.
     */
    companion object {
        private fun createToolbarModel(
            receivedLineEntity: ReceivedSupportLineEntity
        ): ToolbarModel {
            val appointedSpecAgentEntity = receivedLineEntity.appointedSpecAgentEntity

            // Each value prefers the appointed agent and also falls back when the agent's own
            // field is null. With an agent, the title is surnameName and the subtitle is post;
            // without one, they are the line's name and counterpartName.
            val title = appointedSpecAgentEntity?.surnameName ?: receivedLineEntity.name
            val subtitle =
                appointedSpecAgentEntity?.post ?: receivedLineEntity.counterpartName
            val id = appointedSpecAgentEntity?.id ?: receivedLineEntity.id
            val avatarUrlAddress =
                appointedSpecAgentEntity?.avatarSmall ?: receivedLineEntity.avatarSmall
            val avatarName =
                appointedSpecAgentEntity?.surnameName ?: receivedLineEntity.name

            return ToolbarModel(
                title = title,
                subtitle = subtitle,
                avatar = AvatarModel(
                    id = id,
                    url = avatarUrlAddress,
                    name = avatarName
                )
            )
        }

        /**
         * May return null when neither the agent nor the line has an original avatar; the
         * constructor maps that to "".
         */
        private fun avatarOriginalFor(receivedLineEntity: ReceivedSupportLineEntity): String? {
            val appointedSpecAgentEntity = receivedLineEntity.appointedSpecAgentEntity

            return appointedSpecAgentEntity?.avatarOriginal
                ?: receivedLineEntity.avatarOriginal
        }
    }
}
