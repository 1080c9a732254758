package com.fenteno.web.services.database

import androidx.room.TypeConverter
import org.joda.time.DateTime

/**
 * Stores a DateTime as its epoch milliseconds; null stays null both ways.
 */
class DateConverterEntity {

    @TypeConverter
    fun fromDateTime(dateTime: DateTime?): Long? = dateTime?.millis

    @TypeConverter
    fun toDateTime(millis: Long?): DateTime? = millis?.let { DateTime(it) }
}
