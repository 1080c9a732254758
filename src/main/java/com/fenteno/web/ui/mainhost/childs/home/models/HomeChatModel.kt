package com.fenteno.web.ui.mainhost.childs.home.models

import com.fenteno.web.utils.DateTimeUtils

import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType

/**
 * A home entry backed by a chat: the chat's avatar, name and counterpart, its last message and the
 * time its treatment has been open.
 */
abstract class HomeChatModel(
    ID: String,
    commitTypeID: String,
    avatarOriginal: String?,
    name: String,
    counterpartName: String?,
    val lastMessageModel: HomeLastMessageModel,
    unreadCounters: Int,
    userName: String,
    treatmentInitialized: DateTime?
) : HomeBaseModel(
    ID = ID,
    unreadCount = unreadCounters,
    sortDateTime = lastMessageModel.messageTime
) {

    val avatarID: String = commitTypeID
    val avatarUrl: String = avatarOriginal ?: ""
    val title: String = name
    val subtitle: String = counterpartName ?: ""
    val typeText: String = userName

    /**
     * HH:mm for a message from today, the date otherwise.
     */
    val formattedUpdateTime: String? = lastMessageModel.messageTime.let { time ->
        if (DateTimeUtils.isTheSameDay(time, DateTime())) time.toString("HH:mm")
        else time.toString("dd.MM.yyyy")
    }

    /**
     * How long the treatment has been open, as days, hours or minutes; empty without a start time.
     */
    val age: String = treatmentInitialized?.let { start ->
        val period = Period(start, DateTime(), PeriodType.dayTime())
        val days = period.toStandardDays().days
        when {
            days > 0 -> "$days d"
            period.hours > 0 -> "${period.hours} h"
            else -> "${period.minutes} min"
        }
    } ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeChatModel) return false
        if (!super.equals(other)) return false

        if (lastMessageModel != other.lastMessageModel) return false
        if (avatarID != other.avatarID) return false
        if (avatarUrl != other.avatarUrl) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (typeText != other.typeText) return false
        if (age != other.age) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + lastMessageModel.hashCode()
        result = 31 * result + avatarID.hashCode()
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + typeText.hashCode()
        result = 31 * result + age.hashCode()
        return result
    }
}
