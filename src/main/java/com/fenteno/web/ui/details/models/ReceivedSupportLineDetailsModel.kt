/*
 * Builds the display data for a received support line's details screen from the line entity, the
 * current user's counterpart and the responsible persons, and produces that screen's menu items.
 * The constructor copies the entity fields, maps parameters and responsible persons into nested
 * display classes, and splits schedule entries into first and second lines using each entry's
 * imported flag and the line's import and first-line flags. getMenuItems later combines the stored
 * id and user status with the current call and active state to choose which call, photo and remove
 * items appear and which are enabled.
 */
package com.fenteno.web.ui.details.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ITSLevel
import com.fenteno.web.data.enums.ParameterColor
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.ReceivedSupportLineCall
import com.fenteno.web.domain.entities.CounterpartResponsiblePersonEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.web.utils.Utils
import org.joda.time.DateTime

class ReceivedSupportLineDetailsModel(
    received: ReceivedSupportLineEntity,
    currentUserCounterpart: CounterpartEntity,
    private val currentUserStatus: XmppStatus,
    responsiblePersons: List<CounterpartResponsiblePersonEntity>
) :
    BaseDetailsModel(
        received.avatarSmall,
        received.avatarOriginal,
        emptyList(),
        emptyList(),
        received.name,
        received.counterpartName
    ) {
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

    /**
     * Turns a set of schedule entries into one days label and one time label for a counterpart;
     * the time label always comes from the first entry in the list as given.
     */
    class Schedule(
        val counterpart: String,
        scheduleList: List<SupportLineScheduleEntity>
    ) {
        val days: String
        val time: String
        init {
            // An empty list is shown as every day, around the clock, rather than as no schedule.
            if (scheduleList.isEmpty()) {
                days = Utils.getString(R.string.activity_details_support_line_every_day)
                time = Utils.getString(R.string.activity_details_support_line_around_the_clock)
            } else if (scheduleList.size == 7) {
                days = Utils.getString(R.string.activity_details_support_line_every_day)
                time = Utils.getString(
                    R.string.activity_details_support_line_schedule_time,
                    scheduleList.first().start.toString("HH:mm"),
                    scheduleList.first().finish.toString("HH:mm")
                )
            } else {
                val daysBuilder = StringBuilder()
                // Sorting relies on the entries' own ordering; the separator check compares
                // against the unsorted list's lastIndex, which matches because sorting keeps the
                // size. For example, three entries give three short day names joined by two ", "
                // separators.
                for ((index, s) in scheduleList.sorted().withIndex()) {
                    daysBuilder.append(Utils.getString(s.dayOfWeek.shortName))
                    if (index != scheduleList.lastIndex) {
                        daysBuilder.append(", ")
                    }
                }
                days = daysBuilder.toString()
                // This uses first() of the unsorted list, so the time can come from a different
                // entry than the first day shown in the label.
                time = Utils.getString(
                    R.string.activity_details_support_line_schedule_time,
                    scheduleList.first().start.toString("HH:mm"),
                    scheduleList.first().finish.toString("HH:mm")
                )
            }
        }
    }

    private val id: String
    val name: String
    private val counterpartName: String
    val description: String
    val webLink: String?
    val expirationDate: DateTime?
    val isImported: Boolean
    val canFirstLine: Boolean

    val parametersAvailable: Boolean
    val itsInfoAvailable: Boolean
    val productNumber: String
    val itsInfo: String

    val parameters: List<Parameter>
    val responsiblePersons: MutableList<ResponsiblePerson>
    val firstLineSchedule: Schedule
    val secondLineSchedule: Schedule?

    init {
        id = received.id
        name = received.name
        counterpartName = received.counterpartName
        description = received.description.trim()

        webLink = received.webLink
        expirationDate = received.expirationDate
        isImported = received.isLineImported
        canFirstLine = received.canFirstLine

        // Parameters are offered only for lines that are not imported and only when the user's
        // counterpart has at least one parameter.
        parametersAvailable = !isImported && currentUserCounterpart.parameters.isNotEmpty()
        itsInfoAvailable = currentUserCounterpart.itsLevel != ITSLevel.NONE
        // A missing serial number becomes an empty string, so the view never receives null.
        productNumber = currentUserCounterpart.productSerialMainNumber ?: ""
        itsInfo = currentUserCounterpart.getItsInfo()

        parameters = currentUserCounterpart.parameters.map {
            Parameter(it.name, it.value, it.color)
        }
        // The this qualifier is needed because the constructor parameter of the same name shadows
        // the property.
        this.responsiblePersons = responsiblePersons.map {
            ResponsiblePerson(
                it.agentEntity.id,
                it.agentEntity.surnameName,
                it.agentEntity.avatarSmall,
                it.post
            )
        }.toMutableList()
        // Own schedule entries form the first line, imported ones the vendor's second line
        if (received.isLineImported) {
            // With first-line rights on an imported line, the owner's non-imported entries form
            // the first line and the vendor's imported entries the second.
            if (received.canFirstLine) {
                firstLineSchedule = Schedule(
                    received.ownerCounterpartEntity.counterpartName,
                    received.schedule.filter { !it.isImported }
                )
                secondLineSchedule = Schedule(
                    received.vendorCounterpartEntity!!.counterpartName,
                    received.schedule.filter { it.isImported }
                )
            } else {
                // Without first-line rights, the vendor's name labels the imported entries and
                // no second line is shown.
                firstLineSchedule = Schedule(
                    received.vendorCounterpartEntity!!.counterpartName,
                    received.schedule.filter { it.isImported }
                )
                secondLineSchedule = null
            }
        } else {
            firstLineSchedule = Schedule(
                received.ownerCounterpartEntity.counterpartName,
                received.schedule.filter { !it.isImported }
            )
            secondLineSchedule = null
        }
    }

    fun getMenuItems(isActive: Boolean, call: Call?): List<DetailsMenuItem> {
        val list = mutableListOf<DetailsMenuItem>()
        // True only when the ongoing call is a received support line call for this same line.
        val callReceived = call is ReceivedSupportLineCall && call.supportLineId == id
        // The let block always yields the Boolean from list.add, so the elvis branch runs only
        // when there is no call at all. Example: a call on another line adds one disabled call
        // item.
        call?.let {
            if (callReceived) {
                list.add(
                    DetailsMenuItem(
                        R.id.menu_details_go_to_call,
                        Utils.getString(R.string.activity_details_menu_item_go_to_call),
                        true
                    )
                )
                list.add(
                    DetailsMenuItem(
                        R.id.menu_details_finish_call,
                        Utils.getString(R.string.activity_details_menu_item_finish_call),
                        true
                    )
                )
            } else {
                // Any other ongoing call blocks starting a new one, so this call item is always
                // disabled.
                list.add(
                    DetailsMenuItem(
                        R.id.menu_details_call,
                        Utils.getString(R.string.activity_details_menu_call),
                        false
                    )
                )
            }
        } ?: list.add(
            DetailsMenuItem(
                R.id.menu_details_call,
                Utils.getString(R.string.activity_chat_menu_item_call),
                isActive && currentUserStatus != XmppStatus.CALL
            )
        )
        // The photo item appears only when an original-size avatar exists.
        if (avatarOriginal.isNotEmpty()) {
            list.add(
                DetailsMenuItem(
                    R.id.menu_details_show_photo,
                    Utils.getString(R.string.activity_details_menu_show_photo),
                    true
                )
            )
        }
        // Removing the line is disabled while the screen is inactive or while a call on this line
        // is in progress.
        list.add(
            DetailsMenuItem(
                R.id.menu_details_remove_support_line,
                Utils.getString(R.string.activity_details_support_line_remove_button),
                isActive && !callReceived
            )
        )
        // The items come in a fixed order: the call items, then the photo item, then the remove
        // item.
        return list
    }

}
