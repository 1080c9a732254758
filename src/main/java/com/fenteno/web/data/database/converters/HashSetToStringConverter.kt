/*
 * Stores a string set as one "|"-joined column and splits it back for Room.
 */
package com.fenteno.web.data.database.converters

import androidx.room.TypeConverter
import java.util.HashSet

class HashSetToStringConverter {

    @TypeConverter
    fun from(ids: Set<String>): String {
        return ids.joinToString(separator = "|")
    }

    @TypeConverter
    fun to(source: String): HashSet<String> {
        // Without this check an empty column would split into a set holding one empty string.
        return if (source.isEmpty()) {
            hashSetOf()
        } else {
            return source.split(delimiters = *arrayOf("|")).toHashSet()
        }
    }
}
