/*
 * Models the time-interval filter: any time, or a custom range with optional start and end dates.
 * Besides the title, it formats the range two ways: a dotted list form and a month-name chip form.
 * Both forms drop the year from the start date when both ends fall in the current year. Equality
 * compares dates by instant.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.TicketIntervalTypeFilter
import com.fenteno.web.utils.Utils
import java.util.Calendar
import org.joda.time.DateTime

class TicketsFilterIntervalModel(
    val filter: TicketIntervalTypeFilter,
    val dateFrom: DateTime?,
    val dateTo: DateTime?,
    isSelected: Boolean
) : TicketFilterBaseModel(isSelected) {

    /**
     * Read once at construction and copied by clone, so formatting uses the year in which the
     * model was created.
     */
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)

    public override fun clone(): Any {
        return super.clone()
    }

    constructor(filter: TicketIntervalTypeFilter, isSelected: Boolean) :
            this(filter, null, null, isSelected)

    override val itemType: Int
        get() = 0

    override val title: CharSequence
        get() = when(filter) {
            TicketIntervalTypeFilter.ANY -> Utils.getString(R.string.activity_tickets_filter_interval_any_time)
            TicketIntervalTypeFilter.CUSTOM -> Utils.getString(R.string.activity_tickets_filter_interval_custom_range)
        }

    /**
     * Gives an empty string unless both dates are set. With both dates in the current year it
     * yields dd.MM - dd.MM.yyyy; otherwise both sides carry the year.
     */
    fun getDateIntervalListText(): String =
        dateFrom?.let {
            dateTo?.let {
                when {
                    dateFrom.year == currentYear && dateTo.year == currentYear ->
                        dateFrom.toString("dd.MM") + " - " + dateTo.toString("dd.MM.yyyy")
                    else -> dateFrom.toString("dd.MM.yyyy") + " - " + dateTo.toString("dd.MM.yyyy")
                }
            }
        } ?: ""

    /**
     * Follows the same rule as the list text but returns null when either date is missing. MMM
     * uses the default locale's month abbreviation.
     */
    fun getDateIntervalChipText() = dateFrom?.let {
        dateTo?.let {
            when {
                dateFrom.year == currentYear && dateTo.year == currentYear -> dateFrom.toString("dd MMM") + " - " + dateTo.toString("dd MMM")
                else -> dateFrom.toString("dd MMM yyyy") + " - " + dateTo.toString("dd MMM yyyy")
            }
        }
    }

    override val subtitle: String?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (javaClass != other?.javaClass || !super.equals(other))
            return false

        other as TicketsFilterIntervalModel

        if (filter != other.filter) return false
        // Comparing millis treats the same instant in different zones as equal, unlike
        // DateTime.equals.
        if (dateFrom?.millis != other.dateFrom?.millis) return false
        if (dateTo?.millis != other.dateTo?.millis) return false

        return true
    }

    override fun hashCode(): Int {
        var result = filter.hashCode()
        result = 31 * result + (dateFrom?.millis?.hashCode() ?: 0)
        result = 31 * result + (dateTo?.millis?.hashCode() ?: 0)
        
        return result
    }

}
