/*
 * Stores an Int list as one "|"-joined column for Room and parses it back.
 */
package com.fenteno.web.data.database.converters

import androidx.room.TypeConverter

class ListToStringConverter {

    @TypeConverter
    fun from(values: List<Int>): String {
        return values.joinToString(separator = "|")
    }

    @TypeConverter
    fun to(source: String): List<Int> {
        return if (source.isEmpty()) {
            emptyList()
        } else {
            // For example "3|10|7" becomes [3, 10, 7], and a non-numeric piece throws
            // NumberFormatException.
            return source.split(delimiters = *arrayOf("|")).map { it.toInt() }
        }
    }
}
